// Stand-in for android-inapp-update's InAppUpdateStatus (the library and the Play Core it wraps are
// not served here; in-app updates are an app-store service). The stand-in's store has no update, so a
// status never carries one.
package eu.dkaratzas.android.inapp.update;

/**
 * Empty here, unlike the library's update-state getters.
 */
public class InAppUpdateStatus {
}
