/*
 * Provider that has the module build the point service from the Context, calling the module again
 * on every get.
 */
package unnamed;

import android.content.Context;
import com.dalrelio.weza.data.api.PoiService;

import javax.inject.Provider;

public final class ProvidePoiServiceFactory {
  public static Provider<PoiService> create(AppModule module, Provider<Context> context) {
    return () -> module.providePoiService(context.get());
  }
}
