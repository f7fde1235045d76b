/*
 * Dagger Android injector for ShowPoiListBottomSheetFragment, created for each fragment instance
 * by its factory.
 */
package unnamed;

import dagger.android.AndroidInjector;

public interface ScreenSubcomponent extends AndroidInjector<ShowPoiListBottomSheetFragment> {
  interface ScreenSubcomponentBuilder extends AndroidInjector.Factory<ShowPoiListBottomSheetFragment> {}
}
