/*
 * Declares the Dagger AndroidInjector for ForgottenPasswordActivity together with the factory type
 * that creates it for one activity instance.
 */
package unnamed;

import com.dalrelio.weza.screen.fotgottenpassword.ForgottenPasswordActivity;
import dagger.android.AndroidInjector;

public interface ForgottenPasswordSubcomponent extends AndroidInjector<ForgottenPasswordActivity> {
  interface ForgottenPasswordSubcomponentBuilder extends AndroidInjector.Factory<ForgottenPasswordActivity> {}
}
