/*
 * Reads state-specific FAQ entries from the bundled dmv_faq.db asset database, which
 * SQLiteAssetHelper copies into place on first open. Each query opens the database and builds
 * FAQModel objects from columns 0, 2 and 3 of the faq table. It then closes the cursor and the
 * database before returning, so no connection stays open between calls.
 */
package com.ixrenix.permit.practice.test.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.permit.practice.test.model.FAQModel;

import java.util.ArrayList;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class FaqDatabase extends SQLiteAssetHelper {
    public FaqDatabase(Context context) {
        super(context, "dmv_faq.db", null, 1);
    }

    /**
     * Returns every faq row whose state_id equals the given number, in the order SQLite yields
     * them. An id with no rows gives an empty list, not null.
     */
    public ArrayList<FAQModel> getFaqsByState(int id_state) {
        ArrayList<FAQModel> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from faq where state_id = " + id_state, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(new FAQModel(cursor.getInt(0), cursor.getString(2), cursor.getString(3)));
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
     * Picks one of the state's rows at random with ORDER BY RANDOM() LIMIT 1, so repeated calls
     * can return different entries. Returns null when the state has no FAQ rows.
     */
    public FAQModel getRandomFaq(int id_state) {
        FAQModel faqModel = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from faq where state_id = " + id_state + " ORDER BY RANDOM() LIMIT 1", null);
        if (cursor.moveToFirst()) {
            faqModel = new FAQModel(cursor.getInt(0), cursor.getString(2), cursor.getString(3));
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        try {
            db.close();
        } catch (Exception e) {
        }
        return faqModel;
    }
}
