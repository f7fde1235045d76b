/*
 * Provider that derives the Context from the Application through the module, looking up the
 * Application again on every get.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

public final class ProvideContextFactory {
  public static Provider<Context> create(AppModule module, Provider<Application> application) {
    return () -> module.provideContext(application.get());
  }
}
