// Stand-in for the Android support library's ActivityCompat. It shadows the one in support-v4 r7,
// so it keeps that class's two methods and adds the runtime-permission helpers.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity helpers that pass straight to the framework Activity and Context.
 */
public class ActivityCompat {

    /**
     * Receives the answer to {@link #requestPermissions}; Activity.onRequestPermissionsResult has the same shape.
     */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the API 23 method directly; the library also answers below API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    /** Kept from support-v4 r7 (its TaskStackBuilder calls it). */
    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /** Kept from support-v4 r7. */
    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }
}
