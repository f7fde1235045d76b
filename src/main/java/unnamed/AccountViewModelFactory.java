/*
 * Returns a Provider that builds a new UserViewModel on every get(), reading both dependencies
 * from their own providers at that moment.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class AccountViewModelFactory {
  public static Provider<UserViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new UserViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
