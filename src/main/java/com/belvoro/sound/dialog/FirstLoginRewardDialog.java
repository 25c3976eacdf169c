/*
 * newInstance stores the reward text under "reward" in the arguments and initView reads that key
 * back, so the dialog must be made through newInstance. The dialog can't be cancelled, so the
 * confirm button is the only way out.
 */
package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * Shows the reward message of the first login; confirming closes it and tells the listener.
 */
public class FirstLoginRewardDialog extends BaseDialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener onConfirmListener;

    public static FirstLoginRewardDialog newInstance(String rewardMsg) {
        Bundle args = new Bundle();
        args.putString("reward", rewardMsg);
        FirstLoginRewardDialog dialog = new FirstLoginRewardDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_login_reward;
    }

    @Override
    protected void initView(View view) {
        // After this, the back key and taps outside the dialog no longer close it.
        setCancelable(false);
        ((TextView) view.findViewById(R.id.reward_msg)).setText(getArguments().getString("reward"));
        view.findViewById(R.id.reward_confirm).setOnClickListener(v -> {
            // Closes first and then calls the listener; with no listener set, the button only
            // closes the dialog.
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }
}
