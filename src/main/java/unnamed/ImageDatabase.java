/*
 * Reads image names from a SQLite database named Images.db at schema version 1. The nested helper
 * creates two tables on first open. getImageNames opens the database through that helper and
 * collects the image_name of every ImagesTable row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class ImageDatabase {
    private final Context appContext;
    /**
     * Only valid inside getImageNames: the helper's close at its end also closes this database.
     */
    private SQLiteDatabase database;
    private ImagesDbHelper dbHelper;

    public ImageDatabase(Context context) {
        this.appContext = context;
        this.dbHelper = new ImagesDbHelper(this.appContext);
    }

    /**
     * Names come back in the reverse of the order the cursor yields them, and an empty table gives
     * an empty list. The cursor and the helper are closed before returning, and the next call opens
     * it again.
     */
    public final ArrayList<String> getImageNames() {
        // On the first open, when the file does not exist yet, SQLiteOpenHelper runs onCreate to
        // build the tables.
        this.database = this.dbHelper.getWritableDatabase();
        ArrayList<String> imageNames = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("Select * from ImagesTable", null);
        if (cursor.moveToFirst()) {
            do {
                imageNames.add(cursor.getString(cursor.getColumnIndex("image_name")));
                // Prints the whole list so far on each row, so n rows print n lines of growing
                // length.
                System.out.println(imageNames + "ll");
            } while (cursor.moveToNext());
            Collections.reverse(imageNames);
        }
        cursor.close();
       dbHelper.close();
        return imageNames;
    }

    static final class ImagesDbHelper extends SQLiteOpenHelper {
        ImagesDbHelper(Context context) {
            super(context, "Images.db", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase database) {
            // The select in getImageNames takes every column of ImagesTable but keeps only
            // image_name.
            database.execSQL("CREATE TABLE ImagesTable (id INTEGER PRIMARY KEY AUTOINCREMENT, image_name TEXT, image BLOB );");
            database.execSQL("CREATE TABLE Image_CoOrdinates(id INTEGER PRIMARY KEY AUTOINCREMENT,image_name TEXT,image_type INTEGER,x_axis INTEGER,y_axis INTEGER,width INTEGER,height INTEGER);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
            switch (newVer) {
                case 1:
                    database.execSQL("DROP TABLE IF EXISTS CREATE TABLE ImagesTable (id INTEGER PRIMARY KEY AUTOINCREMENT, image_name TEXT, image BLOB );");
                    onCreate(database);
                    return;
                case 2:
                    database.execSQL("DROP TABLE IF EXISTS CREATE TABLE ImagesTable (id INTEGER PRIMARY KEY AUTOINCREMENT, image_name TEXT, image BLOB );");
                    onCreate(database);
                    return;
                default:
                    return;
            }
        }
    }
}
