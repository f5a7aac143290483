/*
 * Opens rab.db through SQLiteOpenHelper and replaces its contents with the database bundled in
 * assets. onCreate and onUpgrade only set flags, and onOpen, which runs after them during the same
 * open, copies the asset file over the database file. The query helpers each obtain a readable or
 * writable database per call. queryProjects, execSqlStatement and queryFirstValue close it in
 * finally, while getCursor leaves it open so the returned cursor stays usable. insertPriceRows
 * executes each non-empty line of the tb_harga raw resource as SQL and counts them.
 */
package com.fenterix.irab.irabaspal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.fenterix.irab.irabaspal.project.ProjectItem;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public final class RabDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Companion has no members, and its byte constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);

    private final Context context;
    /**
     * created and upgraded are set by onCreate/onUpgrade and reset by onOpen, so one copy happens
     * per creation or version change.
     */
    private boolean created;
    private boolean upgraded;

    private static final String DATABASE_NAME   = "rab.db";
    /**
     * Raising this value makes the helper call onUpgrade, which leads to a fresh asset copy on the
     * next open.
     */
    private static final int DATABASE_VERSION   = 1;

    private static final String TAG = "SQLiteOpenHelper";

    public RabDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Overwrites the file at db.getPath() with the asset bytes while db is open, then reopens the
     * same file by name to set user_version. Any failure is rethrown as an Error, which aborts the
     * open.
     */
    private void copyDatabase(final SQLiteDatabase db )
    {
        Log.i(TAG, "copyDatabase");
        OutputStream myOutput = null;
        InputStream myInput = null;

        try
        {
            // Open your local db as the input stream
            myInput         = context.getAssets().open(DATABASE_NAME);

            // Open the empty db as the output stream
            myOutput        = new FileOutputStream( db.getPath() );

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer   = new byte[ 1024 ];
            int length;

            // read returns -1 at end of stream, so the loop stops there, and it also stops on a
            // 0-byte read.
            while ( ( length = myInput.read( buffer ) ) > 0 )
            {
                myOutput.write( buffer, 0, length );
            }

            myOutput.flush();

            SQLiteDatabase database = this.context.openOrCreateDatabase( DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null );

            // This stamps the copied file with DATABASE_VERSION whatever version the asset
            // carried, so the helper does not see it as new or outdated on the next open.
            database.execSQL( "PRAGMA user_version = " + DATABASE_VERSION );

            database.close();

            Log.d(TAG, "copyDatabaseFromAssets: SUKSES" );
        }
        catch ( Exception e )
        {
            Log.d(TAG, "copyDatabaseFromAssets: " + e.getMessage() );
            e.printStackTrace();
            // Error is not an Exception, so it escapes the catch blocks in the query helpers and
            // reaches the getReadableDatabase/getWritableDatabase caller.
            throw new Error( TAG + " Error copying database" );
        }
        finally
        {
            // Close the streams
            try
            {
                if ( myOutput != null )
                {
                    myOutput.close();
                }
                if ( myInput != null )
                {
                    myInput.close();
                }
            }
            catch ( IOException e )
            {
                Log.d(TAG, "copyDatabaseFromAssets: " + e.getMessage() );
                e.printStackTrace();
                throw new Error( TAG + " Error closing streams" );
            }
        }
    }

    @Override
    public final void onCreate( final SQLiteDatabase db )
    {
        Log.i(TAG, "onCreate db");
        this.created = true;
    }


    @Override
    public final void onUpgrade( final SQLiteDatabase db, final int oldVersion, final int newVersion )
    {
        Log.i(TAG, "onUpgrade db");
        this.upgraded = true;
    }

    @Override
    public final void onOpen( final SQLiteDatabase db )
    {
        // With write-ahead logging off, data stays in the single main file that copyDatabase
        // overwrites.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            db.disableWriteAheadLogging();
        }

        Log.i(TAG, "onOpen db");

        if ( this.created )
        {
            this.created = false;
            this.copyDatabase( db );
        }

        if ( this.upgraded )
        {
            this.upgraded = false;
            this.copyDatabase( db );
        }
    }

    /**
     * Maps the idproyek, proyek, anggaran and lokasi columns of each row into a ProjectItem. If
     * any exception occurs, for example getColumnIndex returning -1 for a missing column, it
     * returns the rows read so far, which may be none.
     */
    public final ArrayList<ProjectItem> queryProjects(String sql)
    {
        // List buat nyimpen hasil real
        ArrayList<ProjectItem> list = new ArrayList<ProjectItem>();
        // Mengambil database ke tipe read
        SQLiteDatabase database = getReadableDatabase();

        try
        {
            // Ngambil query
            Cursor c = database.rawQuery(sql, null);
            // Untuk setiap baris hasil query
            while(c.moveToNext())
            {
                ProjectItem item = new ProjectItem();
                item.id = c.getString(c.getColumnIndex("idproyek"));
                item.title = c.getString(c.getColumnIndex("proyek"));
                item.budget = c.getString(c.getColumnIndex("anggaran"));
                item.location = c.getString(c.getColumnIndex("lokasi"));
                list.add(item);
            }
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            database.close();
        }
        return list;
    }

    /**
     * Returns null if rawQuery throws. The database is left open because closing it would
     * invalidate the cursor, and the caller must close the cursor.
     */
    public final Cursor getCursor(String sql)
    {
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        try
        {
            c = database.rawQuery(sql, null);
        }
        catch (Exception e)
        {
            Log.d(TAG, "getCursor: " + e.getMessage() );
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Returns true if the statement ran and false on SQLException. The finally block closes the
     * database after the return value is chosen.
     */
    public final boolean execSqlStatement(String sql)
    {
        SQLiteDatabase database = getWritableDatabase();
        try
        {
            database.execSQL(sql);
            return true;
        }
        catch (android.database.SQLException e) {
            e.printStackTrace();
            return false;
        }
        finally
        {
            database.close();
        }
    }


    public final String queryFirstValue(String sql)
    {
        SQLiteDatabase database = getReadableDatabase();

        try
        {
            Cursor c = database.rawQuery(sql, null);
            // An empty result set yields "". A NULL first value makes result null, so isEmpty
            // throws and the catch also returns "".
            String result = c.moveToFirst() ? c.getString(0) : "";
            c.close();
            if(!result.isEmpty())
                return result;
            return "";
        }
        catch (Exception e)
        {
            Log.i("INFO", "No Data");
            return "";
        }
        finally {
            database.close();
        }

    }

    /**
     * Reads tb_harga line by line and runs each non-empty line as one statement. A constraint
     * violation stops the loop at that line; earlier inserts stay, and the count covers only them.
     * Other SQL errors propagate after the reader is closed.
     */
    public final int insertPriceRows()
    {
        int counter                 = 0;
        SQLiteDatabase database     = getWritableDatabase();
        InputStream inputStream     = context.getResources().openRawResource(R.raw.tb_harga);
        BufferedReader buf          = new BufferedReader(new InputStreamReader(inputStream));

        try
        {
            while(buf.ready())
            {
                String insertStmt = buf.readLine();
                Log.d(TAG, "insertFromFile: " + insertStmt);
                // Blank lines are skipped and not counted.
                if (insertStmt.length() > 0)
                {
                    database.execSQL(insertStmt);
                    counter++;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (SQLiteConstraintException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                buf.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        database.close();

        return counter;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte constructorMarker) {
            this();
        }
    }

}
