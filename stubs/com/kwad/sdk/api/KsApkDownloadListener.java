// Plain stand-in for the Kuaishou ad SDK's app-download listener; the stand-in's ads download nothing,
// so it never calls it.
package com.kwad.sdk.api;

public interface KsApkDownloadListener {
    void onIdle();
    void onDownloadStarted();
    void onProgressUpdate(int progress);
    void onDownloadFinished();
    void onPaused(int progress);
    void onDownloadFailed();
    void onInstalled();
}
