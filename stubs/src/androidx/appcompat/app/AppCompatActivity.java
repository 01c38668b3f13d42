package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (not served by any registry here): a plain
 * Activity whose support action bar calls hand on to the platform action bar.
 */
public class AppCompatActivity extends Activity {

    /**
     * Returns the platform action bar, or null when the window has none.
     */
    public ActionBar getSupportActionBar() {
        // Unlike AppCompat, this returns the platform ActionBar type.
        return getActionBar();
    }

    /**
     * Makes the toolbar the window's action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
