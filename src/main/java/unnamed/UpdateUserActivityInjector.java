/*
 * Passes the view model factory to UpdateUserActivity through its setter; the activity must not
 * read the factory earlier.
 */
package unnamed;

import com.dalrelio.weza.screen.updateuser.UpdateUserActivity;

/** Sets the injected fields of UpdateUserActivity. */
public final class UpdateUserActivityInjector {
  public static void injectViewModelFactory(UpdateUserActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
