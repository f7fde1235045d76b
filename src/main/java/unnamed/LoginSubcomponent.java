/*
 * Declares the Dagger AndroidInjector for LoginActivity and the factory type that builds it.
 */
package unnamed;

import com.dalrelio.weza.screen.login.LoginActivity;
import dagger.android.AndroidInjector;

public interface LoginSubcomponent extends AndroidInjector<LoginActivity> {
  interface LoginSubcomponentBuilder extends AndroidInjector.Factory<LoginActivity> {}
}
