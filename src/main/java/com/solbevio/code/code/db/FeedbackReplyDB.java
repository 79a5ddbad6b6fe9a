package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.FeedbackReplyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the replies seen for feedback entries, kept as JSON in the database of
 * FeedbackDB. A reply belongs to an account through its feedback entry (fid).
 */
public class FeedbackReplyDB {
    static final String TABLE = "feedback_reply";
    private static FeedbackReplyDB instance;
    private FeedbackDB feedbackDB;

    private FeedbackReplyDB(Context context) {
        feedbackDB = FeedbackDB.getInstance(context);
    }

    public static synchronized FeedbackReplyDB getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackReplyDB(context);
        }
        return instance;
    }

    /** The stored replies of the account's entry fid, oldest first; empty when the entry is not stored. */
    public List<FeedbackReplyEntity> findAll(long accountId, long fid) {
        List<FeedbackReplyEntity> list = new ArrayList<>();
        Cursor cursor = feedbackDB.getReadableDatabase().rawQuery("SELECT r.json FROM " + TABLE + " r JOIN feedback f ON f.id = r.fid"
                + " WHERE f.account_id=? AND r.fid=? ORDER BY r.ts", new String[]{String.valueOf(accountId), String.valueOf(fid)});
        while (cursor.moveToNext()) {
            list.add(JsonMapper.fromJson(cursor.getString(0), FeedbackReplyEntity.class));
        }
        cursor.close();
        return list;
    }

    /** Adds the replies, replacing stored copies of the same ones. */
    public void create(List<FeedbackReplyEntity> replies) {
        SQLiteDatabase db = feedbackDB.getWritableDatabase();
        db.beginTransaction();
        try {
            for (FeedbackReplyEntity reply : replies) {
                ContentValues values = new ContentValues();
                values.put("id", reply.getId());
                values.put("fid", reply.getFid());
                values.put("ts", reply.getTs());
                values.put("json", JsonMapper.toJson(reply));
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
