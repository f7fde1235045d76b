/*
 * Builds a provider that makes a new LoginViewModel on every get, reading the authentication
 * repository and preferences from their providers at that moment.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class LoginViewModelFactory {
  public static Provider<LoginViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new LoginViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
