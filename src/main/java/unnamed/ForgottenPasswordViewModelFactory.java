/*
 * Returns a Provider that builds a new ForgottenPasswordViewModel on each get(), taking the
 * repository and preferences from their providers at that time.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class ForgottenPasswordViewModelFactory {
  public static Provider<ForgottenPasswordViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new ForgottenPasswordViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
