/*
 * Returns a Provider that builds a fresh AddPoiPartenaireViewModel on each get(), pulling the
 * repository and preferences from their providers at that time.
 */
package unnamed;

import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class AddPoiPartenaireViewModelFactory {
  public static Provider<AddPoiPartenaireViewModel> create(Provider<AuthenticationRepository> authenticationRepository, Provider<UserPreferences> userPreferences) {
    return () -> new AddPoiPartenaireViewModel(authenticationRepository.get(), userPreferences.get());
  }
}
