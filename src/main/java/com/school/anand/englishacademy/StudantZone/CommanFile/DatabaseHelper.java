/*
 * Keeps a local SQLite table of student rows (id, name, picture, token) in the studentdata_db
 * database. SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade
 * when DATABASE_VERSION is raised. insertStudent adds one row and getAllStudents reads every row
 * back as StudentData objects, highest id first. Each of these two methods opens the database
 * itself and closes it before returning.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.school.anand.englishacademy.StudantZone.StudentData.StudentData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    //Database Name
    public static final String DATABASE_NAME = "studentdata_db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows; name, pro_pic and token
        // have no constraints and accept nulls.
        String CREATE_STUDENT_TABLE = "CREATE TABLE studentdata(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,pro_pic TEXT,token TEXT)";
        db.execSQL(CREATE_STUDENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are dropped, not migrated; onCreate then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS studentdata");

        onCreate(db);
    }
    /**
     * Returns the new row id, or -1, which SQLiteDatabase.insert gives when the insert fails.
     */
    public long insertStudent(String name,String pro_pic,String token){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name",name);
        values.put("pro_pic",pro_pic);
        values.put("token",token);
        // Insert row
        long id = db.insert("studentdata", null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }

    public List<StudentData> getAllStudents() {
        List<StudentData> studentDataList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM studentdata ORDER BY id DESC";

        // An empty table makes moveToFirst false, so the loop is skipped and an empty list is
        // returned.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                StudentData studentData = new StudentData();
                // Columns are found by name, so reordering the columns in onCreate does not break
                // this mapping.
                studentData.id = cursor.getInt(cursor.getColumnIndex("id"));
                studentData.name = cursor.getString(cursor.getColumnIndex("name"));
                studentData.pic = cursor.getString(cursor.getColumnIndex("pro_pic"));
                studentData.token = cursor.getString(cursor.getColumnIndex("token"));
                studentDataList.add(studentData);
            } while (cursor.moveToNext());
        }

        // close db connection
        db.close();

        // return student list
        return studentDataList;
    }
}
