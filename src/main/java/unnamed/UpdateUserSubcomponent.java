/*
 * Dagger Android injector for UpdateUserActivity and the factory that creates one per activity
 * instance.
 */
package unnamed;

import com.dalrelio.weza.screen.updateuser.UpdateUserActivity;
import dagger.android.AndroidInjector;

public interface UpdateUserSubcomponent extends AndroidInjector<UpdateUserActivity> {
  interface UpdateUserSubcomponentBuilder extends AndroidInjector.Factory<UpdateUserActivity> {}
}
