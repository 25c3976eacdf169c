package com.belvoro.sound.dialog;

import android.view.View;

import com.belvoro.sound.R;

/**
 * Red packet offered on first open to logged-out users. Closes and reports the choice: 0 close,
 * 1 log in to take it, 2 watch a video first.
 */
public class FirstOpenRedpacketDialog extends BaseDialogFragment {

    public interface OnRedpacketSelectListener {
        void onSelect(int type);
    }

    private OnRedpacketSelectListener onSelectListener;

    public void setOnSelectListener(OnRedpacketSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_open_redpacket;
    }

    @Override
    protected void initView(View view) {
        setCancelable(false);
        view.findViewById(R.id.redpacket_close).setOnClickListener(v -> select(0));
        view.findViewById(R.id.redpacket_login).setOnClickListener(v -> select(1));
        view.findViewById(R.id.redpacket_video).setOnClickListener(v -> select(2));
    }

    private void select(int type) {
        dismiss();
        if (onSelectListener != null) {
            onSelectListener.onSelect(type);
        }
    }
}
