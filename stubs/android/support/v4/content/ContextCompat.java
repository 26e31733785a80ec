// Stand-in for the Android support library's ContextCompat: passes straight to the framework Context.
package android.support.v4.content;

import android.content.Context;

/**
 * Context helpers; on this API level each one is the framework method of the same name.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Needs API 23; the library also works below it.
        return context.getColor(id);
    }
}
