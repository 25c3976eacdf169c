/*
 * Reads the update result from the "info" argument and fills in the title and notes. On confirm it
 * closes and sends the user to the update link, or to the store page through the base class when
 * the link is null or empty. Cancel only closes.
 */
package com.belvoro.sound.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.dto.UpdateInfoBean;

/**
 * Tells that a new version is out (args "info": the checkVersion result) with its version and
 * notes; "update" opens its link, or this app's store page when it has none.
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
        UpdateInfoBean.ResultBean info = (UpdateInfoBean.ResultBean) getArguments().getSerializable("info");
        // An empty version keeps the layout's own title; with version "X", the title becomes the
        // resource text followed by a space and "X".
        if (!TextUtils.isEmpty(info.getVersion())) {
            ((TextView) view.findViewById(R.id.update_title)).setText(getString(R.string.baseui_update_title) + " " + info.getVersion());
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            ((TextView) view.findViewById(R.id.update_content)).setText(info.getContent());
        }
        view.findViewById(R.id.update_confirm).setOnClickListener(v -> {
            dismiss();
            if (TextUtils.isEmpty(info.getUrl())) {
                openStorePage();
            } else {
                // The link is opened with ACTION_VIEW, so whichever app handles its scheme shows
                // it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
            }
        });
        view.findViewById(R.id.update_cancel).setOnClickListener(v -> dismiss());
    }
}
