/*
 * Loads every row of the taplo_guide table from the bundled taplo.db asset into TaploModel
 * objects. It copies columns 0 to 4 in order as id, title, subtitle, detail and image, through
 * setters on a freshly built model.
 */
package com.ixrenix.permit.practice.test.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.permit.practice.test.model.TaploModel;

import java.util.ArrayList;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class TaploDatabase extends SQLiteAssetHelper {
    public TaploDatabase(Context context) {
        super(context, "taplo.db", null, 1);
    }

    /**
     * Returns all guides in the order SQLite yields them, since there is no ORDER BY; an empty
     * table gives an empty list. Cursor and database are both closed before the list is returned,
     * so callers get plain objects with no open connection.
     */
    public ArrayList<TaploModel> getTaploGuides() {
        ArrayList<TaploModel> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from taplo_guide;", null);
        if (cursor.moveToFirst()) {
            do {
                TaploModel taploModel = new TaploModel();
                taploModel.setId(cursor.getInt(0));
                taploModel.setTitle(cursor.getString(1));
                taploModel.setSubTitle(cursor.getString(2));
                taploModel.setDetail(cursor.getString(3));
                taploModel.setImage(cursor.getString(4));
                list.add(taploModel);
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        try {
            db.close();
        } catch (Exception e) {
        }
        return list;
    }
}
