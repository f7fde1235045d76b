/*
 * Runs the two steps of password recovery through one shared helper: sending a reset email, and
 * setting a new password from a temporary one. Each request runs on the io scheduler and reports a
 * Boolean on the main thread into its own SingleLiveEvent.
 */
package unnamed

import com.dalrelio.weza.data.api.WezaResponse
import com.dalrelio.weza.data.repository.AuthenticationRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgottenPasswordViewModel(
    private val authenticationRepository: AuthenticationRepository,
    userPreferences: UserPreferences
) : BaseViewModel() {
    val sendEmailResult = SingleLiveEvent<Boolean>()
    val changePasswordResult = SingleLiveEvent<Boolean>()

    fun sendResetEmail(email: String) =
        send(authenticationRepository.sendPasswordTo(email), sendEmailResult)

    fun changePassword(email: String, tmpPassword: String, newPassword: String) =
        send(authenticationRepository.changePassword(email, tmpPassword, newPassword), changePasswordResult)

    /**
     * A thrown error and a WezaResponse without success both give false, so observers cannot tell
     * them apart.
     */
    private fun send(request: Single<WezaResponse>, result: SingleLiveEvent<Boolean>) {
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result.value = it.isSuccess }, { result.value = false })
        )
    }
}
