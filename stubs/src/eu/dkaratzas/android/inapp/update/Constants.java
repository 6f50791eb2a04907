// Stand-in for android-inapp-update's Constants (the library and the Play Core it wraps are not
// served here; in-app updates are an app-store service).
package eu.dkaratzas.android.inapp.update;

public class Constants {

    public enum UpdateMode {
        /**
         * Only FLEXIBLE here; the library also offers IMMEDIATE.
         */
        FLEXIBLE
    }
}
