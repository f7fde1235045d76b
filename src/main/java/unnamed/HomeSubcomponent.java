/*
 * Declares the Dagger AndroidInjector for HomeActivity and the factory type that builds it.
 */
package unnamed;

import com.dalrelio.weza.screen.home.HomeActivity;
import dagger.android.AndroidInjector;

public interface HomeSubcomponent extends AndroidInjector<HomeActivity> {
  interface HomeSubcomponentBuilder extends AndroidInjector.Factory<HomeActivity> {}
}
