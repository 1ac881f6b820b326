package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calbevik.common.R;

/**
 * A notice at the top of the screen, e.g. why a permission is asked for while the system asks.
 * It stays until dimissTopDialog() is called.
 */
public class TopDialogUtil {
    private static TopDialogUtil instance;
    private Dialog dialog;

    /**
     * Created on the first call with no locking; call it from the main thread.
     */
    public static TopDialogUtil getInstance() {
        if (instance == null) {
            instance = new TopDialogUtil();
        }
        return instance;
    }

    public void showTopDialog(String message, Context context) {
        // Closes any earlier notice first, so only one shows at a time.
        dimissTopDialog();
        dialog = new Dialog(context, R.style.mydialog);
        dialog.setContentView(R.layout.top_notice_layout);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        // Full width and only as tall as the message.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dimissTopDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next call builds a fresh dialog.
        dialog = null;
    }
}
