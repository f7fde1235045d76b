/*
 * Declares the root injector for WezaApplication and a builder that takes the Application and then
 * builds it.
 */
package unnamed;

import android.app.Application;

import com.dalrelio.weza.WezaApplication;

public interface AppComponent {
  void inject(WezaApplication application);

  interface AppComponentBuilder {
    AppComponentBuilder setApplication(Application application);

    AppComponent build();
  }
}
