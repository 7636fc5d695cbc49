/*
 * Keeps one status string per game id in a private SQLite database; each call opens it, creates
 * the table if missing, and closes it again when done. The singleton's methods are synchronized,
 * so its reads and writes run one at a time.
 */
package com.app.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GameStatusB;

/**
 * The status of each game invitation (SQLite), as the websocket reported it last.
 */
public class GameStatusDao {
    private static final String TABLE = "game_status";
    private static GameStatusDao instance;

    public static synchronized GameStatusDao getInstance() {
        if (instance == null) {
            instance = new GameStatusDao();
        }
        return instance;
    }

    private SQLiteDatabase open() {
        // Needs the Context that RuntimeData holds; every method calls this and closes the result
        // in try-with-resources.
        SQLiteDatabase db = RuntimeData.getInstance().getContext().openOrCreateDatabase("game_status.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (game_id TEXT PRIMARY KEY, game_status TEXT)");
        return db;
    }

    /** The stored row of the game's id, or null. */
    public synchronized GameStatusB query(GameStatusB game) {
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT game_status FROM " + TABLE + " WHERE game_id = ?", new String[]{game.getGame_id()})) {
            if (!c.moveToFirst()) {
                return null;
            }
            GameStatusB result = new GameStatusB();
            // The id is copied from the argument, since only the status column is selected.
            result.setGame_id(game.getGame_id());
            result.setGame_status(c.getString(0));
            return result;
        }
    }

    public synchronized void insert(GameStatusB game) {
        ContentValues values = new ContentValues();
        values.put("game_id", game.getGame_id());
        values.put("game_status", game.getGame_status());
        try (SQLiteDatabase db = open()) {
            // An id already stored breaks the primary key, and SQLiteDatabase.insert then returns
            // -1 instead of throwing, so the old row stays.
            db.insert(TABLE, null, values);
        }
    }

    public synchronized void updata(GameStatusB game) {
        ContentValues values = new ContentValues();
        values.put("game_status", game.getGame_status());
        try (SQLiteDatabase db = open()) {
            // An id with no row updates nothing.
            db.update(TABLE, values, "game_id = ?", new String[]{game.getGame_id()});
        }
    }
}
