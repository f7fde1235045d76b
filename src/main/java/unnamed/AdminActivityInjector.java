/*
 * Sets AdminActivity's ViewModelFactory through its setter; no other field of the activity is
 * injected here.
 */
package unnamed;

import com.dalrelio.weza.screen.admin.AdminActivity;

/** Sets the injected fields of AdminActivity. */
public final class AdminActivityInjector {
  public static void injectViewModelFactory(AdminActivity instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
