/*
 * Creates a user account for the registration screen. signUp chooses between registering a new
 * user and updating the stored anonymous user, depending on whether a token is saved. Both paths
 * build a User from the form fields, run the repository call on the io scheduler and handle the
 * result on the main thread. They also keep the subscription in disposables. Each outcome updates
 * preferences and is published as a RegistrationState through uiState.
 */
package unnamed

import com.dalrelio.weza.data.model.User
import com.dalrelio.weza.data.repository.AuthenticationRepository
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import retrofit2.HttpException

class RegistrationViewModel(
    private val authRepository: AuthenticationRepository,
    val sharedPreferences: UserPreferences
) : BaseViewModel() {
    /**
     * Results are observed on the main thread, so the handlers can assign value directly.
     */
    val uiState = MutableLiveData<RegistrationState>()

    companion object {
        const val NO_ID = ""
    }

    /**
     * Builds a new User with NO_ID as its uid, and with role and anonymous both 0.
     */
    fun register(pseudo: String, email: String, password:String, birthdate: Date) {
        disposables.add(
            authRepository.register(
                User(
                    userUid = NO_ID,
                    password = password,
                    email = email,
                    pseudo = pseudo,
                    role = 0, anonymous = 0,
                    birthday = birthdate
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // isAlreadyConnected is set even if the response carries no id. The token and
                    // the anonymous flag change only when an id comes back.
                    if (it.isSuccess) {
                        sharedPreferences.isAlreadyConnected = true
                        it.id?.let { id ->
                            sharedPreferences.oauthToken = id
                            sharedPreferences.isAnonymousUser = false
                        }
                        uiState.value = RegistrationState.SUCCESS
                    } else {
                        // Only status 409 together with errorId 7 maps to EMAIL_ALREADY_EXIST. Any
                        // other unsuccessful response, including a 409 with a different errorId,
                        // becomes ERROR_UNKNOWN.
                        if (it.status == 409 && it.errorId == 7) {
                            uiState.value = RegistrationState.EMAIL_ALREADY_EXIST
                        } else {
                            uiState.value = RegistrationState.ERROR_UNKNOWN
                        }
                    }
                }, {
                    // Stream errors go here: HttpException gives HTTP_ERROR, and any other
                    // Exception gives ERROR_UNKNOWN. A Throwable that is not an Exception leaves
                    // uiState unchanged.
                    when (it) {
                        is HttpException -> uiState.value = RegistrationState.HTTP_ERROR
                        is Exception -> uiState.value = RegistrationState.ERROR_UNKNOWN
                    }
                })
        )
    }

    fun signUp(pseudo: String, email: String, password:String, birthdate: Date){
        // An existing token means an anonymous account is already there to upgrade
        if(sharedPreferences.oauthToken.isEmpty()) register(pseudo, email, password, birthdate)
        else updateAnonymousAccount(pseudo, email, password, birthdate)
    }

    /**
     * Follows the same flow as register, but the User's uid is the stored token and the request
     * goes to updateAnonymousUser. Responses and errors are mapped the same way.
     */
    fun updateAnonymousAccount(pseudo: String, email: String, password:String, birthdate: Date) {
        disposables.add(
            authRepository.updateAnonymousUser(
                User(
                    userUid = sharedPreferences.oauthToken,
                    password = password,
                    email = email,
                    pseudo = pseudo,
                    role = 0, anonymous = 0,
                    birthday = birthdate
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        sharedPreferences.isAlreadyConnected = true
                        // A returned id overwrites the token that was just sent as the uid.
                        it.id?.let { id ->
                            sharedPreferences.oauthToken = id
                            sharedPreferences.isAnonymousUser = false
                        }
                        uiState.value = RegistrationState.SUCCESS
                    } else {
                        if (it.status == 409 && it.errorId == 7) {
                            uiState.value = RegistrationState.EMAIL_ALREADY_EXIST
                        } else {
                            uiState.value = RegistrationState.ERROR_UNKNOWN
                        }
                    }
                }, {
                    when (it) {
                        is HttpException -> uiState.value = RegistrationState.HTTP_ERROR
                        is Exception -> uiState.value = RegistrationState.ERROR_UNKNOWN
                    }
                })
        )
    }
}
