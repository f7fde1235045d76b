/*
 * Holds the signed-in user's state and exposes it to observers through LiveData. refreshSession
 * clears the stored credentials and then either ends the Facebook session through fetchPermissions
 * or signals that login is required. fetchUser loads the profile with the stored token on an IO
 * thread, publishes it on the main thread, and sets the admin flag from the user's role.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dalrelio.weza.data.model.User
import com.dalrelio.weza.data.repository.AuthenticationRepository
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class UserViewModel(
    private val authenticationRepository: AuthenticationRepository,
    val sharedPreferencesManager: UserPreferences
): BaseViewModel() {
    val errorEvents = MutableLiveData<OperationResult>()
    val userLiveData = MutableLiveData<User>()
    var currentUser:User? = null
    val permissionsGranted = SingleLiveEvent<Boolean>()
    val loginRequired = SingleLiveEvent<Boolean>()

    /**
     * Resets to an anonymous, disconnected, non-admin state before choosing the next step.
     */
    fun refreshSession(){
        sharedPreferencesManager.oauthToken = ""
        sharedPreferencesManager.isAnonymousUser = true
        sharedPreferencesManager.isAlreadyConnected = false
        sharedPreferencesManager.isAdminUser = false

        if(sharedPreferencesManager.isFbConnected){
            fetchPermissions()
        }else{
            loginRequired.postValue(true)
        }
    }
    fun fetchPermissions(){
        // The permissions response is never read: whatever comes back, the callback logs out and
        // emits true.
        val request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),"me/permissions"){ _ ->
            LoginManager.getInstance().logOut()
            permissionsGranted.value = true

        }
        request.executeAsync()

    }
    fun fetchUser() {

        disposables.add(authenticationRepository.getUserInformation(sharedPreferencesManager.oauthToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(it.isSuccess){
                currentUser = it.data
                userLiveData.value =currentUser
                // Role 1 sets the admin flag and any other role clears it; for example, role 2
                // stores false.
                if(currentUser!!.role==1){
                    sharedPreferencesManager.isAdminUser = true
                }else{
                    sharedPreferencesManager.isAdminUser = false
                }
            }else{
                errorEvents.value = OperationResult.ERROR_UNKNOWN
            }
        },{
            // Throwables that are not Exceptions, such as Errors, post no error event.
            if(it is HttpException){
                errorEvents.value = OperationResult.HTTP_ERROR
            }else if(it is Exception){
                errorEvents.value = OperationResult.ERROR_UNKNOWN
            }
        }))

    }
}
