/*
 * Declares the Dagger AndroidInjector for AdminActivity and the factory type that builds it.
 */
package unnamed;

import com.dalrelio.weza.screen.admin.AdminActivity;
import dagger.android.AndroidInjector;

public interface AdminSubcomponent extends AndroidInjector<AdminActivity> {
  interface AdminSubcomponentBuilder extends AndroidInjector.Factory<AdminActivity> {}
}
