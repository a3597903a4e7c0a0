/*
 * Keeps a persistent list of payment orders, each with an order number, a retry count and a client
 * id, in the info table opened through PayDatebase. init must run before the other methods,
 * because each query uses the writable database it opens. getPriorityOrder loads the row with the
 * fewest retries into the orderNum, times and clientID fields, and callers read them back through
 * the getters. updateInfo then either stores a new retry count or deletes the order once the count
 * reaches RETRY_TIME.
 */
package com.privevia.sdk.ysdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayDataManager {

    /**
     * Created on the first getInstance call and dropped by clearInstance.
     */
    private static PayDataManager sInstance;

    private SQLiteDatabase dataBase;

    private Context mContext;

    private PayDatebase payDatebase;

    /**
     * Together with times and clientID, holds the last row loaded by getPriorityOrder.
     */
    private String orderNum;

    private int times;

    private String clientID;

    /**
     * updateInfo deletes an order once its new count is 5 or more, the same limit that
     * deleteOverTimes writes into its query.
     */
    private final int RETRY_TIME = 5;


    public void initDataBase(Context context) {
        payDatebase = new PayDatebase(context);
        dataBase = payDatebase.getWritableDatabase();
    }

    public void init(Context context) {
        mContext = context;
        initDataBase(mContext);
    }

    public static PayDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayDataManager();
        }

        return sInstance;
    }

    /**
     * After this call, getInstance returns a new manager whose database is null until init runs
     * again.
     */
    public void clearInstance() {
        dataBase.close();

        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * Passing null for _id lets AUTOINCREMENT assign it; the values must follow the column order
     * ordernum, times, clientid.
     */
    public void addInfo(String OrderNo,int time,String clientid) {
        dataBase.beginTransaction();
        try {
            dataBase.execSQL("INSERT INTO info VALUES (null,?,?,?)",new Object[]{String.valueOf(OrderNo),time,clientid});
            dataBase.setTransactionSuccessful();
        }finally {
            dataBase.endTransaction();
        }
    }

    /**
     * Columns are named explicitly. If clientid is null, the NOT NULL constraint makes execSQL
     * throw, and endTransaction then rolls the insert back.
     */
    public void addInfotest(String OrderNo,int time,String clientid) {
        dataBase.beginTransaction();
        try {

            dataBase.execSQL("INSERT INTO info (ordernum,times,clientid) VALUES (?,?,?)", new Object[] {
                    OrderNo, time, clientid
            });
            dataBase.setTransactionSuccessful();

        }finally {
            dataBase.endTransaction();
        }
    }

    /**
     * Removes every row with this order number, including duplicates.
     */
    public void deleteByOrderNo(String OrderNum) {
        String[] arg = new String[]{OrderNum};
        dataBase.delete(PayDatebase.DB_TABLE_NAME, "ordernum=?", arg);
    }

    public void deleteOverTimes(){
        dataBase.delete(PayDatebase.DB_TABLE_NAME, "times>=5" , null);
    }

    /**
     * ordernum is NOT NULL, so this returns true exactly when the table has no rows.
     */
    public boolean isTableNull() {
        Cursor cursor = dataBase.rawQuery("select * from info where ordernum is not null", null);
        int amount = cursor.getCount();
        Log.i("phenix",""+cursor.getCount());
        cursor.close();
        return amount <= 0;
    }

    /**
     * The loop runs at most once, so only the first row by ascending times is loaded. On an empty
     * table it returns false and leaves the cached fields unchanged.
     */
    public boolean getPriorityOrder() {
        Map<Integer,String> payInfo = new HashMap<>();
        Cursor cursor = dataBase.rawQuery("select * from info order by times asc", null);
        boolean isSuccess = cursor.moveToFirst();
        while (isSuccess) {
            setOrderNum(cursor.getString(cursor.getColumnIndex("ordernum")));
            setTimes(cursor.getInt(cursor.getColumnIndex("times")));
            setClientID(cursor.getString(cursor.getColumnIndex("clientid")));
            break;
        }

        cursor.close();
        return isSuccess;
    }

    /**
     * For example, time 4 stores times = 4, while time 5 deletes the row instead.
     */
    public void updateInfo(String orderNum,int time) {
        if (time >= RETRY_TIME) {
            deleteByOrderNo(orderNum);
        }else{
            String sql ="UPDATE info SET times = ? WHERE ordernum = ?";
            dataBase.execSQL(sql, new Object[]{time, String.valueOf(orderNum)});
        }
    }

    public void clearTable(){
        dataBase.execSQL("DELETE FROM info");
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

}
