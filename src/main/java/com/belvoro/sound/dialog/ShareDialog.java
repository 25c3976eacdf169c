/*
 * Builds a full-width sheet at the bottom of the screen and shows it from the constructor. Every
 * entry in TARGETS gets the same click handler, so the listener tells the targets apart by the
 * view's id. Cancel closes the sheet without a callback. The two-argument constructor keeps the
 * Weibo target visible.
 */
package com.belvoro.sound.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belvoro.sound.R;

/**
 * Bottom sheet of share targets; shows itself. A tap on a target closes it and hands the tapped
 * button (its id names the target) to the listener. hideSina drops the Weibo target.
 */
public class ShareDialog extends Dialog {

    public interface OnShareClickListener {
        void onClick(View v);
    }

    /**
     * To add a target, put its id here and add a button with that id to the layout; a loop over an
     * id the layout lacks would find no view.
     */
    private static final int[] TARGETS = {R.id.share_wx_btn, R.id.share_circle_btn, R.id.share_qq_btn,
            R.id.share_qzone_btn, R.id.share_sina_btn};

    public ShareDialog(Context context, OnShareClickListener listener) {
        this(context, listener, false);
    }

    public ShareDialog(Context context, final OnShareClickListener listener, boolean hideSina) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        for (int id : TARGETS) {
            findViewById(id).setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        // This runs after the handlers are set. Hiding only removes the button from view and from
        // the layout; it keeps its handler.
        findViewById(R.id.share_sina_btn).setVisibility(hideSina ? View.GONE : View.VISIBLE);
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
        show();
    }
}
