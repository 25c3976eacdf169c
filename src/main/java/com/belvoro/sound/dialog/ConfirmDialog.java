/*
 * A plain Dialog that builds and shows itself in its constructor, so creating one is enough to
 * open it. Cancel only closes it; confirm closes it and then passes the tapped view to the
 * listener.
 */
package com.belvoro.sound.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * Title, message, cancel and confirm; shows itself. Confirm closes it and calls the listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmClickListener {
        void onClick(View view);
    }

    public ConfirmDialog(Context context, String title, String message, final ConfirmClickListener listener) {
        super(context);
        // This has to come before setContentView, because the platform rejects window features
        // that are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_ok).setOnClickListener(v -> {
            dismiss();
            // With a null listener, confirm closes the dialog and does nothing else.
            if (listener != null) {
                listener.onClick(v);
            }
        });
        show();
    }
}
