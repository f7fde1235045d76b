/*
 * Declares the Dagger AndroidInjector for AccountActivity and the factory type that builds it for
 * one activity.
 */
package unnamed;

import com.dalrelio.weza.screen.account.AccountActivity;
import dagger.android.AndroidInjector;

public interface AccountSubcomponent extends AndroidInjector<AccountActivity> {
  interface AccountSubcomponentBuilder extends AndroidInjector.Factory<AccountActivity> {}
}
