/*
 * Dagger Android injector for WezaPoiDetailsActivity, with the factory that makes one injector per
 * activity instance.
 */
package unnamed;

import com.dalrelio.weza.screen.poidetails.WezaPoiDetailsActivity;
import dagger.android.AndroidInjector;

public interface WezaPoiDetailsSubcomponent extends AndroidInjector<WezaPoiDetailsActivity> {
  interface WezaPoiDetailsSubcomponentBuilder extends AndroidInjector.Factory<WezaPoiDetailsActivity> {}
}
