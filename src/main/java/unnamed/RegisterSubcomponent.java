/*
 * Dagger Android injector for RegisterActivity, with the factory that creates an injector for each
 * activity instance.
 */
package unnamed;

import com.dalrelio.weza.screen.register.RegisterActivity;
import dagger.android.AndroidInjector;

public interface RegisterSubcomponent extends AndroidInjector<RegisterActivity> {
  interface RegisterSubcomponentBuilder extends AndroidInjector.Factory<RegisterActivity> {}
}
