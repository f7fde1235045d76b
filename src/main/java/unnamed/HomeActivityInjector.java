/*
 * Sets HomeActivity's three injected fields (the view model factory, the fragment injector and the
 * user preferences), each through a setter of the activity.
 */
package unnamed;

import com.dalrelio.weza.screen.home.HomeActivity;
import dagger.android.DispatchingAndroidInjector;

/** Sets the injected fields of HomeActivity. */
public final class HomeActivityInjector {
  public static void injectViewModelFactory(HomeActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }

  public static void injectAndroidInjector(HomeActivity instance, DispatchingAndroidInjector<Object> value) {
    instance.setAndroidInjector(value);
  }

  public static void injectUserPreferences(HomeActivity instance, UserPreferences value) {
    instance.setSharedPreferencesManager(value);
  }
}
