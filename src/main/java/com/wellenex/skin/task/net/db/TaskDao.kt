package com.wellenex.skin.task.net.db

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.wellenex.skin.AppContext
import com.wellenex.skin.model.TaskEntity

/**
 * The download tasks stored on the device: one row per task id in a local SQLite database.
 */
object TaskDao {
    /**
     * One row per taskId: the primary key is what lets insert replace an earlier row instead of
     * adding a second one.
     */
    private const val TABLE = "task"
    private var helper: Helper? = null

    private class Helper(val application: Application) :
        SQLiteOpenHelper(application, "skin_task.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (taskId TEXT PRIMARY KEY NOT NULL, status TEXT, bundle TEXT, " +
                    "name TEXT, icon TEXT, downloadUrl TEXT, savePath TEXT, downloadId INTEGER, " +
                    "downloadTime INTEGER, installTime INTEGER, openTime INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    @Synchronized
    private fun db(): SQLiteDatabase {
        val application = AppContext.application
        // The helper belongs to the application object it was built with. A different application
        // closes it and opens a new helper on the same file.
        if (helper?.application != application) {
            helper?.close()
            helper = Helper(application)
        }
        // @Synchronized keeps two threads from swapping the helper at the same moment. The
        // database opens on the first call.
        return helper!!.writableDatabase
    }

    /** Stores the task, replacing a stored task of the same id. */
    fun insert(task: TaskEntity) {
        val values = ContentValues().apply {
            put("taskId", task.taskId)
            // Status is stored by enum name, so renaming a constant leaves stored rows under the
            // old name.
            put("status", task.status.name)
            put("bundle", task.bundle)
            put("name", task.name)
            put("icon", task.icon)
            put("downloadUrl", task.downloadUrl)
            put("savePath", task.savePath)
            put("downloadId", task.downloadId)
            put("downloadTime", task.downloadTime)
            put("installTime", task.installTime)
            put("openTime", task.openTime)
        }
        // CONFLICT_REPLACE deletes the row with the same taskId and inserts this one. Every column
        // is rewritten, not merged with the old row.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
