package unnamed

import com.dalrelio.weza.data.repository.AuthenticationRepository

class AdminViewModel(
    private val authenticationRepository: AuthenticationRepository,
    val sharedPreferencesManager: UserPreferences
) : BaseViewModel()
