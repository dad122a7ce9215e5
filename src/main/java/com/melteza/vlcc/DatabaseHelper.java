/*
 * Stores pushed message texts in one SQLite table, each with an auto-increment id and a
 * millisecond timestamp, and reads them back newest first. insertMsg and getAllMsg each open the
 * database and close it before returning, so no connection stays open between calls. PushMsgList
 * fills its list from getAllMsg.
 */
package com.melteza.vlcc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pushmessages.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table and every stored
     * message.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_MSG = "pushmsg";
    private static final String KEY_ID = "id";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TIME = "time";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MSG + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_MESSAGE + " TEXT, " + KEY_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSG);
        onCreate(db);
    }

    public void insertMsg(String message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE, message);
        // Insertion time in epoch milliseconds; getAllMsg sorts on it.
        values.put(KEY_TIME, System.currentTimeMillis());
        db.insert(TABLE_MSG, null, values);
        db.close();
    }

    public ArrayList<String> getAllMsg() {
        ArrayList<String> msglist = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the message column is fetched, so index 0 below is that text. Rows stored in the
        // same millisecond fall back to id order, higher id first.
        Cursor cursor = db.query(TABLE_MSG, new String[]{KEY_MESSAGE}, null, null, null, null,
                KEY_TIME + " DESC, " + KEY_ID + " DESC");
        while (cursor.moveToNext()) {
            msglist.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return msglist;
    }
}
