package unnamed;

/** Sets the injected fields of NewPoiBottomSheetFragment. */
public final class NewPoiBottomSheetFragmentInjector {
  /**
   * Passes the given factory unchanged to the fragment's setViewModelFactory, so it must run
   * before the fragment reads that factory.
   */
  public static void injectViewModelFactory(NewPoiBottomSheetFragment instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
