/*
 * SQLite store of download tasks: update writes one row per TaskRecord keyed by id, and queryAll
 * and query both read through the private read helper, which maps each row back to a TaskRecord.
 * Every public method is synchronized on the instance, so one TaskDatabase serializes its reads
 * and writes.
 */
package com.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.task.TaskRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's task store: one row per task id in the SQLite file "download_tasks.db".
 */
public class TaskDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "tasks";

    public TaskDatabase(Context context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate when the file is first opened, and
        // calls onUpgrade only when this number grows past the stored one.
        super(context, "download_tasks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, path TEXT, file_name TEXT,"
                + " referer TEXT, cookie TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<TaskRecord> queryAll() {
        return read(null, null);
    }

    public synchronized TaskRecord query(String id) {
        List<TaskRecord> records = read("id = ?", new String[]{id});
        // Null when no row has the id; the primary key allows at most one.
        return records.isEmpty() ? null : records.get(0);
    }

    /** Inserts the record, or replaces the one with the same id. */
    public synchronized void update(TaskRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("url", record.url);
        values.put("path", record.path);
        values.put("file_name", record.fileName);
        values.put("referer", record.referer);
        values.put("cookie", record.cookie);
        values.put("status", record.status);
        // With id as the primary key, CONFLICT_REPLACE deletes an existing row with the same id
        // before inserting. Saving the same task twice leaves one row with the newer values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    private List<TaskRecord> read(String selection, String[] args) {
        List<TaskRecord> records = new ArrayList<>();
        // A null selection returns every row. Try-with-resources closes the cursor even when
        // getColumnIndexOrThrow throws for a missing column.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                records.add(new TaskRecord(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("path")),
                        c.getString(c.getColumnIndexOrThrow("file_name")),
                        c.getString(c.getColumnIndexOrThrow("referer")),
                        c.getString(c.getColumnIndexOrThrow("cookie")),
                        c.getInt(c.getColumnIndexOrThrow("status"))));
            }
        }
        return records;
    }
}
