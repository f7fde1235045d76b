/*
 * Provider that builds a SplashViewModel on each get; the arguments go preferences first and
 * repository second, the reverse of the other view model providers.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class SplashScreenViewModelFactory {
  public static Provider<SplashViewModel> create(Provider<UserPreferences> userPreferences, Provider<AuthenticationRepository> authenticationRepository) {
    return () -> new SplashViewModel(userPreferences.get(), authenticationRepository.get());
  }
}
