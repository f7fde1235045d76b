/*
 * Returns a Provider that builds a new AdminViewModel on each get(), taking the repository and
 * preferences from their providers at call time.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class AdminViewModelFactory {
  public static Provider<AdminViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new AdminViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
