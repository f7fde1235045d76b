/*
 * Provider that has the module build the repository from a service fetched from its provider on
 * each get; this wrapper adds no caching of its own.
 */
package unnamed;

import com.dalrelio.weza.data.api.AuthentService;
import com.dalrelio.weza.data.repository.AuthenticationRepository;

import javax.inject.Provider;

public final class ProvideAuthenticationRepositoryFactory {
  public static Provider<AuthenticationRepository> create(AppModule module, Provider<AuthentService> service) {
    return () -> module.provideAuthenticationRepository(service.get());
  }
}
