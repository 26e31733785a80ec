// Stand-in for the Android support library's AppCompatActivity: the framework Activity plus a
// toolbar-backed support action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * A framework Activity whose support action bar is a Toolbar set through {@link #setSupportActionBar}.
 * The activity's theme must have no window action bar (a NoActionBar theme).
 */
public class AppCompatActivity extends Activity {

    private AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * The action bar set by {@link #setSupportActionBar}, or null when there is none.
     */
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
}
