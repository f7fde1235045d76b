/*
 * Two separate setters pass preferences and the view model factory to NotificationDialogFragment;
 * the factory one must run before onCreateDialog.
 */
package unnamed;

/** Sets the injected fields of NotificationDialogFragment. */
public final class PoiFragmentInjector {
  public static void injectUserPreferences(NotificationDialogFragment instance, UserPreferences value) {
    instance.setUserPreferences(value);
  }

  public static void injectViewModelFactory(NotificationDialogFragment instance, ViewModelFactory value) {
    instance.setViewModelFactory(value);
  }
}
