/*
 * Two separate setters give WezaPoiDetailsActivity its preferences and its view model factory;
 * neither depends on the other, so they can run in either order.
 */
package unnamed;

import com.dalrelio.weza.screen.poidetails.WezaPoiDetailsActivity;

/** Sets the injected fields of WezaPoiDetailsActivity. */
public final class WezaPoiDetailsActivityInjector {
  public static void injectUserPreferences(WezaPoiDetailsActivity instance, UserPreferences value) {
    instance.setSharedPreferencesManager(value);
  }

  public static void injectViewModelFactory(WezaPoiDetailsActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
