/*
 * Passes the view model factory unchanged to SplashScreenActivity's setter, the only field this
 * injector sets.
 */
package unnamed;

import com.dalrelio.weza.screen.splash.SplashScreenActivity;

/** Sets the injected fields of SplashScreenActivity. */
public final class SplashScreenActivityInjector {
  public static void injectViewModelFactory(SplashScreenActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
