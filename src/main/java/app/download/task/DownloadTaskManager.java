/*
 * Keeps download tasks in an in-memory map keyed by id, runs them on a fixed thread pool, and
 * stores their records through TaskDatabase. Lookups try the map first and fall back to the
 * database, which rebuilds a task from its record. Adding or starting a task puts it in the map,
 * submits it to the executor and keeps the returned Future under the same id. Removing a task
 * takes it out of both maps and deletes its stored record. One shared instance comes from
 * getInstance, and a static helper builds a TLS socket factory from certificate streams.
 */
package app.download.task;

import android.content.Context;
import android.util.Log;

import com.app.data.TaskDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DownloadTaskManager implements DownloadController {
    /**
     * Log tag for the duplicate-task message in addTask.
     */
    public static final String TAG = "LLLVF";
    public Context context;
    public ExecutorService executor;
    public static volatile DownloadTaskManager instance;
    /**
     * Tasks held by this manager, keyed by task id; findTask and loadTask do not add
     * database-loaded tasks here, but startTask does.
     */
    public Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * Future of each submitted task, keyed by task id; submitting the same id again replaces the
     * earlier entry.
     */
    public Map<String, Future> futures;
    /**
     * Field initializers run before the constructor body, so init sees 5 here; changing this after
     * construction does not resize the pool.
     */
    public int threadCount = 5;
    public TaskDatabase database;

    public DownloadTaskManager() {
        init();
    }

    public DownloadTaskManager(Context context, InputStream certificate) {
        // The context must be set before init runs, because init passes it to TaskDatabase.
        this.context = context;
        init();
    }

    private void init() {
        executor = Executors.newFixedThreadPool(threadCount);
        futures = new HashMap<>();
        database = new TaskDatabase(context);
    }

    // Builds a TLS socket factory that trusts only the given certificates.
    public static SSLSocketFactory createSocketFactory(InputStream... certificates) {
        // Stays null if a failure occurs before SSLContext.getInstance returns, and the method
        // then returns null.
        SSLContext sSLContext = null;
        try {
            CertificateFactory c = CertificateFactory.getInstance("X.509");
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore; setCertificateEntry throws on a
            // keystore that was never loaded.
            ks.load(null);
            int index = 0;
            for (final InputStream ce : certificates) {
                // Each certificate is stored under its position as the alias, "0", "1" and so on,
                // so a later stream never overwrites an earlier one.
                ks.setCertificateEntry(Integer.toString(index++), c.generateCertificate(ce));
                if (ce != null) {
                    try {
                        ce.close();
                    } catch (IOException e) {
                    }
                }
            }
            sSLContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(ks);
            // No key managers are passed, so the context presents no client certificate.
            sSLContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (sSLContext != null) {
            return sSLContext.getSocketFactory();
        } else {
            return null;
        }
    }

    public static DownloadTaskManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Double-checked creation on the volatile instance. Only the first call's context and
     * certificate take effect.
     */
    public static DownloadTaskManager getInstance(Context context, final InputStream certificate) {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager(context, certificate);
                }
            }
        }
        return instance;
    }

    @Override
    public List<TaskRecord> getTaskRecords() {
        return database.queryAll();
    }

    @Override
    public DownloadTask findTask(String id) {
        // A database fallback returns a fresh object that is not cached, so two calls for an
        // uncached id give two separate task objects.
        DownloadTask task = getCachedTask(id);
        if (task == null) {
            task = loadTask(id);
        }
        return task;
    }

    @Override
    public void markWaiting(DownloadTask task) {
        task.setStatus(TaskStatus.QUEUED);
    }

    @Override
    public void markWaiting(String id) {
        DownloadTask task = findTask(id);
        // An id found neither in memory nor in the database is ignored.
        if (task != null)
            markWaiting(task);
    }

    @Override
    public List<DownloadTask> getTasks() {
        List<DownloadTask> tasks = null;
        List<TaskRecord> records = getTaskRecords();
        // Returns null, not an empty list, when the database holds no records.
        if (records != null && !records.isEmpty()) {
            tasks = new ArrayList<>();
            for (TaskRecord r : records) {
                // These objects are built from records and are separate from any cached instance
                // with the same id.
                DownloadTask task = DownloadTask.fromRecord(r);
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public DownloadTask startTask(String id) {
        DownloadTask task = getCachedTask(id);
        if (task != null) {
            // A cached task is submitted only when it is QUEUED; for example, a cached RUNNING or
            // PAUSED task is returned unchanged and nothing is submitted.
            if (task.getStatus() == TaskStatus.QUEUED) {
                task.setStatus(TaskStatus.NONE);
                Future f = executor.submit(task);
                futures.put(task.getId(), f);
            }
        } else {
            // An uncached task is loaded, cached and submitted whatever status its record holds.
            task = loadTask(id);
            if (task != null) {
                task.setStatus(TaskStatus.NONE);
                tasks.put(id, task);
                Future f = executor.submit(task);
                futures.put(task.getId(), f);
            }
        }
        return task;
    }

    @Override
    public DownloadTask addTask(DownloadTask task) {
        return addTask(task, null);
    }

    // Returns the existing task if it is already queued or running, otherwise null.
    @Override
    public DownloadTask addTask(DownloadTask task, TaskCallback callback) {

        DownloadTask origin = tasks.get(task.getId());
        if (origin != null) {
            // For example, if a task with id "a" is cached as RUNNING, adding another task "a"
            // returns the cached one and submits nothing.
            if (origin.getStatus() == TaskStatus.QUEUED || origin.getStatus() == TaskStatus.RUNNING) {
                Log.d(TAG, "task already exist");
                return origin;
            } else {
                // A cached entry with any other status is dropped so that the new object replaces
                // it.
                tasks.remove(task.getId());
            }
        }

        tasks.put(task.getId(), task);
        task.setStatus(TaskStatus.NEW);
        task.attachDatabase(database);
        task.setCallback(callback);

        // loadTask serves only as an existence check, so a record with status NEW is written only
        // when none is stored under this id; an existing record is left as it was.
        DownloadTask t = loadTask(task.getId());
        if (t == null) {
            TaskRecord record = new TaskRecord(
                    task.getId(),
                    task.getUrl(),
                    task.getPath(),
                    task.getFileName(),
                    task.getReferer(),
                    task.getCookie(),
                    task.getStatus());
            database.update(record);
        }

        // The task is submitted whether or not a record already existed, and its Future replaces
        // any earlier one for this id.
        Future f = executor.submit(task);
        futures.put(task.getId(), f);
        return null;
    }

    @Override
    public Map<String, DownloadTask> getTaskMap() {
        // Returns the live map, so any change a caller makes alters what the manager sees.
        return tasks;
    }

    @Override
    public void setListener(DownloadTask task, TaskCallback callback) {
        task.setListener(callback);
    }

    @Override
    public void removeTask(DownloadTask task) {
        // The task is cancelled first, then dropped from both maps, and its stored record is
        // deleted; PAUSED is set only on the object the caller holds.
        task.cancel();
        tasks.remove(task.getId());
        futures.remove(task.getId());
        task.setStatus(TaskStatus.PAUSED);
        database.delete(task.getId());
    }

    @Override
    public void removeTask(String id) {
        DownloadTask task = findTask(id);
        if (task != null)
            removeTask(task);
    }

    @Override
    public DownloadTask loadTask(String id) {
        DownloadTask task = null;
        TaskRecord record = database.query(id);
        if (record != null) {
            task = DownloadTask.fromRecord(record);
            // Each call builds a new task attached to the shared database, and the result is not
            // cached.
            task.attachDatabase(database);
        }
        return task;
    }

    @Override
    public DownloadTask getCachedTask(String id) {
        return tasks.get(id);
    }

    // Merges the in-memory tasks with the stored ones, skipping duplicates.
    @Override
    public List<DownloadTask> getAllTasks() {
        List<DownloadTask> storedTasks = getTasks();
        Map<String, DownloadTask> taskMap = getTaskMap();
        List<DownloadTask> tasks = new ArrayList<>();
        if (taskMap != null) {
            tasks.addAll(taskMap.values());
        }
        // When nothing is cached, the stored list is added as it is; otherwise a stored task is
        // added only when contains, and so DownloadTask.equals, finds no match among the cached
        // ones.
        if (tasks.isEmpty()) {
            if (storedTasks != null) {
                tasks.addAll(storedTasks);
            }
        } else {
            if (storedTasks != null) {
                for (DownloadTask t : storedTasks) {
                    if (!tasks.contains(t)) {
                        tasks.add(t);
                    }
                }
            }
        }
        return tasks;
    }

    @Override
    public void setCallback(DownloadTask task, TaskCallback callback) {
        task.setCallback(callback);
    }
}
