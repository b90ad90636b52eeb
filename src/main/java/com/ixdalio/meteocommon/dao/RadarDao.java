/*
 * An SQLite helper with one table that holds one row per radar frame: type, address id, load time,
 * frame time and file path. saveRadar replaces all rows of a type and address at once, so the
 * table only ever has the latest frames of each.
 */
package com.ixdalio.meteocommon.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdalio.meteocommon.model.Radar;

/**
 * Keeps the frames of the last radar of each type and address.
 */
public class RadarDao extends SQLiteOpenHelper {

    public static final String TABLE = "radar_frame";

    public RadarDao(Context context) {
        // Schema version 1; onUpgrade does nothing.
        super(context, "radar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (type TEXT NOT NULL, address_id INTEGER NOT NULL,"
                + " load_date INTEGER NOT NULL, frame_time INTEGER NOT NULL, file TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the rows of the radar's type and address with its frames. Tasks of several types
     * save at once, each through its own helper, so the writes take turns.
     */
    public void saveRadar(Radar radar) {
        // The address and load date must have been set on the radar before it is saved; both are
        // read here and in the loop. The id goes in as text because selection arguments are
        // strings.
        String addressId = String.valueOf(radar.getAddress().getGeonameid());
        // The lock is on the class, not the instance, because each task opens its own helper on
        // the same file.
        synchronized (RadarDao.class) {
            SQLiteDatabase db = getWritableDatabase();
            // The delete and the inserts commit together: if any step throws, no successful mark
            // is set and the old rows stay.
            db.beginTransaction();
            try {
                db.delete(TABLE, "type = ? AND address_id = ?", new String[]{radar.getType(), addressId});
                for (int i = 0; i < radar.getFrameCount(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("type", radar.getType());
                    values.put("address_id", radar.getAddress().getGeonameid());
                    values.put("load_date", radar.getLoadDate().getTimeInMillis());
                    values.put("frame_time", radar.getFrame(i).getCalendar().getTimeInMillis());
                    values.put("file", radar.getFrame(i).getFile().getPath());
                    db.insert(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // The database is closed after every save, still inside the lock.
                close();
            }
        }
    }
}
