/*
 * Immutable value of one download task. Every field is final and is set once by the constructor.
 * TaskDatabase.read builds these from the columns of the same names, with file_name mapping to
 * fileName.
 */
package app.download.task;

/**
 * One stored download task, as TaskDatabase keeps it.
 */
public class TaskRecord {
    public final String id;
    public final String url;
    public final String path;
    public final String fileName;
    public final String referer;
    public final String cookie;
    public final int status;

    public TaskRecord(String id, String url, String path, String fileName, String referer, String cookie, int status) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.referer = referer;
        this.cookie = cookie;
        this.status = status;
    }
}
