// Stand-in for the Android support library's AppCompatDelegate: keeps an activity's support action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Sets a Toolbar as the activity's framework action bar (Activity.setActionBar) and hands it out
 * wrapped as a support {@link ActionBar}.
 */
public class AppCompatDelegate {

    private final Activity activity;
    private ActionBar actionBar;

    /**
     * The library's delegate is abstract, made by create().
     */
    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
        actionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = activity.getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (actionBar == null || actionBar.frameworkBar != frameworkBar) {
            actionBar = new ActionBar(frameworkBar);
        }
        return actionBar;
    }
}
