/*
 * Every observer is wrapped in a Once holder kept in a list. setValue marks all holders pending
 * before the base class dispatches, and a holder forwards a value only while it is pending. A new
 * subscriber's holder starts out not pending, so the current value that LiveData replays on
 * subscription is swallowed.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Delivers each value set once to each observer; an observer that subscribes later does not get
 * the earlier value.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val observers = mutableListOf<Once<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val once = Once(observer)
        observers.add(once)
        super.observe(owner, once)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Matches either the wrapper or the original observer, so callers can remove the observer
        // they passed to observe.
        val once = observers.find { it === observer || it.observer === observer }
        if (once == null) return super.removeObserver(observer)
        observers.remove(once)
        super.removeObserver(once)
    }

    override fun setValue(value: T?) {
        observers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class Once<T>(val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
