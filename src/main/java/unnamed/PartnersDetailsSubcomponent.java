/*
 * Declares the Dagger Android injector for PartnersDetailsActivity and the factory that builds one
 * injector per activity instance.
 */
package unnamed;

import com.dalrelio.weza.screen.partners.PartnersDetailsActivity;
import dagger.android.AndroidInjector;

public interface PartnersDetailsSubcomponent extends AndroidInjector<PartnersDetailsActivity> {
  interface PartnersDetailsSubcomponentBuilder extends AndroidInjector.Factory<PartnersDetailsActivity> {}
}
