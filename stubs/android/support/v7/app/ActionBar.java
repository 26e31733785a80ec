// Stand-in for the Android support library's ActionBar: wraps the framework android.app.ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * Passes each call to the framework action bar it wraps.
 */
public class ActionBar {

    final android.app.ActionBar frameworkBar;

    /**
     * The library's ActionBar is abstract instead.
     */
    ActionBar(android.app.ActionBar frameworkBar) {
        this.frameworkBar = frameworkBar;
    }

    public void setTitle(CharSequence title) {
        frameworkBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        frameworkBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(int resId) {
        frameworkBar.setHomeAsUpIndicator(resId);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        frameworkBar.setHomeAsUpIndicator(indicator);
    }
}
