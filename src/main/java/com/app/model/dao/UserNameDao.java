/*
 * Remembers login phone numbers with a date in a private SQLite database that each call opens,
 * creates the table in if missing, and closes. Methods are synchronized on the singleton, and
 * queryAll returns plain objects built from the rows, so the caller holds no cursor.
 */
package com.app.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserPhoneB;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers that logged in on this device (SQLite), offered again on the login screen.
 */
public class UserNameDao {
    private static final String TABLE = "user_phone";
    private static UserNameDao instance;

    public static synchronized UserNameDao getInstance() {
        if (instance == null) {
            instance = new UserNameDao();
        }
        return instance;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = RuntimeData.getInstance().getContext().openOrCreateDatabase("user_name.db", Context.MODE_PRIVATE, null);
        // user_phone is the primary key, so each number appears once; date orders the list in
        // queryAll.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (user_phone TEXT PRIMARY KEY, date INTEGER)");
        return db;
    }

    /** True when the number is stored already. */
    public synchronized boolean query(UserPhoneB phone) {
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT 1 FROM " + TABLE + " WHERE user_phone = ?", new String[]{phone.getUser_phone()})) {
            // moveToFirst is true when at least one row matched, which the key limits to one.
            return c.moveToFirst();
        }
    }

    public synchronized void insert(UserPhoneB phone) {
        ContentValues values = new ContentValues();
        values.put("user_phone", phone.getUser_phone());
        values.put("date", phone.getDate());
        try (SQLiteDatabase db = open()) {
            // Inserting a stored number fails on the key and insert returns -1 without throwing,
            // so the first date stays; delete first to refresh it.
            db.insert(TABLE, null, values);
        }
    }

    public synchronized void delete(UserPhoneB phone) {
        try (SQLiteDatabase db = open()) {
            db.delete(TABLE, "user_phone = ?", new String[]{phone.getUser_phone()});
        }
    }

    /** Every stored number, the most recent first. */
    public synchronized List<UserPhoneB> queryAll() {
        List<UserPhoneB> list = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT user_phone, date FROM " + TABLE + " ORDER BY date DESC", null)) {
            while (c.moveToNext()) {
                UserPhoneB phone = new UserPhoneB();
                phone.setUser_phone(c.getString(0));
                phone.setDate(c.getLong(1));
                list.add(phone);
            }
        }
        return list;
    }
}
