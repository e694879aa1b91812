/*
 * Operations for tracking download tasks by id: finding them in memory or in storage, queuing and
 * starting them, adding them with an optional callback, removing them, and listing stored records
 * alongside live task objects.
 */
package app.download.task;

import java.util.List;
import java.util.Map;

public interface DownloadController {

    List<TaskRecord> getTaskRecords();

    DownloadTask findTask(String id);

    void markWaiting(DownloadTask task);

    void markWaiting(String id);

    List<DownloadTask> getTasks();

    DownloadTask startTask(String id);

    DownloadTask addTask(DownloadTask task);

    DownloadTask addTask(DownloadTask task, TaskCallback callback);

    Map<String, DownloadTask> getTaskMap();

    void setListener(DownloadTask task, TaskCallback callback);

    void removeTask(DownloadTask task);

    void removeTask(String id);

    DownloadTask loadTask(String id);

    DownloadTask getCachedTask(String id);

    List<DownloadTask> getAllTasks();

    void setCallback(DownloadTask task, TaskCallback callback);

}
