/*
 * Dagger Android injector for SplashScreenActivity, plus the factory that builds an injector for
 * each activity instance.
 */
package unnamed;

import com.dalrelio.weza.screen.splash.SplashScreenActivity;
import dagger.android.AndroidInjector;

public interface SplashScreenSubcomponent extends AndroidInjector<SplashScreenActivity> {
  interface SplashScreenSubcomponentBuilder extends AndroidInjector.Factory<SplashScreenActivity> {}
}
