/*
 * Pick-up photo record of each order (a JSON map of the photo paths, the place and "isSuccess"),
 * kept in SQLite.
 */
package view.view4control;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kulala.staticsfunc.static_system.OJsonGet;

import common.GlobalContext;

/**
 * Keeps one row per order number in a single table. Rows are written whole and read back as the
 * raw JSON string, which callers parse.
 */
public class ManagerSQLOrderUpLoadInfo extends SQLiteOpenHelper {
    private static ManagerSQLOrderUpLoadInfo instance;

    private ManagerSQLOrderUpLoadInfo() {
        // Opens version 1 of order_upload.db; onCreate builds the table on the first open.
        super(GlobalContext.getContext(), "order_upload.db", null, 1);
    }

    public static ManagerSQLOrderUpLoadInfo getInstance() {
        if (instance == null) instance = new ManagerSQLOrderUpLoadInfo();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // orderNum is the primary key, which lets the insert below replace an order's earlier
        // record.
        db.execSQL("CREATE TABLE upload_info (orderNum TEXT PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setOderNumAndUpLoadInfo(String orderNum, String info) {
        ContentValues values = new ContentValues();
        values.put("orderNum", orderNum);
        values.put("info", info);
        // CONFLICT_REPLACE overwrites any row with the same order number, so the latest info wins.
        // Saving an order twice leaves one row, with the second info.
        getWritableDatabase().insertWithOnConflict("upload_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getUpLoadInfo(String orderNum) {
        // The order number is bound as a query argument, and try-with-resources closes the cursor
        // on every path.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT info FROM upload_info WHERE orderNum = ?",
                new String[]{orderNum})) {
            // Returns null when the order has no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** True once the order's photos were submitted ("isSuccess" is "true"). */
    public boolean checkLocalCanUpLoad(String orderNum) {
        String info = getUpLoadInfo(orderNum);
        if (info == null) return false;
        // The stored string must be a JSON object, or the parse throws.
        JsonObject jo = JsonParser.parseString(info).getAsJsonObject();
        // Compared as a string, so only a stored "true" passes, and a missing record returns false
        // above.
        return "true".equals(OJsonGet.getString(jo, "isSuccess"));
    }
}
