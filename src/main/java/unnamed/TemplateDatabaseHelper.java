/*
 * Keeps a local SQLite database of templates, their sticker components and their text entries,
 * filled on first creation from a database file bundled in the app assets. onCreate creates the
 * three tables and copies the asset to a temporary file. It then attaches that file, copies all
 * rows across with INSERT ... SELECT, detaches it and deletes the copy. The readers fetch
 * templates by type in either id order, or components by template id and type, and map cursor
 * columns by position. Each query and insert opens the database through the helper and closes it
 * before returning.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;

public class TemplateDatabaseHelper extends SQLiteOpenHelper {
    /**
     * This is the name of the helper's own database file, separate from the asset Template_DB.db
     * and from the temporary copy Temp.db.
     */
    private static final String DATABASE_NAME = "Template_DB";
    /**
     * Raising this makes the helper call onUpgrade on devices that hold an older version. That
     * drops and refills every table from the asset, discarding rows added through insertComponent.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Column order here fixes the cursor indexes used in getComponentsByTemplate, from 0 for
     * COMP_ID to 19 for Y_ROTATION1. Every column but the key has TEXT affinity, so numbers are
     * stored as text and converted back by the cursor getters.
     */
    private static final String TABLE_COMPONENT_INFO = "CREATE TABLE COMPONENT_INFO(COMP_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,POS_X TEXT,POS_Y TEXT," +
            "WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,Y_ROTATION TEXT,RES_ID TEXT,TYPE TEXT,ORDER_ TEXT" +
            ",STC_COLOR TEXT,STC_OPACITY TEXT,IS_UNLOCKED TEXT,LEFT_MARGIN TEXT,TOP_MARGIN TEXT,COLORTYPE TEXT,STC_HUE TEXT,FILTER_POS TEXT,Y_ROTATION1 TEXT)";
    /**
     * Column order sets the indexes 0 to 10 read in both template queries. The asset's TEMPLATES
     * table must have every column named in the copy in onCreate.
     */
    private static final String TABLE_TEMPLATES = "CREATE TABLE TEMPLATES(TEMPLATE_ID INTEGER PRIMARY KEY,THUMB_URI TEXT,FRAME_URI TEXT,TYPE TEXT,RES_ADDRESS TEXT" +
            ",BG_TYPE TEXT,WIDHT TEXT,HEIGHT TEXT,TEXTURE_PROGRESS TEXT,IS_SQUARE TEXT, BLUR_PROGRESS TEXT)";
    /**
     * This table is filled in onCreate from the asset, and its column names must match the asset's
     * TEXT_INFO table for that INSERT ... SELECT to succeed.
     */
    private static final String TABLE_TEXT_INFO = "CREATE TABLE TEXT_INFO(TEXT_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,TEXT TEXT,FONT_NAME TEXT," +
            "TEXT_COLOR TEXT,TEXT_ALPHA TEXT,SHADOW_COLOR TEXT,SHADOW_PROG TEXT,BG_DRAWABLE TEXT,BG_COLOR TEXT," +
            "BG_ALPHA TEXT,POS_X TEXT,POS_Y TEXT,WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,TYPE TEXT,ORDER_ TEXT," +
             "IS_UNLOCKED TEXT,TEXTURETEXT TEXT)";
    /**
     * Used to open the asset and to locate the databases folder in copyDatabaseFromAssets.
     */
    public Context context;

    public TemplateDatabaseHelper(Context context) {
        // The null argument selects the default cursor factory. The database is not opened until
        // the first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
        // onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Copies the asset into the databases folder as Temp.db and overwrites any earlier copy. Any
     * exception, including a missing asset, is printed and thrown on as an IOException.
     */
    public final String copyDatabaseFromAssets() throws IOException {

        try {
            InputStream assetsDB = context.getAssets().open("Template_DB.db");
            // getDatabasePath gives where Temp.db sits in the app's databases folder. The file is
            // created below if it is absent.
            String outFileName = context.getDatabasePath("Temp.db").getPath();

            File f = new File(outFileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream myOutput = new FileOutputStream(f);
            byte[] buffer = new byte[2048];

            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes up to 2048
            // bytes; for example, a 5000-byte asset read in full chunks goes out as 2048, 2048 and
            // 904.
            while ((length = assetsDB.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            assetsDB.close();

            // onCreate attaches this path and deletes the file once its rows are copied.
            return outFileName;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public ArrayList<StickerInfo> getComponentsByTemplate(int template_id, String type) {
        ArrayList<StickerInfo> listComponents = new ArrayList<>();
        // Both values are bound as text, and TEMPLATE_ID holds text, so template id 7 is matched
        // as "7". A null type becomes the string "null" through String.valueOf, so it matches only
        // rows whose TYPE is that text.
        String selectQuery = "SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID=? AND TYPE = ?";

        // The first open runs onCreate or onUpgrade, so the first query can take as long as the
        // full asset copy.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(template_id), String.valueOf(type)});

        // An empty result skips the loop and returns an empty list. The database is closed on both
        // branches, and the cursor is closed after that.
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    StickerInfo c = new StickerInfo();

                    // These indexes follow the CREATE TABLE order because the query selects every
                    // column. Adding or reordering columns shifts them.
                    c.componentId = cursor.getInt(0);
                    c.templateId = cursor.getInt(1);
                    c.posX = cursor.getFloat(2);
                    c.posY = cursor.getFloat(3);
                    c.width = cursor.getInt(4);
                    c.height = cursor.getInt(5);
                    c.rotation = cursor.getFloat(6);
                    c.yRotation = cursor.getFloat(7);
                    c.resName = cursor.getString(8);
                    c.type = cursor.getString(9);
                    c.order = cursor.getInt(10);
                    c.stcColor = cursor.getInt(11);
                    c.opacity = cursor.getInt(12);
                    c.isUnlocked = cursor.getInt(13);
                    c.leftMargin = cursor.getInt(14);
                    c.topMargin = cursor.getInt(15);
                    c.colorType = cursor.getString(16);
                    c.hueProgress = cursor.getInt(17);
                    c.filterPos = cursor.getInt(18);
                    c.yRotation1 = cursor.getFloat(19);

                    listComponents.add(c);
                } while (cursor.moveToNext());
            }
            db.close();
        }
        else {
            db.close();
        }
        if (cursor != null) cursor.close();
        return listComponents;
    }

    public ArrayList<TemplateInfo> getTemplatesAscending(String sticker_type) {
        ArrayList<TemplateInfo> listTemplates = new ArrayList<>();
        String selectQuery = "SELECT  * FROM TEMPLATES WHERE TYPE=? ORDER BY TEMPLATE_ID ASC;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sticker_type)});

        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    TemplateInfo t = new TemplateInfo();

                    // Indexes 0 to 10 follow TABLE_TEMPLATES column order; for example, index 9 is
                    // IS_SQUARE, read as an int.
                    t.sett_id(cursor.getInt(0));
                    t.setThumbUri(cursor.getString(1));
                    t.setFrameUri(cursor.getString(2));
                    t.setTemp_Type(cursor.getString(3));
                    t.setRes_Address(cursor.getString(4));
                    t.set_bgType(cursor.getString(5));
                    t.setTempWidth(cursor.getInt(6));
                    t.setTempHeight(cursor.getInt(7));
                    t.setTexture_prog(cursor.getInt(8));
                    t.setis_Square(cursor.getInt(9));
                    t.setBlur_prog(cursor.getInt(10));
                    listTemplates.add(t);
                } while (cursor.moveToNext());

            }
            db.close();
        }

        else {
            db.close();
        }
        if (cursor != null) cursor.close();
        return listTemplates;
    }

    public ArrayList<TemplateInfo> getTemplatesDescending(String sticker_type) {
        ArrayList<TemplateInfo> listTemplates = new ArrayList<>();
        // This differs from the ascending reader only in the ORDER BY direction, so any change to
        // the row mapping must be made in both.
        String selectQuery = "SELECT  * FROM TEMPLATES WHERE TYPE=? ORDER BY TEMPLATE_ID DESC;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sticker_type)});

        if (cursor != null && cursor.getCount() > 0){

            if (cursor.moveToFirst()) {
                do {
                    TemplateInfo t = new TemplateInfo();

                    t.sett_id(cursor.getInt(0));
                    t.setThumbUri(cursor.getString(1));
                    t.setFrameUri(cursor.getString(2));
                    t.setTemp_Type(cursor.getString(3));
                    t.setRes_Address(cursor.getString(4));
                    t.set_bgType(cursor.getString(5));
                    t.setTempWidth(cursor.getInt(6));
                    t.setTempHeight(cursor.getInt(7));
                    t.setTexture_prog(cursor.getInt(8));
                    t.setis_Square(cursor.getInt(9));
                    t.setBlur_prog(cursor.getInt(10));
                    listTemplates.add(t);
                } while (cursor.moveToNext());

            }
            db.close();
        }
        else {
            db.close();
        }
        if (cursor != null) cursor.close();
        return listTemplates;
    }

    /**
     * COMP_ID is left out, so SQLite assigns the next rowid to the INTEGER PRIMARY KEY. insert
     * returns that id, or -1 if the row could not be written.
     */
    public long insertComponent(StickerInfo cinfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues componentValues = new ContentValues();

        componentValues.put("TEMPLATE_ID", cinfo.templateId);
        componentValues.put("POS_X", cinfo.posX);
        componentValues.put("POS_Y", cinfo.posY);
        componentValues.put("WIDHT", cinfo.width);
        componentValues.put("HEIGHT", cinfo.height);
        componentValues.put("ROTATION", cinfo.rotation);
        componentValues.put("Y_ROTATION", cinfo.yRotation);
        componentValues.put("RES_ID", cinfo.resName);
        componentValues.put("TYPE", cinfo.type);
        componentValues.put("ORDER_", cinfo.order);
        componentValues.put("STC_COLOR", cinfo.stcColor);
        componentValues.put("STC_OPACITY", cinfo.opacity);
        componentValues.put("IS_UNLOCKED", cinfo.isUnlocked);
        componentValues.put("LEFT_MARGIN", cinfo.leftMargin);
        componentValues.put("TOP_MARGIN", cinfo.topMargin);
        componentValues.put("COLORTYPE", cinfo.colorType);
        componentValues.put("STC_HUE", cinfo.hueProgress);
        componentValues.put("FILTER_POS", cinfo.filterPos);
        componentValues.put("Y_ROTATION1", cinfo.yRotation1);

        // insert row
        long component_id = db.insert("COMPONENT_INFO", null, componentValues);
        // The database is closed after each insert, and the next call reopens it through the
        // helper.
        db.close();
        return component_id;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These statements run inside the transaction the helper opened around onCreate, and
        // onUpgrade reaches them inside the same kind of transaction.
        db.execSQL(TABLE_TEMPLATES);
        db.execSQL(TABLE_TEXT_INFO);
        db.execSQL(TABLE_COMPONENT_INFO);

        try {
            String ori_path = copyDatabaseFromAssets();
            if (ori_path != null) {

                // SQLite refuses ATTACH inside a transaction, so the helper's transaction is
                // committed here before attaching. That commit also keeps the new tables and any
                // drops done by onUpgrade.
                db.setTransactionSuccessful();
                db.endTransaction();

                // The copy is attached under the schema name TEMP1 so its tables can be read as
                // TEMP1.TEMPLATES and so on.
                db.execSQL("ATTACH DATABASE '" + ori_path + "' AS TEMP1");

                // A fresh transaction makes the three copies succeed or fail together.
                db.beginTransaction();

                // Copy Table Data Into New Database File
                db.execSQL("INSERT INTO TEMPLATES (TEMPLATE_ID ,THUMB_URI ,FRAME_URI ,TYPE ,RES_ADDRESS" +
                        " ,BG_TYPE ,WIDHT ,HEIGHT ,TEXTURE_PROGRESS ,IS_SQUARE , BLUR_PROGRESS) " +
                        "SELECT TEMPLATE_ID ,THUMB_URI ,FRAME_URI ,TYPE ,RES_ADDRESS" +
                        " ,BG_TYPE ,WIDHT ,HEIGHT ,TEXTURE_PROGRESS ,IS_SQUARE , BLUR_PROGRESS" +
                        " FROM TEMP1.TEMPLATES");


                // Columns are named on both sides, so the asset's tables may hold extra columns or
                // a different order, but each listed name must exist there.
                db.execSQL("INSERT INTO COMPONENT_INFO (COMP_ID ,TEMPLATE_ID ,POS_X ,POS_Y ," +
                        "WIDHT ,HEIGHT ,ROTATION ,Y_ROTATION ,RES_ID ,TYPE ,ORDER_ ," +
                        "STC_COLOR ,STC_OPACITY ,IS_UNLOCKED ,LEFT_MARGIN ,TOP_MARGIN,COLORTYPE,STC_HUE,FILTER_POS,Y_ROTATION1 ) " +
                        "SELECT COMP_ID ,TEMPLATE_ID ,POS_X ,POS_Y ," +
                        "WIDHT ,HEIGHT ,ROTATION ,Y_ROTATION ,RES_ID ,TYPE ,ORDER_ ," +
                        "STC_COLOR ,STC_OPACITY ,IS_UNLOCKED ,LEFT_MARGIN ,TOP_MARGIN,COLORTYPE,STC_HUE,FILTER_POS,Y_ROTATION1 " +
                        "FROM TEMP1.COMPONENT_INFO");


                db.execSQL("INSERT INTO TEXT_INFO (TEXT_ID ,TEMPLATE_ID ,TEXT ,FONT_NAME ,TEXT_COLOR ," +
                        "TEXT_ALPHA ,SHADOW_COLOR ,SHADOW_PROG ,BG_DRAWABLE ,BG_COLOR ,BG_ALPHA ," +
                        "POS_X ,POS_Y ,WIDHT ,HEIGHT ,ROTATION ,TYPE ,ORDER_ ,IS_UNLOCKED,TEXTURETEXT ) " +
                        "SELECT TEXT_ID ,TEMPLATE_ID ,TEXT ,FONT_NAME ,TEXT_COLOR ," +
                        "TEXT_ALPHA ,SHADOW_COLOR ,SHADOW_PROG ,BG_DRAWABLE ,BG_COLOR ,BG_ALPHA ," +
                        "POS_X ,POS_Y ,WIDHT ,HEIGHT ,ROTATION ,TYPE ,ORDER_ ,IS_UNLOCKED,TEXTURETEXT " +
                        "FROM TEMP1.TEXT_INFO");
                // This commits the three copies together.
                db.setTransactionSuccessful();
                db.endTransaction();

                db.execSQL("DETACH DATABASE TEMP1;");


                // A transaction is reopened so the helper's own setTransactionSuccessful and
                // endTransaction after onCreate have one to end.
                db.beginTransaction();

                // The temporary Temp.db copy is removed once its rows are committed into this
                // database.
                File file = new File(ori_path);
                if (file.exists()) {
                    file.delete();
                    System.out.println("delete database file.");
                }
            }
        } catch (SQLException | IOException e) {
            // The error is printed, the tables are rolled back or dropped and a transaction is
            // left open for the helper to end. Opening the database then fails without storing
            // the version, so the next open fills the tables anew.
            e.printStackTrace();
            // The check is needed because a failure can come between ending one transaction and
            // beginning the next; for example, if ATTACH fails, no transaction is active at this
            // point.
            if (db.inTransaction()) db.endTransaction();
            // Tables committed before the failure would otherwise survive it, and the next
            // onCreate would then hit a table-exists error.
            db.execSQL("DROP TABLE IF EXISTS TEMPLATES");
            db.execSQL("DROP TABLE IF EXISTS TEXT_INFO");
            db.execSQL("DROP TABLE IF EXISTS COMPONENT_INFO");
            db.beginTransaction();
            throw new SQLException("Template_DB could not be filled from the asset", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables, including rows added by insertComponent, and
        // onCreate rebuilds and refills them from the asset. oldVersion and newVersion are not
        // consulted.
        db.execSQL("DROP TABLE IF EXISTS TEMPLATES");
        db.execSQL("DROP TABLE IF EXISTS TEXT_INFO");
        db.execSQL("DROP TABLE IF EXISTS COMPONENT_INFO");

        // Create tables again
        onCreate(db);
    }
}
