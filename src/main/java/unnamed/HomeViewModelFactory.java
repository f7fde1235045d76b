/*
 * Returns a Provider that builds a new HomeViewModel on every get(); the constructor takes the
 * point repository, the preferences and the authentication repository in that order.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;
import com.dalrelio.weza.data.repository.PoiRepository;
import com.dalrelio.weza.screen.home.HomeViewModel;

import javax.inject.Provider;

public final class HomeViewModelFactory {
  public static Provider<HomeViewModel> create(Provider<PoiRepository> poiRepository, Provider<UserPreferences> userPreferences, Provider<AuthenticationRepository> authenticationRepository) {
    return () -> new HomeViewModel(poiRepository.get(), userPreferences.get(), authenticationRepository.get());
  }
}
