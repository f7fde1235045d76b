/*
 * Provider that builds a new UpdateUserViewModel on each get, passing repository and preferences
 * taken from their providers at that moment.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class UpdateUserViewModelFactory {
  public static Provider<UpdateUserViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new UpdateUserViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
