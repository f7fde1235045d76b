/*
 * Provider of UserPreferences built by the module from the current Context, with no caching in
 * this wrapper.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ProvideUserPreferencesFactory {
  public static Provider<UserPreferences> create(AppModule module, Provider<Context> context) {
    return () -> module.provideUserPreferences(context.get());
  }
}
