/*
 * Receives the download and install events of a Toutiao ad app and writes one log line per event.
 * Each line starts with the ad position given at construction, so downloads from different ad
 * slots can be told apart in the log. The listener keeps no state besides that position and
 * changes nothing else.
 */
package com.belvoro.sound.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.belvoro.sound.util.LogUtils;

/**
 * 头条广告应用下载状态，按广告位置记录日志
 */
public class AdDownloadListener implements TTAppDownloadListener {
    private static final String TAG = "dl";
    private final String position;

    public AdDownloadListener(String position) {
        this.position = position;
    }

    @Override
    public void onIdle() {
        LogUtils.log(TAG, position + " download idle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress is logged as current/total bytes, for example 512000/2048000.
        LogUtils.log(TAG, position + " downloading " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtils.log(TAG, position + " download paused " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // A failure logs only the app name; the byte counts and file name are not written.
        LogUtils.log(TAG, position + " download failed " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The finished line adds the downloaded file name.
        LogUtils.log(TAG, position + " download finished " + appName + " " + fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.log(TAG, position + " installed " + appName);
    }
}
