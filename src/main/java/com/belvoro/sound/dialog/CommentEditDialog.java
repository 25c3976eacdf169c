/*
 * Lets a page edit a comment in a full-width sheet at the bottom of the screen, with the keyboard
 * up. initView fills the box from the "content" argument and then watches edits, and report passes
 * every result to both callback methods. The page sets the callback before showing the sheet,
 * since a null callback drops every report. onStart runs the base window setup first and then
 * replaces its width and gravity.
 */
package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.belvoro.sound.R;

/**
 * Bottom comment editor, opened with the current draft (args "content"). Every edit reports
 * (2, text) so the page keeps the draft; send reports (1, text) and closes.
 */
public class CommentEditDialog extends BaseDialogFragment {

    /** Pages implement it under either name; both are called. */
    public interface CommentCallback {
        /**
         * Both methods have empty default bodies, so a page overrides just the one it uses and the
         * other call does nothing.
         */
        default void onResult(int result, String content) {
        }

        default void onAction(int code, String content) {
        }
    }

    private CommentCallback commentCallback;

    public static CommentEditDialog newInstance(Bundle args) {
        CommentEditDialog dialog = new CommentEditDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCommentCallback(CommentCallback callback) {
        this.commentCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_edit;
    }

    @Override
    protected void initView(View view) {
        final EditText input = view.findViewById(R.id.comment_edit);
        // A null bundle from newInstance or a missing key leaves the box empty.
        String content = getArguments() == null ? null : getArguments().getString("content");
        if (content != null) {
            input.setText(content);
            // Puts the cursor after the draft so typing continues it; for example, a 12-character
            // draft gets the cursor at index 12.
            input.setSelection(content.length());
        }
        input.requestFocus();
        // The watcher is added after setText, so loading the draft is not reported back as an edit
        // with code 2.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                report(2, s.toString());
            }
        });
        view.findViewById(R.id.comment_send).setOnClickListener(v -> {
            // Reports the final text before closing, so the page has it even though the sheet goes
            // away right after.
            report(1, input.getText().toString());
            dismiss();
        });
    }

    private void report(int code, String text) {
        if (commentCallback != null) {
            commentCallback.onResult(code, text);
            commentCallback.onAction(code, text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The base onStart set the width to 17/20 of the screen, which is 918 px on a 1080 px
            // screen; this replaces it with the full width and keeps the clear background the base
            // set.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Together with requestFocus above, this opens the keyboard when the sheet appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
