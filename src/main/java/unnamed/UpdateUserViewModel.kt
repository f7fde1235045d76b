/*
 * Sends the edited user fields to the repository and maps the outcome to an OperationResult. The
 * result is delivered once, on the main thread, and the request is held in disposables.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dalrelio.weza.data.api.dto.UpdateUserDto
import com.dalrelio.weza.data.repository.AuthenticationRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import retrofit2.HttpException

class UpdateUserViewModel(
    private val authenticationRepository: AuthenticationRepository,
    userPreferences: UserPreferences
) : BaseViewModel() {
    /**
     * A private mutable event, exposed read-only by updateResult so only this class sets results.
     */
    private val result = SingleLiveEvent<OperationResult>()

    fun updateResult(): LiveData<OperationResult> = result

    fun updateUser(userUid: String, pseudo: String, email: String, birthday: Date) {
        disposables.add(
            authenticationRepository.updateUserInformation(UpdateUserDto(userUid, pseudo, email, birthday))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response that arrives but is not successful counts as ERROR_UNKNOWN;
                    // HTTP_ERROR comes only from a thrown HttpException.
                    result.value = if (it.isSuccess) OperationResult.SUCCESS else OperationResult.ERROR_UNKNOWN
                }, {
                    result.value = if (it is HttpException) OperationResult.HTTP_ERROR else OperationResult.ERROR_UNKNOWN
                })
        )
    }
}
