/*
 * Takes a point repository and user preferences but, with no val, keeps neither; all its behavior
 * comes from BaseViewModel.
 */
package unnamed

import com.dalrelio.weza.data.repository.PoiRepository

class NewPoiViewModel(
    poiRepository: PoiRepository,
    sharedPreferencesManager: UserPreferences
) : BaseViewModel()
