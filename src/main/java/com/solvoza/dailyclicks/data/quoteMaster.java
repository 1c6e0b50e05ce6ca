/*
 * Holds one picture quote and, in static methods, reads and writes the "quotes" SQLite table. Each
 * call opens a new DbHelper on MyApplication.mContext and closes the database before returning, so
 * no connection is held between calls. addQuote writes every field, but query fills only id, quote
 * text and star. The id comes from the database on insert, and saveStar relies on it to find the
 * row.
 */
package com.solvoza.dailyclicks.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvoza.dailyclicks.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture quote, and the SQLite table that stores them.
 */
public class quoteMaster {
    private static final String TABLE = "quotes";

    private int id;
    private String quoteText;
    private String description;
    private String category;
    private String author;
    /**
     * 1 marks a starred quote and 0 an unstarred one; getStarredQuotes matches exactly 1.
     */
    private int star;
    private String language;
    private String dummyflag;
    private long createdOn;

    public int getId() {
        return id;
    }

    public String getQuoteText() {
        return quoteText;
    }

    public int get_star() {
        return star;
    }

    public void setQuoteText(String quoteText) {
        this.quoteText = quoteText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void set_star(int star) {
        this.star = star;
    }

    public void set_language(String language) {
        this.language = language;
    }

    public void set_dummyflag(String dummyflag) {
        this.dummyflag = dummyflag;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // onUpgrade is empty, so raising this version number leaves the existing table as it
            // is.
            super(context, "dailyclicks.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT ids only grow, so sorting by id gives insertion order, which
            // getAllQuotes relies on.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, quotetext TEXT,"
                    + " description TEXT, category TEXT, author TEXT, star INTEGER, language TEXT,"
                    + " dummyflag TEXT, createdon INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static void addQuote(quoteMaster quote) {
        ContentValues values = new ContentValues();
        values.put("quotetext", quote.quoteText);
        values.put("description", quote.description);
        values.put("category", quote.category);
        values.put("author", quote.author);
        values.put("star", quote.star);
        values.put("language", quote.language);
        values.put("dummyflag", quote.dummyflag);
        values.put("createdon", quote.createdOn);
        SQLiteDatabase db = new DbHelper(MyApplication.mContext).getWritableDatabase();
        // insert returns the new row id, or -1 on failure, and that value becomes the quote's id;
        // the cast keeps only the int range.
        quote.id = (int) db.insert(TABLE, null, values);
        db.close();
    }

    /**
     * Every quote in the order added.
     */
    public static List<quoteMaster> getAllQuotes() {
        return query(null, null);
    }

    public static List<quoteMaster> getStarredQuotes() {
        // The argument is bound as the string "1"; SQLite applies the column's INTEGER affinity in
        // the comparison, so it matches the number 1.
        return query("star = ?", new String[]{"1"});
    }

    public static void saveStar(quoteMaster quote) {
        ContentValues values = new ContentValues();
        values.put("star", quote.star);
        SQLiteDatabase db = new DbHelper(MyApplication.mContext).getWritableDatabase();
        // Only the star column is written; a quote whose id is still 0, never inserted or read,
        // matches no row, since AUTOINCREMENT ids start at 1.
        db.update(TABLE, values, "id = ?", new String[]{String.valueOf(quote.id)});
        db.close();
    }

    private static List<quoteMaster> query(String selection, String[] selectionArgs) {
        List<quoteMaster> quotes = new ArrayList<>();
        SQLiteDatabase db = new DbHelper(MyApplication.mContext).getReadableDatabase();
        // A null selection returns every row; sorting by id gives the oldest quote first.
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, "id");
        while (cursor.moveToNext()) {
            quoteMaster quote = new quoteMaster();
            // getColumnIndexOrThrow fails at once if a column is missing rather than returning -1.
            quote.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            quote.quoteText = cursor.getString(cursor.getColumnIndexOrThrow("quotetext"));
            quote.star = cursor.getInt(cursor.getColumnIndexOrThrow("star"));
            quotes.add(quote);
        }
        cursor.close();
        db.close();
        return quotes;
    }
}
