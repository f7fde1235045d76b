/*
 * Provider of ViewModelFactory that reads the class-to-provider map again on each get and wraps it
 * in a new factory.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryFactory {
  public static Provider<ViewModelFactory> create(
      Provider<Map<Class<? extends ViewModel>, dagger.internal.Provider<ViewModel>>> creators) {
    return () -> new ViewModelFactory(creators.get());
  }
}
