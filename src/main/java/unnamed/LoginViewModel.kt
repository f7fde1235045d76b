/*
 * Signs a user in with email and password and turns the outcome into a one-shot RegisterResult for
 * the screen. A successful answer first records the session in UserPreferences on the main thread,
 * so observers reading the preferences see the new state.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dalrelio.weza.data.model.ConnectUserBody
import com.dalrelio.weza.data.repository.AuthenticationRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class LoginViewModel(
    private val authenticationRepository: AuthenticationRepository,
    private val userPreferences: UserPreferences
) : BaseViewModel() {
    private val loginResult = SingleLiveEvent<RegisterResult>()

    fun registerResult(): LiveData<RegisterResult> = loginResult

    fun login(email: String, password: String) {
        disposables.add(
            authenticationRepository.connect(ConnectUserBody(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        // A success without an id leaves the stored token as it was, while still
                        // marking the user as connected.
                        it.id?.let { id -> userPreferences.oauthToken = id }
                        userPreferences.isAnonymousUser = false
                        userPreferences.isAlreadyConnected = true
                        userPreferences.isFbConnected = false
                        loginResult.value = RegisterResult.SUCCESS
                    } else {
                        loginResult.value = RegisterResult.USER_NOT_FOUND
                    }
                }, {
                    // An HttpException gives HTTP_ERROR; any other error, such as a network
                    // failure, gives ERROR_UNKNOWN.
                    loginResult.value = if (it is HttpException) RegisterResult.HTTP_ERROR else RegisterResult.ERROR_UNKNOWN
                })
        )
    }
}
