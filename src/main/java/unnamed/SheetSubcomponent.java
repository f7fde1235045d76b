/*
 * Dagger Android injector for ShowPoiBottomSheetFragment, with a factory that makes one per
 * instance.
 */
package unnamed;

import dagger.android.AndroidInjector;

public interface SheetSubcomponent extends AndroidInjector<ShowPoiBottomSheetFragment> {
  interface SheetSubcomponentBuilder extends AndroidInjector.Factory<ShowPoiBottomSheetFragment> {}
}
