/*
 * Hands ShowPoiListBottomSheetFragment the view model factory through its setter; the fragment
 * must not read the factory before this runs.
 */
package unnamed;

/** Sets the injected fields of ShowPoiListBottomSheetFragment. */
public final class ShowPoiListBottomSheetFragmentInjector {
  public static void injectViewModelFactory(ShowPoiListBottomSheetFragment instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
