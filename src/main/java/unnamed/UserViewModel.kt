package unnamed

import com.dalrelio.weza.data.model.User
import com.dalrelio.weza.data.repository.AuthenticationRepository
import retrofit2.HttpException

class UserViewModel(
    private val authenticationRepository: AuthenticationRepository,
    val sharedPreferencesManager: UserPreferences
): BaseViewModel() {
    /**
     * Posted from the main thread (inside the subscribe callbacks), so value is set directly
     * rather than posted.
     */
    val errorEvents = MutableLiveData<OperationResult>()
    val userLiveData = MutableLiveData<User?>()
    var currentUser:User? = null
    val permissionsGranted = SingleLiveEvent<Boolean>()
    val loginRequired = SingleLiveEvent<Boolean>()

    /**
     * Clears the stored session first, then either re-checks Facebook permissions or asks for a
     * fresh login.
     */
    fun refreshSession(){
        sharedPreferencesManager.setOauthToken("")
        sharedPreferencesManager.setAnonymousUser(true)
        sharedPreferencesManager.setAlreadyConnected(false)
        sharedPreferencesManager.setAdminUser(false)

        if(sharedPreferencesManager.isFbConnected()){
            fetchPermissions()
        }else{
            loginRequired.postValue(true)
        }
    }
    fun fetchPermissions(){
        // The response is not read: on completion the Facebook session is logged out and
        // permissionsGranted is set.
        val request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),"me/permissions"){ _ ->
            LoginManager.getInstance().logOut()
            permissionsGranted.value = true

        }
        request.executeAsync()

    }
    fun fetchUser() {

        // Runs on the io scheduler and delivers on the main thread, which lets the callbacks
        // assign LiveData.value.
        compositeDisposable.add(authenticationRepository.getUserInformation(sharedPreferencesManager.getOauthToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(it.isSuccess()){
                currentUser = it.getData()
                userLiveData.value =currentUser
                // Role 1 marks an admin; any other role clears the flag, so a stale admin flag is
                // overwritten.
                if(currentUser!!.role==1){
                    sharedPreferencesManager.setAdminUser(true)
                }else{
                    sharedPreferencesManager.setAdminUser(false)
                }
            }else{
                errorEvents.value = OperationResult.ERROR_UNKNOWN
            }
        },{
            // A Throwable that is not an Exception posts no error event.
            if(it is HttpException){
                errorEvents.value = OperationResult.ERROR_UNKNOWN
            }else if(it is java.lang.Exception){
                errorEvents.value = OperationResult.HTTP_ERROR
            }
        }))

    }
}
