/*
 * Posts a new partner point of interest through the authentication repository and publishes
 * whether it worked as a Boolean in LiveData. The request runs on the io scheduler and its result
 * lands on the main thread. The subscription joins the inherited disposables, so it ends when the
 * view model is cleared.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrelio.weza.data.api.dto.PoiPartenaireDto
import com.dalrelio.weza.data.model.WezaLocation
import com.dalrelio.weza.data.repository.AuthenticationRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class AddPoiPartenaireViewModel(
    private val authenticationRepository: AuthenticationRepository,
    sharedPreferencesManager: UserPreferences
) : BaseViewModel() {
    private val saveResult = MutableLiveData<Boolean>()

    fun saveResult(): LiveData<Boolean> = saveResult

    /**
     * Posts a new visible partner; saveResult gets true only when both the HTTP status and the
     * WezaResponse report success.
     */
    fun addPoiPartenaire(title: String, url: String, description: String, imageUrl: String, location: WezaLocation) {
        // Each call makes a fresh random UUID as the id, so two calls never send the same id; any
        // thrown error, network or otherwise, gives false.
        disposables.add(authenticationRepository.postPartner(
            PoiPartenaireDto(UUID.randomUUID().toString(), title, description, url, imageUrl, 1, location)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saveResult.value = it.isSuccessful && it.body()?.isSuccess == true },
                { saveResult.value = false }))
    }
}
