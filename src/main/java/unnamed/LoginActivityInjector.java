/*
 * Sets LoginActivity's ViewModelFactory through the activity's setter; it is the only field
 * injected here.
 */
package unnamed;

import com.dalrelio.weza.screen.login.LoginActivity;

/** Sets the injected fields of LoginActivity. */
public final class LoginActivityInjector {
  public static void injectViewModelFactory(LoginActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
