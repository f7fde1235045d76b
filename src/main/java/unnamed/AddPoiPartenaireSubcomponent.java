/*
 * Declares the Dagger AndroidInjector for AddPoiPartenaireActivity together with the factory type
 * that builds it for one activity instance.
 */
package unnamed;

import com.dalrelio.weza.screen.admin.poipartenaire.AddPoiPartenaireActivity;
import dagger.android.AndroidInjector;

public interface AddPoiPartenaireSubcomponent extends AndroidInjector<AddPoiPartenaireActivity> {
  interface AddPoiPartenaireSubcomponentBuilder extends AndroidInjector.Factory<AddPoiPartenaireActivity> {}
}
