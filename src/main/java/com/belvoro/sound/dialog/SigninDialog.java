/*
 * newInstance puts the gold and day strings in the arguments, and initView formats each one into
 * its string resource, so both keys must be set through newInstance. Unlike the reward dialogs,
 * this one stays cancellable.
 */
package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * Sign-in result: the gold earned and the day of the sign-in streak.
 */
public class SigninDialog extends BaseDialogFragment {

    public static SigninDialog newInstance(String gold, String day) {
        Bundle args = new Bundle();
        args.putString("gold", gold);
        args.putString("day", day);
        SigninDialog dialog = new SigninDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_signin;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.signin_gold)).setText(getString(R.string.baseui_signin_gold, getArguments().getString("gold")));
        ((TextView) view.findViewById(R.id.signin_day)).setText(getString(R.string.baseui_signin_day, getArguments().getString("day")));
        // The button only closes the dialog; the page gets no callback.
        view.findViewById(R.id.signin_confirm).setOnClickListener(v -> dismiss());
    }
}
