package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for AndroidX AppCompat's Toolbar (not served by any registry here): the platform
 * android.widget.Toolbar, with the constructors a layout inflates it through.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
