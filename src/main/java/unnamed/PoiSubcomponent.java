/*
 * Dagger Android injector for NotificationDialogFragment, built by its factory for each fragment
 * instance.
 */
package unnamed;

import dagger.android.AndroidInjector;

public interface PoiSubcomponent extends AndroidInjector<NotificationDialogFragment> {
  interface PoiSubcomponentBuilder extends AndroidInjector.Factory<NotificationDialogFragment> {}
}
