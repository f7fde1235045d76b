/*
 * Hands the application the DispatchingAndroidInjector; AppStartTest checks that the field is set
 * after start.
 */
package unnamed;

import com.dalrelio.weza.WezaApplication;
import dagger.android.DispatchingAndroidInjector;

/** Sets the injected fields of WezaApplication. */
public final class WezaApplicationInjector {
  public static void injectAndroidInjector(WezaApplication instance, DispatchingAndroidInjector<Object> value) {
    instance.setAndroidInjector(value);
  }
}
