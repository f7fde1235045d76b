/*
 * Gives a provider that builds a fresh NewPoiViewModel on each get, resolving the point repository
 * and preferences providers at every call.
 */
package unnamed;

import com.dalrelio.weza.data.repository.PoiRepository;

import javax.inject.Provider;

public final class NewPoiViewModelFactory {
  public static Provider<NewPoiViewModel> create(Provider<PoiRepository> poiRepository, Provider<UserPreferences> userPreferences) {
    return () -> new NewPoiViewModel(poiRepository.get(), userPreferences.get());
  }
}
