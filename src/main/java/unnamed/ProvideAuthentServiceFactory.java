/*
 * Provider that asks the module for an AuthentService on each get, passing the Context its own
 * provider returns at that moment.
 */
package unnamed;

import android.content.Context;
import com.dalrelio.weza.data.api.AuthentService;

import javax.inject.Provider;

public final class ProvideAuthentServiceFactory {
  public static Provider<AuthentService> create(AppModule module, Provider<Context> context) {
    return () -> module.provideAuthentService(context.get());
  }
}
