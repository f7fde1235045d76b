/*
 * Hands the given UserPreferences unchanged to PartnersDetailsActivity through its
 * setSharedPreferencesManager setter, before the activity uses them.
 */
package unnamed;

import com.dalrelio.weza.screen.partners.PartnersDetailsActivity;

/** Sets the injected fields of PartnersDetailsActivity. */
public final class PartnersDetailsActivityInjector {
  public static void injectUserPreferences(PartnersDetailsActivity instance, UserPreferences value) {
    instance.setSharedPreferencesManager(value);
  }
}
