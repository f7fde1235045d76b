/*
 * Provider that asks the module for the point repository, built from a freshly fetched PoiService,
 * each time get is called.
 */
package unnamed;

import com.dalrelio.weza.data.api.PoiService;
import com.dalrelio.weza.data.repository.PoiRepository;

import javax.inject.Provider;

public final class ProvidePoiRepositoryFactory {
  public static Provider<PoiRepository> create(AppModule module, Provider<PoiService> service) {
    return () -> module.providePoiRepository(service.get());
  }
}
