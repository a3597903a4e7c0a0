/*
 * Opens the SQLite file that holds PayDataManager's pending payment table and creates that table
 * on first use.
 */
package com.privevia.sdk.ysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PayDatebase extends SQLiteOpenHelper{

    public static final String DB_NAME = "jiuwanysdkpay.db";

    private static final int DB_VERSION = 1;

    public static final String DB_TABLE_NAME = "info";

    public PayDatebase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row gets an autoincrement _id; ordernum, times and clientid must all be non-null.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + DB_TABLE_NAME
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, ordernum TEXT NOT NULL, times INTEGER NOT NULL, clientid TEXT NOT NULL)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
