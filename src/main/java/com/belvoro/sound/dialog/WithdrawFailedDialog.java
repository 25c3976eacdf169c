/*
 * newInstance stores the message and the advert flag; initView shows the message and labels the
 * action button from the flag. Both buttons only report a code and leave closing to the listener,
 * so without a listener neither button closes the dialog.
 */
package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * Withdraw failure message. Reports 1 for close and -1 for its action, which offers a video to
 * watch when adverts are on and the task list otherwise; the listener dismisses it.
 */
public class WithdrawFailedDialog extends BaseDialogFragment {

    public interface OnDialogActionListener {
        void onAction(int action);
    }

    private OnDialogActionListener onDialogActionListener;

    public static WithdrawFailedDialog newInstance(String msg, boolean showAdvert) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("showAdvert", showAdvert);
        WithdrawFailedDialog dialog = new WithdrawFailedDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.onDialogActionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdraw_failed;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.withdraw_failed_msg)).setText(getArguments().getString("msg"));
        TextView action = view.findViewById(R.id.withdraw_failed_action);
        // The flag only picks the label: the action reports -1 in both cases, so the listener must
        // know on its own whether adverts are on. A missing flag reads as false and shows the task
        // label.
        action.setText(getArguments().getBoolean("showAdvert") ? R.string.baseui_withdraw_failed_video : R.string.baseui_withdraw_failed_task);
        action.setOnClickListener(v -> act(-1));
        view.findViewById(R.id.withdraw_failed_close).setOnClickListener(v -> act(1));
    }

    private void act(int action) {
        if (onDialogActionListener != null) {
            onDialogActionListener.onAction(action);
        }
    }
}
