/*
 * Passes the view model factory unchanged to RegisterActivity's setter; this must run before the
 * activity reads the factory.
 */
package unnamed;

import com.dalrelio.weza.screen.register.RegisterActivity;

/** Sets the injected fields of RegisterActivity. */
public final class RegisterActivityInjector {
  public static void injectViewModelFactory(RegisterActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
