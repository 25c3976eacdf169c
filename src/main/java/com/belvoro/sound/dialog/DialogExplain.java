/*
 * Builds itself in the constructor as a titleless, clear window holding the given text, and shows
 * itself from there; its button closes it.
 */
package com.belvoro.sound.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * Shows an explanation text with a button that closes it; shows itself.
 */
public class DialogExplain extends Dialog {

    public DialogExplain(Context context, String text) {
        super(context);
        // This has to come before setContentView, since window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_explain);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.explain_text)).setText(text);
        findViewById(R.id.explain_ok).setOnClickListener(v -> dismiss());
        show();
    }
}
