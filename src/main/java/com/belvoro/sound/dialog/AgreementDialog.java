/*
 * Builds the agreement dialog through newInstance, which puts the page address into the fragment
 * arguments, where it survives the fragment being recreated. initView makes the dialog
 * non-cancellable, loads the page and wires the two buttons to result. result only forwards the
 * code to the listener, so the dialog stays open until the listener closes it.
 */
package com.belvoro.sound.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvoro.sound.R;

/**
 * First-launch agreement: shows the agreement page and reports -1 (refused) or 0 (accepted). It
 * cannot be cancelled; the listener dismisses it.
 */
public class AgreementDialog extends BaseDialogFragment {

    public interface OnAgreementListener {
        void onResult(int result);
    }

    private OnAgreementListener onAgreementListener;

    public static AgreementDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        AgreementDialog dialog = new AgreementDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnAgreementListener(OnAgreementListener listener) {
        this.onAgreementListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    protected void initView(View view) {
        // With cancelling off, the back key and taps outside do nothing, so pressing a button is
        // the only way to answer.
        setCancelable(false);
        WebView webView = view.findViewById(R.id.agreement_web);
        // A plain WebViewClient makes link taps load inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Missing arguments or an empty url leave the page blank; the buttons still work.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        view.findViewById(R.id.agreement_refuse).setOnClickListener(v -> result(-1));
        view.findViewById(R.id.agreement_accept).setOnClickListener(v -> result(0));
    }

    private void result(int res) {
        // Without a listener a tap does nothing, and since the dialog cannot be cancelled it then
        // stays on screen.
        if (onAgreementListener != null) {
            onAgreementListener.onResult(res);
        }
    }
}
