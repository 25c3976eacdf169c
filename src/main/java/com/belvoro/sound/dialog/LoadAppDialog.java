package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.view.View;

import com.belvoro.sound.R;
import com.belvoro.sound.util.PrefsStore;

/**
 * Points to the recommended app's download task. Shown at most once per launch: the launch sets
 * "show_load_app_dialog" and showing this clears it.
 */
public class LoadAppDialog extends BaseDialogFragment {

    public static LoadAppDialog newInstance(Bundle args) {
        LoadAppDialog dialog = new LoadAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_load_app;
    }

    @Override
    protected void initView(View view) {
        PrefsStore.putValue(PrefsStore.KEY_SHOW_LOAD_APP_DIALOG, false);
        view.findViewById(R.id.load_app_confirm).setOnClickListener(v -> dismiss());
    }
}
