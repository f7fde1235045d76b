/*
 * Dagger Android injector for NewPoiBottomSheetFragment, with the factory that builds one for each
 * fragment instance.
 */
package unnamed;

import dagger.android.AndroidInjector;

public interface PanelSubcomponent extends AndroidInjector<NewPoiBottomSheetFragment> {
  interface PanelSubcomponentBuilder extends AndroidInjector.Factory<NewPoiBottomSheetFragment> {}
}
