/*
 * Adds no state or behaviour to BaseViewModel; its screen gets only the inherited disposables.
 */
package unnamed

import com.dalrelio.weza.data.repository.AuthenticationRepository

class AdminViewModel(
    authenticationRepository: AuthenticationRepository,
    sharedPreferencesManager: UserPreferences
) : BaseViewModel()
