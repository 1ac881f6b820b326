package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, its clock moving with real time, until a condition holds: server answers
 * arrive on other threads and delayed steps wait on the clock.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The TextView under root that reads exactly word and shows with a size, or null. */
    public static View word(View root, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && view.getWidth() > 0 && word.contentEquals(((TextView) view).getText())) return view;
        }
        return null;
    }

    /** A finger's tap on the middle of the shown word, sent to its window as the screen sends it. */
    public static void tapWord(View root, String word) {
        View view = word(root, word);
        if (view == null) throw new AssertionError("no word " + word + " shows");
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            touch(view.getRootView(), action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event at (x, y) in v's own coordinates. */
    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
