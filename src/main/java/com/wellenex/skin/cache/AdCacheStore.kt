package com.wellenex.skin.cache

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dratetia.support.ad.base.AdDownloadManager
import com.wellenex.skin.AppContext
import com.wellenex.skin.model.AdRecord

/**
 * The clicked download ads waiting for their app's install (AdTrackingHelper): one AdRecord per
 * app bundle (adAppBundle) in a local SQLite database of the app.
 */
class AdCacheStore {

    private class Helper(val application: Application) :
        SQLiteOpenHelper(application, "skin_ad_record.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (" + COLUMNS.joinToString(", ") {
                    // adAppBundle is the primary key, so the table holds one row per bundle. Every
                    // other column is TEXT, adDisplayType and time included.
                    if (it == KEY) "$it TEXT PRIMARY KEY NOT NULL" else "$it TEXT"
                } + ")"
            )
        }

        /**
         * Empty: at a higher version the existing table is kept as it stands, with no migration.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    companion object {
        private const val TABLE = "ad_record"
        private const val KEY = "adAppBundle"
        private val COLUMNS = arrayOf(
            "adKey", "source", "siteSet", "action", "type", "bundle", "adDisplayType", "descAd",
            "material", "scheme", "downloadUrl", "h5Local", "adAppName", KEY, "adAppVersion",
            "adAppCompany", "uuid", "time"
        )
        private var helper: Helper? = null

        @Synchronized
        private fun db(): SQLiteDatabase {
            val application = AppContext.application
            // A new helper is built when AppContext holds another Application than the open one.
            // Synchronized, so two threads cannot build two helpers.
            if (helper?.application != application) {
                helper?.close()
                helper = Helper(application)
            }
            return helper!!.writableDatabase
        }

        private fun query(selection: String?, vararg args: String): List<AdRecord> {
            val records = mutableListOf<AdRecord>()
            // The cursor indexes follow COLUMNS, which follows AdRecord's constructor order. A
            // null adDisplayType or time reads as "".
            db().query(TABLE, COLUMNS, selection, args, null, null, null).use { c ->
                while (c.moveToNext()) {
                    records.add(
                        AdRecord(
                            c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6) ?: "", c.getString(7),
                            c.getString(8), c.getString(9), c.getString(10), c.getString(11),
                            c.getString(12), c.getString(13), c.getString(14), c.getString(15),
                            c.getString(16), c.getString(17) ?: ""
                        )
                    )
                }
            }
            return records
        }

        private fun values(r: AdRecord) = ContentValues().apply {
            // Same order as COLUMNS. A new field must be added here, to COLUMNS and to the
            // constructor call in query alike.
            listOf(
                r.adKey, r.source, r.siteSet, r.action, r.type, r.bundle, r.adDisplayType, r.descAd,
                r.material, r.scheme, r.downloadUrl, r.h5Local, r.adAppName, r.adAppBundle,
                r.adAppVersion, r.adAppCompany, r.uuid, r.time
            ).forEachIndexed { i, value -> put(COLUMNS[i], value) }
        }

        fun queryAll(): List<AdRecord>? = query(null)

        /**
         * A null bundle answers null without querying.
         */
        fun queryByBundle(bundle: String?): AdRecord? =
            if (bundle == null) null else query("$KEY = ?", bundle).firstOrNull()

        fun contains(bundle: String?): Boolean = queryByBundle(bundle) != null

        fun insert(record: AdRecord) {
            // On a bundle already stored, the row is replaced, so the later click's record wins.
            db().insertWithOnConflict(TABLE, null, values(record), SQLiteDatabase.CONFLICT_REPLACE)
        }

        /** Replaces the record of the record's bundle. */
        fun update(record: AdRecord) {
            // Only changes an existing row; a bundle with no row stays absent, since update never
            // inserts.
            db().update(TABLE, values(record), "$KEY = ?", arrayOf(record.adAppBundle))
        }

        fun deleteByBundle(bundle: String?) {
            if (bundle != null) db().delete(TABLE, "$KEY = ?", arrayOf(bundle))
        }

        fun isAppInstalled(bundle: String?): Boolean = AdDownloadManager.INSTANCE.isAppInstalled(bundle)
    }
}
