/*
 * Starts a session in one of two ways, anonymous registration or Facebook sign-in, and exposes the
 * stored logged-in flag. On success both write the same preferences: the returned id becomes the
 * token, and the anonymous and connected flags are set, so isLoggedIn reads true on the next
 * start. Only the Facebook path reports back to the view, through a single-delivery event, and
 * only its request is held in disposables.
 */
package unnamed

import com.dalrelio.weza.data.model.ConnectFacebookUserBody
import com.dalrelio.weza.data.model.User
import com.dalrelio.weza.data.repository.AuthenticationRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class SplashViewModel(
    private val userPreferences: UserPreferences,
    private val authenticationRepository: AuthenticationRepository
) : BaseViewModel() {
    /**
     * A SingleLiveEvent, so an observer attached after a result, for example after rotation, does
     * not receive that result again.
     */
    val loginWithFacebookResult = SingleLiveEvent<ResultCode>()

    /**
     * Reads the stored flag only, with no network check, so it is true once either login path has
     * succeeded.
     */
    fun isLoggedIn() = userPreferences.isAlreadyConnected

    /**
     * Creates an anonymous account whose id becomes the session token. Not held in disposables:
     * the splash finishes at once and the request must outlive it.
     */
    fun loginAnonymously() {
        // There is no observeOn, so the callback runs on the io scheduler; it only writes
        // preferences and never sets LiveData values. Preferences change only when the response is
        // successful.
        authenticationRepository.register(User("", "", "", "", Date(), anonymous = 1))
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccess) {
                    // A null id leaves any earlier token in place, while the flags below are still
                    // set.
                    it.id?.let { id -> userPreferences.oauthToken = id }
                    userPreferences.isAnonymousUser = true
                    userPreferences.isAlreadyConnected = true
                }
            }, {})
    }

    fun loginWithFacebook(name: String, email: String, id: String) {
        // observeOn main thread is required because setting loginWithFacebookResult.value must
        // happen on the main thread.
        disposables.add(
            authenticationRepository.connectFaceBookUser(ConnectFacebookUserBody(name, email, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        it.id?.let { uid -> userPreferences.oauthToken = uid }
                        userPreferences.isAnonymousUser = false
                        userPreferences.isAlreadyConnected = true
                        // Unlike the anonymous path, this also clears the anonymous flag and marks
                        // Facebook as connected, so an earlier anonymous session becomes a
                        // Facebook one.
                        userPreferences.isFbConnected = true
                        loginWithFacebookResult.value = ResultCode.SUCCESS
                    } else if (it.status == 409 && it.errorId == 7) {
                        // The e-mail already belongs to an account made with a password.
                        loginWithFacebookResult.value = ResultCode.USER_ALREADY_EXIST
                    } else {
                        // Any other unsuccessful response, like a stream error, becomes
                        // ERROR_UNKNOWN; HTTP failures are not told apart here.
                        loginWithFacebookResult.value = ResultCode.ERROR_UNKNOWN
                    }
                }, { loginWithFacebookResult.value = ResultCode.ERROR_UNKNOWN })
        )
    }
}
