/*
 * Gives AccountActivity its ViewModelFactory through the activity's setter, the only field set
 * here.
 */
package unnamed;

import com.dalrelio.weza.screen.account.AccountActivity;

/** Sets the injected fields of AccountActivity. */
public final class AccountActivityInjector {
  public static void injectViewModelFactory(AccountActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
