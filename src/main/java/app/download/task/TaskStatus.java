package app.download.task;

/**
 * Integer status codes for a download task; the manager moves tasks between NEW, QUEUED, NONE and
 * PAUSED.
 */
public class TaskStatus {
    public static final int NONE = -1;
    public static final int NEW = 0;
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int PAUSED = 3;
    public static final int DONE = 4;
    public static final int FAILED = 5;
    public static final int QUEUED = 6;
}
