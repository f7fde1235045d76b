/*
 * Gives every view model one CompositeDisposable for its Rx subscriptions and empties it when the
 * view model is cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()

    /**
     * clear, not dispose: a shared view model (HomeViewModel) keeps taking subscriptions after one
     * of its screens is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
