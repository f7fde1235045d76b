/*
 * Gives ForgottenPasswordActivity its ViewModelFactory through the activity's setter, the only
 * injected field this class sets.
 */
package unnamed;

import com.dalrelio.weza.screen.fotgottenpassword.ForgottenPasswordActivity;

/** Sets the injected fields of ForgottenPasswordActivity. */
public final class ForgottenPasswordActivityInjector {
  public static void injectViewModelFactory(ForgottenPasswordActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
