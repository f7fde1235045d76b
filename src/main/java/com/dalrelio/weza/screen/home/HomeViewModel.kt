/*
 * Holds the state of a map screen built around weather points and partner points. It loads those
 * points for a radius or a map rectangle, posts new points and likes, reports and revalidates
 * points, and searches either a fixed list of cities or a free-text place through the Geocoder.
 * Each network call is an Rx chain that subscribes on the io scheduler, observes on the main
 * thread and is added to disposables. Results reach the UI only through the LiveData fields.
 * UserPreferences is the shared state: oauthToken is sent as the user uid on every request and is
 * first filled from the reply to postWezaPoi; isAlreadySendPoi records the first post; olcCarambar
 * keeps the last push token the server accepted. The caller must set currentLocation, or
 * postWezaPoi skips its reload of nearby points.
 */
package com.dalrelio.weza.screen.home

import android.content.Context
import android.location.Geocoder
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.dalrelio.weza.data.api.GetPOIResponse
import com.dalrelio.weza.data.api.PostPOIResponse
import com.dalrelio.weza.data.api.dto.DenounceDto
import com.dalrelio.weza.data.api.dto.PostPoiLikeDto
import com.dalrelio.weza.data.api.dto.PostWezaPoi
import com.dalrelio.weza.data.api.dto.RevalidatePoiDto
import com.dalrelio.weza.data.api.dto.UpdateTokenDto
import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.data.repository.AuthenticationRepository
import com.dalrelio.weza.data.repository.PoiRepository

import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import retrofit2.HttpException

import unnamed.ApiStatus
import unnamed.BaseViewModel
import unnamed.DateFormatter
import io.reactivex.Observable
import unnamed.OperationResult
import unnamed.ResultType
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.SingleLiveEvent
import androidx.lifecycle.MutableLiveData
import unnamed.UserPreferences
import io.reactivex.rxkotlin.subscribeBy

/**
 * Preferences are read again on each call and never cached here, so a changed oauthToken applies
 * from the next request on.
 */
