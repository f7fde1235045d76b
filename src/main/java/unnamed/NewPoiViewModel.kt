package unnamed

import com.dalrelio.weza.data.repository.PoiRepository

class NewPoiViewModel(
    val poiRepository: PoiRepository,
    val sharedPreferencesManager: UserPreferences
) : BaseViewModel()
