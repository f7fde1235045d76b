/*
 * Provider that makes a new RegistrationViewModel on each get, passing the authentication
 * repository first and the preferences second, the order its constructor takes.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class RegistrationViewModelFactory {
  public static Provider<RegistrationViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new RegistrationViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
