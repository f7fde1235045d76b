/*
 * Supplies the app-wide objects as a chain: the Application serves as the Context, and the Context
 * gives the preferences and the API base URL. Each Retrofit service is built from that URL, and
 * each repository wraps its service.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.dalrelio.weza.R
import com.dalrelio.weza.data.api.AuthentService
import com.dalrelio.weza.data.api.PoiService
import com.dalrelio.weza.data.repository.AuthenticationRepository
import com.dalrelio.weza.data.repository.PoiRepository
import com.dalrelio.weza.data.retrofit.RetrofitApiBuilder

/** The application-wide parts; the component keeps one of each. */
class AppModule {
    fun provideContext(application: Application): Context = application

    fun provideUserPreferences(context: Context) = UserPreferences(context)

    /**
     * AuthentService and PoiService read the same api_base_url string, so changing it moves both
     * sets of requests together.
     */
    fun provideAuthentService(context: Context): AuthentService =
        RetrofitApiBuilder.createBasicService(context.getString(R.string.api_base_url), AuthentService::class.java)

    fun provideAuthenticationRepository(service: AuthentService) = AuthenticationRepository(service)

    fun providePoiService(context: Context): PoiService =
        RetrofitApiBuilder.createBasicService(context.getString(R.string.api_base_url), PoiService::class.java)

    fun providePoiRepository(service: PoiService) = PoiRepository(service)
}
