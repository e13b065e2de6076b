/*
 * Serves traffic-sign data from the bundled dmv_signal.db asset. A fixed list of SignsCategory
 * entries pairs each display name with a SQL condition. That condition is the kind of text
 * getSignsWhere appends after WHERE on the traffic_sign table, so a category's filter can be
 * passed straight to it. Each query closes its cursor and database before returning.
 */
package com.ixrenix.permit.practice.test.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.permit.practice.test.model.Signs;
import com.ixrenix.permit.practice.test.model.SignsCategory;

import java.util.ArrayList;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class SignsDatabase extends SQLiteAssetHelper {
    public SignsDatabase(Context context) {
        super(context, "dmv_signal.db", null, 1);
    }

    /**
     * The argument is pasted as raw SQL after "where", so it must be a complete condition such as
     * "category = 'warning'". An empty string leaves a bare WHERE, and rawQuery throws.
     */
    public ArrayList<Signs> getSignsWhere(String where) {
        ArrayList<Signs> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from traffic_sign where " + where, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 2 goes to the second constructor argument and column 1 to the third, the
                // reverse of their table order. The fourth argument is always an empty string.
                list.add(new Signs(cursor.getInt(0), cursor.getString(2), cursor.getString(1), ""));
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

    /**
     * Built in code rather than read from the database, with ids 1 to 6. The third and sixth
     * entries join two stored category values with OR, so one listed category covers both.
     */
    public ArrayList<SignsCategory> getSignsCategories() {
        ArrayList<SignsCategory> listCategories = new ArrayList<>();
        listCategories.add(new SignsCategory(1, "Warning Signs", "category = 'warning'"));
        listCategories.add(new SignsCategory(2, "Regulatory Signs", "category = 'regulation'"));
        listCategories.add(new SignsCategory(3, "Old & School Signs", "category = 'old_signs' or category = 'school'"));
        listCategories.add(new SignsCategory(4, "Service & Recreation Signs", "category = 'recreation'"));
        listCategories.add(new SignsCategory(5, "Guide Signs", "category = 'guide'"));
        listCategories.add(new SignsCategory(6, "Shapes & Colors", "category = 'colors' or category = 'shapes'"));
        return listCategories;
    }
}
