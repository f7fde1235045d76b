/*
 * Two setters for ShowPoiBottomSheetFragment: preferences go in through
 * setSharedPreferencesManager and the view model factory through setViewModelFactory, each passed
 * unchanged.
 */
package unnamed;

/** Sets the injected fields of ShowPoiBottomSheetFragment. */
public final class SheetFragmentInjector {
  public static void injectUserPreferences(ShowPoiBottomSheetFragment instance, UserPreferences value) {
    instance.setSharedPreferencesManager(value);
  }

  public static void injectViewModelFactory(ShowPoiBottomSheetFragment instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
