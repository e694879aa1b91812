/*
 * Downloads one URL into a file as a Runnable, going to RUNNING and then DONE, FAILED or an early
 * stop. Every status change goes through setStatus, which saves a record to the attached database
 * and then tells the callback and the listener. cancel may come from another thread, and its
 * volatile flag is checked before, during and after the transfer. A cancelled transfer ends with
 * onStopped instead of DONE or FAILED. Equality and hashing use only the id.
 */
package app.download.task;

import android.text.TextUtils;

import com.app.data.TaskDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: fetches url into path/fileName on a DownloadTaskManager worker thread. Each state
 * change is stored in the attached TaskDatabase and reported to the callback and the listener
 * (on the worker thread).
 */
public class DownloadTask implements Runnable {
    private final String id;
    private final String url;
    private final String path;
    private final String fileName;
    private final String referer;
    private final String cookie;
    /**
     * Volatile because cancel and getStatus run on threads other than the worker inside run().
     */
    private volatile int status = TaskStatus.NEW;
    private volatile boolean cancelled;
    private TaskDatabase database;
    private TaskCallback callback;
    private TaskCallback listener;

    public DownloadTask(String id, String url, String path, String fileName) {
        this(id, url, path, fileName, null, null);
    }

    public DownloadTask(String id, String url, String path, String fileName, String referer, String cookie) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.referer = referer;
        this.cookie = cookie;
    }

    /** Rebuilds a task from its stored record. */
    public static DownloadTask fromRecord(TaskRecord record) {
        DownloadTask task = new DownloadTask(record.id, record.url, record.path, record.fileName, record.referer, record.cookie);
        // Restores the stored status without setStatus, so rebuilding a task writes no record and
        // fires no callbacks.
        task.status = record.status;
        return task;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getReferer() {
        return referer;
    }

    public String getCookie() {
        return cookie;
    }

    public int getStatus() {
        return status;
    }

    /** NEW and NONE hand the task to the executor again, so an earlier cancel no longer holds. */
    public void setStatus(int status) {
        this.status = status;
        if (status == TaskStatus.NEW || status == TaskStatus.NONE) {
            cancelled = false;
        }
        if (database != null) {
            database.update(new TaskRecord(id, url, path, fileName, referer, cookie, status));
        }
        // The callback hears each change before the listener, and both run on whichever thread
        // called setStatus.
        notify(callback, status);
        notify(listener, status);
    }

    public void attachDatabase(TaskDatabase database) {
        this.database = database;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /** Stops the transfer; the task is PAUSED and keeps its partial file. */
    public void cancel() {
        cancelled = true;
        // PAUSED reaches onPaused and onStateChanged before onCancelled; a transfer still in its
        // loop then reports onStopped as well.
        setStatus(TaskStatus.PAUSED);
        if (callback != null) callback.onCancelled();
        if (listener != null) listener.onCancelled();
    }

    @Override
    public void run() {
        // A task cancelled before it starts runs nothing and reports nothing.
        if (cancelled) {
            return;
        }
        setStatus(TaskStatus.RUNNING);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(referer)) connection.setRequestProperty("Referer", referer);
            if (!TextUtils.isEmpty(cookie)) connection.setRequestProperty("Cookie", cookie);
            // Checks the status class: 404 / 100 is 4, so it throws and ends as FAILED below,
            // while 206 / 100 is 2 and passes.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File dir = new File(path);
            dir.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read of up to 8192 bytes, so a cancel takes effect within
                    // one buffer; the return still closes the streams and disconnects.
                    if (cancelled) {
                        stopped();
                        return;
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (cancelled) {
                stopped();
            } else {
                setStatus(TaskStatus.DONE);
            }
        } catch (IOException e) {
            if (cancelled) {
                stopped();
            } else {
                setStatus(TaskStatus.FAILED);
            }
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Reports a stop without changing status, so the task keeps the PAUSED status cancel set.
     */
    private void stopped() {
        if (callback != null) callback.onStopped(this);
        if (listener != null) listener.onStopped(this);
    }

    private void notify(TaskCallback cb, int state) {
        if (cb == null) return;
        // Each known status first gets its own callback; any other value, such as NEW, gets only
        // onStateChanged.
        switch (state) {
            case TaskStatus.QUEUED: cb.onQueued(this); break;
            case TaskStatus.RUNNING: cb.onStarted(this); break;
            case TaskStatus.PAUSED: cb.onPaused(this); break;
            case TaskStatus.DONE: cb.onSucceeded(this); break;
            case TaskStatus.FAILED: cb.onFailed(this); break;
            default: break;
        }
        cb.onStateChanged(this, state);
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks with the same id are equal whatever their URL or file, so a set holds one task
        // per id.
        return o instanceof DownloadTask && id.equals(((DownloadTask) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
