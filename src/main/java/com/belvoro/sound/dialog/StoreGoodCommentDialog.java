package com.belvoro.sound.dialog;

import android.view.View;

import com.belvoro.sound.R;

/**
 * Asks for a good rating: "rate" opens this app's store page, "later" only closes.
 */
public class StoreGoodCommentDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_store_good_comment;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.good_comment_go).setOnClickListener(v -> {
            dismiss();
            openStorePage();
        });
        view.findViewById(R.id.good_comment_refuse).setOnClickListener(v -> dismiss());
    }
}
