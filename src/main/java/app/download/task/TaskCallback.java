package app.download.task;

/**
 * Receives lifecycle notifications for download tasks: one callback per outcome, plus a general
 * state change that carries an int.
 */
public interface TaskCallback {

    int CODE_NONE = -1;
    int CODE_ERROR = -2;

    void onPaused(DownloadTask task);

    void onCancelled();

    void onQueued(DownloadTask task);

    void onStarted(DownloadTask task);

    void onSucceeded(DownloadTask task);

    void onFailed(DownloadTask task);

    void onStopped(DownloadTask task);

    void onStateChanged(DownloadTask task, int state);

}
