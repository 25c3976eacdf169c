/*
 * Wires each of the four entry views to SignalSpeedActivity, with a mode number taken from the
 * entry's position in ENTRIES.
 */
package com.belvoro.sound.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvoro.sound.R;
import com.belvoro.sound.activity.SignalSpeedActivity;

/**
 * WiFi tab (ly1, shown first): one entry per mode of the scan screen, 1 信号增强, 2 WIFI保镖,
 * 3 WIFI安全, 4 防蹭网.
 */
public class WifiFragment extends BaseFragment {
    private static final int[] ENTRIES = {R.id.wifi_signal, R.id.wifi_guard, R.id.wifi_safe, R.id.wifi_anti};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_layout, container, false);
        for (int i = 0; i < ENTRIES.length; i++) {
            // Modes are 1-based: index 0 (wifi_signal) opens mode 1 and index 3 (wifi_anti) opens
            // mode 4. A fresh final copy is needed because the lambda cannot capture the changing
            // loop counter.
            final int mode = i + 1;
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> SignalSpeedActivity.launch(getActivity(), mode));
        }
        return view;
    }
}
