// Stand-in for SeekBarCompat of the unserved library app.minimize.com.seek_bar_compat (own code):
// a plain SeekBar with the constructor layout inflation calls.
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
