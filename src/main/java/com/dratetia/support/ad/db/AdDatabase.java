package com.dratetia.support.ad.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.model.AdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer cache: one row per bundle in a local SQLite database of the configured application.
 */
public final class AdDatabase {

    /**
     * The one cache for the process. The helper behind it follows whichever application is
     * configured at each call.
     */
    public static final AdDatabase INSTANCE = new AdDatabase();

    private static final String TABLE = "ad_model";
    /**
     * The column order must match the AdModel constructor's argument order, because query reads
     * columns by index 0 to 12. adBundle is the primary key, so a bundle has at most one row.
     */
    private static final String SCHEMA = "CREATE TABLE " + TABLE + " ("
            + "adBundle TEXT PRIMARY KEY NOT NULL, adDownloadUrl TEXT, adName TEXT, adIcon TEXT, "
            + "adCompany TEXT, adDesc TEXT, adVersion TEXT, invoke TEXT, adSourceType TEXT, "
            + "adFormType TEXT, savePath TEXT, createTime INTEGER, adId TEXT)";

    private Helper helper;

    private AdDatabase() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        final Application application;

        Helper(Application application) {
            super(application, "ad_cache.db", null, 1);
            this.application = application;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SCHEMA);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent callers never build two helpers. The helper is compared with
     * the configured application by identity, and a different application closes the old helper
     * before a new one opens.
     */
    private synchronized SQLiteDatabase db() {
        Application application = AdSdkManager.INSTANCE.getConfig().getApplication();
        if (helper == null || helper.application != application) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(application);
        }
        // The first call creates the database file and runs onCreate, which makes the table.
        return helper.getWritableDatabase();
    }

    private List<AdModel> query(String selection, String... args) {
        List<AdModel> models = new ArrayList<>();
        // Null columns select every column in declaration order, which is what the index reads
        // below rely on. The cursor is closed even when reading fails.
        try (Cursor c = db().query(TABLE, null, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                models.add(new AdModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getString(10), c.getString(11), c.getString(12)));
            }
        }
        return models;
    }

    public AdModel findByBundle(String adBundle) {
        List<AdModel> models = query("adBundle = ?", adBundle);
        // The primary key allows at most one match, so taking the first match loses nothing.
        return models.isEmpty() ? null : models.get(0);
    }

    public boolean hasBundle(String adBundle) {
        return findByBundle(adBundle) != null;
    }

    public boolean hasSourceType(String adSourceType) {
        return !findBySource(adSourceType).isEmpty();
    }

    public List<AdModel> findAll() {
        // With no selection and no arguments, every row is returned.
        return query(null);
    }

    public List<AdModel> findByForm(String formType) {
        return query("adFormType = ?", formType);
    }

    public List<AdModel> findBySource(String sourceType) {
        return query("adSourceType = ?", sourceType);
    }

    /**
     * Replaces the row of the model's bundle.
     */
    public void insert(AdModel model) {
        // CONFLICT_REPLACE deletes any row with the same adBundle and then inserts this one. A
        // bundle's row is therefore added or overwritten, never duplicated.
        db().insertWithOnConflict(TABLE, null, values(model), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(AdModel model) {
        // Only an existing row of the bundle is changed. An absent bundle is not added, unlike
        // insert.
        db().update(TABLE, values(model), "adBundle = ?", new String[]{model.getAdBundle()});
    }

    /**
     * Deletes the rows built more than expiryMillis ago.
     */
    public void deleteExpired(long expiryMillis) {
        // Example: at now = 1,000,000 with expiryMillis = 600,000, the cutoff is 400,000, and rows
        // whose createTime is below it are deleted. An expiryMillis of 0 deletes every row created
        // before now.
        String cutoff = String.valueOf(System.currentTimeMillis() - expiryMillis);
        // createTime has INTEGER affinity, so SQLite compares this text cutoff as a number.
        db().delete(TABLE, "createTime < ?", new String[]{cutoff});
    }

    private static ContentValues values(AdModel m) {
        ContentValues v = new ContentValues();
        v.put("adBundle", m.getAdBundle());
        v.put("adDownloadUrl", m.getAdDownloadUrl());
        v.put("adName", m.getAdName());
        v.put("adIcon", m.getAdIcon());
        v.put("adCompany", m.getAdCompany());
        v.put("adDesc", m.getAdDesc());
        v.put("adVersion", m.getAdVersion());
        v.put("invoke", m.getInvoke());
        v.put("adSourceType", m.getAdSourceType());
        v.put("adFormType", m.getAdFormType());
        v.put("savePath", m.getSavePath());
        // The text is stored in an INTEGER-affinity column, so numeric text is kept as an integer.
        v.put("createTime", m.getCreateTime());
        v.put("adId", m.getAdId());
        return v;
    }
}