class HomeViewModel(
    val poiRepository: PoiRepository,
    val sharedPreferencesManager: UserPreferences,
    private val authenticationRepository: AuthenticationRepository,
) : BaseViewModel() {
    /**
     * Written on a failed weather load and on a failed reload after a post. As a MutableLiveData
     * it keeps the last error and hands it to any new observer.
     */
    val errorState: MutableLiveData<OperationResult> = MutableLiveData()
    /**
     * Written by loadNearbyWeatherPois, loadWeatherPoisInBounds and the reload in postWezaPoi, so
     * whichever request completes last decides what is shown.
     */
    val weatherPois = MutableLiveData<List<WeatherPoi>>()
    val partnersPois = MutableLiveData<List<PartnersPoi>>()

    /**
     * Outcome of postWezaPoi: SUCCESS, USER_NOT_FOUND for errorId 6, POI_RESTRICTION for errorId
     * 4, otherwise ERROR_UNKNOWN, which also covers a thrown error.
     */
    val poiPostResult = SingleLiveEvent<ApiStatus>()

    val showWelcome = SingleLiveEvent<Boolean>()

    val poiRestricted = SingleLiveEvent<Boolean>()
    /**
     * Read only when a post succeeds or fails without throwing; while it is null, no reload of
     * nearby points follows a post.
     */
    var currentLocation: LatLng? = null

    val userLikedPoi = SingleLiveEvent<Boolean>()
    val weatherPoiCache = HashMap<String, ArrayList<WeatherPoi>>()
    val weatherPoiKeys = arrayListOf<String>()
    val partnersPoiCache = HashMap<String, ArrayList<PartnersPoi>>()
    val partnersPoiKeys = arrayListOf<String>()
    /**
     * Filled once in init and only read by searchLocationsByName.
     */
    private val searchableLocations = java.util.ArrayList<SearchDataViewModel>()
    val isSearching = SingleLiveEvent<Boolean>()
    val searchResults = SingleLiveEvent<java.util.ArrayList<SearchDataViewModel>>()
    val geocodedLocation = SingleLiveEvent<SearchDataViewModel>()
    val denounceResult = SingleLiveEvent<Boolean>()

    /**
     * From likePoi: the caller's count plus one, not a value taken from the server.
     */
    val likeCount = SingleLiveEvent<Int>()
    /**
     * Set by reportPoi. Unlike denounceResult, it is a MutableLiveData, so it keeps the last
     * outcome for later observers.
     */
    val denounceEvent = MutableLiveData<Boolean>()

    val userLikedPoiDetail = SingleLiveEvent<Boolean>()
    val likeRestricted = SingleLiveEvent<Boolean>()

    /**
     * From likeWeatherPoi: the like value returned in the server reply.
     */
    val latestLikeCount = SingleLiveEvent<Int>()
    /**
     * Reposted by likeWeatherPoi with nbLike already changed on the same object.
     */
    val selectedWeatherPoi = MutableLiveData<WeatherPoi>()

    /**
     * Builds the 24 CITY entries that name search filters. Entries are matched by name only, so
     * two entries with the same name would both match.
     */
    init {
        searchableLocations.add(SearchDataViewModel("Les avirons", LatLng(-21.2395, 55.333556), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Bras Panon", LatLng(-20.994517, 55.675612), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Denis", LatLng(-20.890487, 55.455043), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Sainte-Marie", LatLng(-20.990188, 55.519152), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Joseph", LatLng(-21.376493, 55.621974), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Le Port", LatLng(-20.941107, 55.299092), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint André", LatLng(-20.962365, 55.647266), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Le Tampon", LatLng(-21.224196, 55.555541), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Cilaos", LatLng(-21.135816, 55.463134), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Salazie", LatLng(-21.031924, 55.537561), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Entre-Deux", LatLng(-21.242857, 55.470189), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("L'Étang-Salé", LatLng(-21.265534, 55.366838), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Petite-île", LatLng(-21.35463, 55.565233), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Plaine des palmistes", LatLng(-21.134943, 55.625908), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("La possession", LatLng(-20.926221, 55.335833), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Benoit", LatLng(-21.033768, 55.712654), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Sainte-Rose", LatLng(-21.128018, 55.793627), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Sainte-Suzanne", LatLng(-20.905599, 55.607374), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Leu", LatLng(-21.164328, 55.28718), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Louis", LatLng(-21.2864, 55.409474), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Paul", LatLng(-21.009567, 55.269594), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Philippe", LatLng(-21.364033, 55.753572), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Saint-Pierre", LatLng(-21.341011, 55.477839), ResultType.CITY))
        searchableLocations.add(SearchDataViewModel("Les trois-bassins", LatLng(-21.120827, 55.263895), ResultType.CITY))
    }

    /**
     * One search hit. List entries are CITY; geocodeLocation yields SPECIFIC with real
     * coordinates, or SPECIFIC_NO_DATA with LatLng(0.0, 0.0).
     */
    data class SearchDataViewModel(val name: String, val latLng: LatLng, val resultType: ResultType)

    /**
     * Sends the token only when it differs from the stored olcCarambar, pairing it with oauthToken
     * as the user uid. Errors are dropped.
     */
    fun sendFcmToken(fcmToken: String) {
        if (sharedPreferencesManager.olcCarambar != fcmToken) {
            disposables.add(
                authenticationRepository.updateUserToken(
                    UpdateTokenDto(
                        userUid = sharedPreferencesManager.oauthToken,
                        userFcm = fcmToken
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The token is stored only after the server accepts it, so after a failure
                        // the next call with the same token sends it again.
                        if (it.isSuccessful) {
                            sharedPreferencesManager.olcCarambar = fcmToken
                        }
                    }, {})
            )
        }
    }

    /**
     * Reads the same flag as isOnboardingDone; that flag turns true after the first successful
     * post or after a restriction error.
     */
    fun isSessionActive() = sharedPreferencesManager.isAlreadySendPoi

    /**
     * Asynchronous: the token arrives later through onFcmTokenTask, which hands it to
     * sendFcmToken.
     */
    fun fetchFcmToken() {
        Log.d("RRO", "start get roken")
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> onFcmTokenTask(task) }
    }

    /**
     * A failed task is ignored, so nothing is sent and olcCarambar keeps its old value.
     */
    private fun onFcmTokenTask(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }
        sendFcmToken(task.result)
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun clearSearchResults() {
        searchResults.setValue(ArrayList())
    }

    /**
     * Always sends value 1 with the current date. Errors and unsuccessful replies emit nothing.
     * Example: a count of 7 from the caller emits 8 on success.
     */
    fun likePoi(poiUid: String, likeCount: Int) {
        disposables.add(
            poiRepository.postPoiLike(
                PostPoiLikeDto(
                    date = Date(),
                    value = 1,
                    poiUid = poiUid,
                    userUid = sharedPreferencesManager.oauthToken
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        this.likeCount.postValue(likeCount + 1)
                    }
                }, {
                })
        )
    }

    /**
     * The !! on poiUid throws while the request is being built, before anything is subscribed. Any
     * error becomes false.
     */
    fun denouncePoi(weatherPoi: WeatherPoi) {
        disposables.add(
            authenticationRepository.denouncePoi(
                DenounceDto(
                    poiUid = weatherPoi.poiUid!!,
                    requesterId = sharedPreferencesManager.oauthToken
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    denounceResult.postValue(it.isSuccess)
                }, {
                    denounceResult.postValue(false)
                })
        )
    }

    /**
     * Without a stored oauthToken nothing is sent and no LiveData changes.
     */
    fun likeWeatherPoi(weatherPoi: WeatherPoi, likeCount: Int) {
        if (sharedPreferencesManager.oauthToken.isNotEmpty()) {
            disposables.add(
                poiRepository.postPoiLike(
                    PostPoiLikeDto(
                        date = Date(),
                        value = 1,
                        poiUid = weatherPoi.poiUid!!,
                        userUid = sharedPreferencesManager.oauthToken
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.isSuccess) {
                            // latestLikeCount takes the server's value, while nbLike below is the
                            // caller's count plus one. The two can therefore differ.
                            this.latestLikeCount.postValue(it.data.value)
                            // Changes the caller's WeatherPoi in place, so every holder of that
                            // object sees the new count.
                            weatherPoi.nbLike = likeCount + 1
                            selectedWeatherPoi.postValue(weatherPoi)
                        } else if (it.errorId == 4) {
                            // errorId 4 means the like was refused. Other error ids and thrown
                            // errors change no LiveData.
                            likeRestricted.postValue(true)
                        }
                    }, {
                        Log.e("ggg", "fghjk")
                    })
            )
        }
    }

    /**
     * Sends the same request as denouncePoi but reports the outcome on denounceEvent instead of
     * denounceResult.
     */
    fun reportPoi(weatherPoi: WeatherPoi) {
        disposables.add(
            authenticationRepository.denouncePoi(
                DenounceDto(
                    poiUid = weatherPoi.poiUid!!,
                    requesterId = sharedPreferencesManager.oauthToken
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    denounceEvent.postValue(it.isSuccess)
                }, {
                    denounceEvent.postValue(false)
                })
        )
    }

    /**
     * valid = true sends stopNotify 1, false sends 0. Neither the result nor any error reaches the
     * UI.
     */
    fun revalidatePoi(poiUid: String, valid: Boolean) {
        disposables.add(
            poiRepository.revalidatePoi(
                RevalidatePoiDto(
                    poiUid = poiUid,
                    stopNotify = if (valid) 1 else 0
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                }, {})
        )
    }

    /**
     * Emits exactly one list, which may be empty. The stored list is split into entries, filtered
     * by a case-insensitive substring match in the default locale, and collected again. Example:
     * "saint" matches 12 entries, from Saint-Denis to Saint-Pierre.
     */
    fun searchLocationsByName(query: String): Observable<List<SearchDataViewModel>> {
        return Observable.fromArray(searchableLocations)
            .flatMapIterable { it }
            .filter { it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) }
            .toList().toObservable()
    }

    /**
     * Runs the Geocoder lookup synchronously on the calling thread and publishes with setValue, so
     * the caller must be on the main thread. At most one address is requested.
     */
    fun geocodeLocation(location: String, context: Context) {
        val geocoder = Geocoder(context)

        // Only an IOException is caught; it yields SPECIFIC_NO_DATA and returns early.
        val address = try {
            geocoder.getFromLocationName(location, 1)
        } catch (e: IOException) {
            geocodedLocation.setValue(SearchDataViewModel(location, LatLng(0.0, 0.0), ResultType.SPECIFIC_NO_DATA))
            return
        }

        // A null or empty result also yields SPECIFIC_NO_DATA. Only the first address is used.
        if (address?.isNotEmpty() == true) {
            val firstAddress = address[0]
            val latLng = LatLng(firstAddress.latitude, firstAddress.longitude)
            geocodedLocation.setValue(SearchDataViewModel(location, latLng, ResultType.SPECIFIC))
        } else {
            geocodedLocation.setValue(SearchDataViewModel(location, LatLng(0.0, 0.0), ResultType.SPECIFIC_NO_DATA))
        }
    }

    /**
     * An empty query does nothing, so earlier results stay in place. isSearching turns true on
     * subscribe and false just before the single result list is posted.
     */
    fun getDataForSearch(query: String) {
        if (query.isNotEmpty()) {
            disposables.add(
                searchLocationsByName(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { isSearching.postValue(true) }
                    .doOnNext { isSearching.postValue(false) }
                    .subscribeBy(
                        onError = {

                        },
                        onNext = {
                            searchResults.postValue(ArrayList(it))
                        }
                    )
            )
        }
    }

    /**
     * userUid is null when no oauthToken is stored, and the server reply then supplies one.
     */
    fun postWezaPoi(wezaPoi: PostWezaPoi) {
        if (sharedPreferencesManager.oauthToken.isEmpty()) {
            wezaPoi.userUid = null
        } else {
            wezaPoi.userUid = sharedPreferencesManager.oauthToken
        }

        // subscribeOn applies to the whole chain above observeOn, so the map step and its
        // preference writes run on the io scheduler; that is why it uses postValue. The map step
        // returns Unit, and the filter either ends the chain empty, which calls neither handler,
        // or goes on to the reload.
        disposables.add(
            poiRepository.postPoi(wezaPoi)
                .map { response: PostPOIResponse ->
                    if (response.isSuccess) {
                        // The first successful post stores the server's userUid as oauthToken,
                        // which later requests then send as the user uid.
                        if (sharedPreferencesManager.oauthToken.isEmpty() && response.data != null) {
                            sharedPreferencesManager.oauthToken = response.data.userUid!!
                        }
                        poiPostResult.postValue(ApiStatus.SUCCESS)
                        // showWelcome fires only once, on the first successful post, because the
                        // flag is set here.
                        if (!sharedPreferencesManager.isAlreadySendPoi) {
                            sharedPreferencesManager.isAlreadySendPoi = true
                            showWelcome.postValue(true)
                        }
                    } else if (response.errorId == 6) {
                        // errorId 6 maps to USER_NOT_FOUND, with no change to stored preferences.
                        poiPostResult.postValue(ApiStatus.USER_NOT_FOUND)
                    } else if (response.errorId == 4) {
                        // A restriction also sets isAlreadySendPoi but does not fire showWelcome.
                        poiPostResult.postValue(ApiStatus.POI_RESTRICTION)
                        poiRestricted.postValue(true)
                        sharedPreferencesManager.isAlreadySendPoi = true
                    } else {
                        poiPostResult.postValue(ApiStatus.ERROR_UNKNOWN)
                    }
                }
                // Reload the POIs around the current location, if one is known
                .filter {
                    // Applies whatever the post outcome was, so even a refused post triggers the
                    // reload when a location is known.
                    currentLocation != null
                }
                .flatMapSingleElement {
                    // currentLocation was checked by the filter above. The reload uses radius 5.0,
                    // unlike the 0.1 used by loadNearbyWeatherPois. A failed reload counts as an
                    // unsuccessful answer, so it leaves the post result alone.
                    poiRepository.searchPOIForPositionAndRadius(
                        lat = currentLocation!!.latitude,
                        lon = currentLocation!!.longitude,
                        radius = 5.0,
                        dateAsString = DateFormatter.formatDate(Date())
                    ).onErrorReturn { GetPOIResponse(0, null, 0, emptyList()) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: GetPOIResponse ->
                    if (response.isSuccess) {
                        // Unlike the other weather loads, this list is posted without sorting by
                        // dateUTC.
                        weatherPois.postValue(response.data)
                    } else {
                        // Also reached when the reload throws, because onErrorReturn turns the
                        // error into an unsuccessful response.
                        errorState.postValue(OperationResult.ERROR_UNKNOWN)
                    }
                }, { thr: Throwable? ->
                    when (thr) {
                        is HttpException -> {
                            // A thrown error here comes from the post request itself, since reload
                            // errors were already turned into responses.
                            poiPostResult.postValue(ApiStatus.ERROR_UNKNOWN)
                        }

                        is Exception -> {
                            // A Throwable that is not an Exception matches neither branch and
                            // posts nothing.
                            poiPostResult.postValue(ApiStatus.ERROR_UNKNOWN)
                        }
                    }
                })
        )
    }

    /**
     * Does nothing when no oauthToken is stored. An unsuccessful reply or an error emits false.
     */
    fun checkUserLikedPoi(poiUid: String) {
        if (sharedPreferencesManager.oauthToken.isNotEmpty()) {
            disposables.add(
                poiRepository.didUserAlreadyLikeThat(sharedPreferencesManager.oauthToken, poiUid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response.isSuccess) {
                            // Posts response.data as the like state.
                            userLikedPoi.postValue(response.data)
                        } else {
                            userLikedPoi.postValue(false)
                        }
                    }, {
                        userLikedPoi.postValue(false)
                    })
            )
        }
    }

    /**
     * Unlike checkUserLikedPoi, it sends the request even with an empty oauthToken.
     */
    fun checkUserLikedPoiDetail(poiUid: String) {
        disposables.add(
            poiRepository.didUserAlreadyLikeThat(sharedPreferencesManager.oauthToken, poiUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        userLikedPoiDetail.postValue(response.data)
                    } else {
                        userLikedPoiDetail.postValue(false)
                    }
                }, {
                    userLikedPoiDetail.postValue(false)
                })
        )
    }

    /**
     * Same value as isSessionActive.
     */
    fun isOnboardingDone() = sharedPreferencesManager.isAlreadySendPoi

    /**
     * positionTop gives the north-west corner and positionBottom the south-east corner. Example:
     * top (-20.9, 55.2) and bottom (-21.4, 55.8) give latMin -21.4, lngMin 55.2, latMax -20.9,
     * lngMax 55.8.
     */
    fun loadPartnersWithinBounds(positionTop: LatLng, positionBottom: LatLng) {
        disposables.add(
            poiRepository.getVisiblePartnerWithinBounds(
                latMin = positionBottom.latitude,
                lngMin = positionTop.longitude,
                latMax = positionTop.latitude,
                lngMax = positionBottom.longitude
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        // Unsuccessful replies and errors leave partnersPois unchanged.
                        partnersPois.postValue(response.data)
                    }
                }, { it.localizedMessage })
        )
    }

    /**
     * Looks up points within radius 0.1 of the position, dated with today's formatted date.
     */
    fun loadNearbyWeatherPois(position: LatLng) {
        disposables.add(
            poiRepository.searchPOIForPositionAndRadius(
                lat = position.latitude,
                lon = position.longitude,
                radius = 0.1,
                dateAsString = DateFormatter.formatDate(Date())
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: GetPOIResponse ->
                    if (response.isSuccess) {
                        // Newest first: a larger dateUTC comes earlier in the list.
                        weatherPois.postValue(response.data.sortedByDescending { it.dateUTC })
                    } else {
                        // An unsuccessful reply posts ERROR_UNKNOWN; thrown errors are mapped by
                        // type below.
                        errorState.postValue(OperationResult.ERROR_UNKNOWN)
                    }
                }, { thr: Throwable? ->
                    when (thr) {
                        is HttpException -> {
                            errorState.postValue(OperationResult.ERROR_UNKNOWN)
                        }

                        is Exception -> {
                            errorState.postValue(OperationResult.HTTP_ERROR)
                        }
                    }
                })
        )
    }

    /**
     * Uses the same corner mapping as loadPartnersWithinBounds. The formatted date is passed as
     * the fifth, positional argument.
     */
    fun loadWeatherPoisInBounds(positionTop: LatLng, positionBottom: LatLng) {
        disposables.add(
            poiRepository.searchPOIForbound(
                latMin = positionBottom.latitude,
                lonMin = positionTop.longitude,
                latMax = positionTop.latitude,
                lonMax = positionBottom.longitude,
                DateFormatter.formatDate(Date())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: GetPOIResponse ->
                    if (response.isSuccess) {
                        // Sorted newest first by dateUTC, as in loadNearbyWeatherPois.
                        weatherPois.postValue(response.data.sortedByDescending { it.dateUTC })
                    } else {
                        errorState.postValue(OperationResult.ERROR_UNKNOWN)
                    }
                }, { thr: Throwable? ->
                    when (thr) {
                        is HttpException -> {
                            errorState.postValue(OperationResult.ERROR_UNKNOWN)
                        }

                        is Exception -> {
                            errorState.postValue(OperationResult.HTTP_ERROR)
                        }
                    }
                })
        )
    }

}
