/*
 * Gives AddPoiPartenaireActivity its ViewModelFactory through the activity's setter, the only
 * field this injector sets.
 */
package unnamed;

import com.dalrelio.weza.screen.admin.poipartenaire.AddPoiPartenaireActivity;

/** Sets the injected fields of AddPoiPartenaireActivity. */
public final class AddPoiPartenaireActivityInjector {
  public static void injectViewModelFactory(AddPoiPartenaireActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
