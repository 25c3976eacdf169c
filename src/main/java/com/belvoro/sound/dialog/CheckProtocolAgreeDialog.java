package com.belvoro.sound.dialog;

import android.view.View;

import com.belvoro.sound.R;

/**
 * Asks to agree to the user agreement and privacy policy before login: reports 1 (agree) or 0
 * (cancel); the listener dismisses it.
 */
public class CheckProtocolAgreeDialog extends BaseDialogFragment {

    public interface OnAgreeListener {
        void onAgreeResult(int result);
    }

    private OnAgreeListener listener;

    public static CheckProtocolAgreeDialog newInstance() {
        return new CheckProtocolAgreeDialog();
    }

    public void setListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check_protocol;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.protocol_cancel).setOnClickListener(v -> result(0));
        view.findViewById(R.id.protocol_agree).setOnClickListener(v -> result(1));
    }

    private void result(int result) {
        if (listener != null) {
            listener.onAgreeResult(result);
        }
    }
}
