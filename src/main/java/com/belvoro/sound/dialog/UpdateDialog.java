package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.view.View;

import com.belvoro.sound.R;

/**
 * Tells that a new version is out (args "info": the checkVersion result); "update" opens this
 * app's store page.
 */
public class UpdateDialog extends BaseDialogFragment {

    public static UpdateDialog newInstance(Bundle args) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.update_confirm).setOnClickListener(v -> {
            dismiss();
            openStorePage();
        });
        view.findViewById(R.id.update_cancel).setOnClickListener(v -> dismiss());
    }
}
