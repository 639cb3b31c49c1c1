/*
 * Ships a prebuilt SQLite database from the app's assets, replaces it when the app's version name
 * grows, and loads the rows of the Pediadaily table into static lists on MyApplication.
 * getInstance sets the database name and builds a single helper, whose constructor copies the
 * asset when checkAppVersion reports no usable copy. opendatabase then counts the rows once, opens
 * the file directly, and reads every row. The myDataBase handle is shared by getTotalRecord,
 * opendatabase, selectItemDetails and close, and each of them may open, close or null it.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.quanolix.MyApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * getInstance overwrites this before the first helper is built. It names both the database
	 * file and the preferences file that hold the stored version.
	 */
	private static String DB_NAME = "quanolix.db";
	
	private static String DB_NAME_Default = "quanolix.db";

	private final String TAG = this.getClass().getName();

	private Context mycontext;

	public SQLiteDatabase myDataBase=null;

	private static DataBaseHelper _dbHelper;
	
	static MyApplication myApplication;

	Bitmap bitmap;

	public static final String DATABASE_TABLE_PEDIA = "Pediadaily";
	
	/**
	 * DATABASE_TABLE_NAME is a placeholder that createTables swaps for the real table name. The
	 * category variant below adds an Item_Cat column.
	 */
	private static final String DATABASE_CREATE = "create table DATABASE_TABLE_NAME(Item_txt text not null, Item_ID integer primary key autoincrement);";

	private static final String DATABASE_CREATE_with_Cat = "create table DATABASE_TABLE_NAME(Item_ID integer primary key autoincrement, Item_txt text not null,Item_Cat text not null);";
	private String DB_PATH;

	public DataBaseHelper(Context context) throws IOException
	{
		// Schema version stays 1 and onUpgrade does nothing. A new bundled database arrives
		// through checkAppVersion instead.
		super(context, DB_NAME, null, 1);
		this.mycontext=context;

		// Full file path used as the copy target and for every direct openDatabase call.
		DB_PATH = context.getDatabasePath(DB_NAME).getPath();
		boolean dbexist = false;
		try 
		{
			dbexist = checkAppVersion();
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// Opening a readable database first makes the databases folder exist; it is closed again
		// before the asset is copied over the file, so no connection keeps the old one.
		if(!dbexist)
		{
			System.out.println("Database doesn't exist");
			this.getReadableDatabase();
			this.close();
			copydatabase();			
		}
	}
	
	/**
	 * Only the first call builds the helper, and later calls get the same object whatever context
	 * they pass. If the constructor throws, null is returned and the next call tries again.
	 */
	public static DataBaseHelper getInstance(Context context) {
		if (_dbHelper == null) 
		{
			try {
				myApplication = MyApplication.getInstance();
				// Must run before the constructor, because super() and DB_PATH both read DB_NAME.
				DB_NAME = myApplication.getDataBaseName();
				_dbHelper = new DataBaseHelper(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _dbHelper;
	}

	/**
	 * Returns true only when the stored version is at least the running one. Example: versionName
	 * "1.2" with 1.1 stored saves 1.2, deletes the file and returns false, so the constructor
	 * copies the asset. On first run the stored value is 0.0, so any positive version triggers a
	 * copy. A versionName that cannot be parsed as a float also returns false.
	 */
	private boolean checkAppVersion()
	{
		boolean result = false;

		final SharedPreferences sharedPref = mycontext.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		try 
		{
			final PackageInfo pInfo = mycontext.getPackageManager().getPackageInfo(mycontext.getPackageName(), 0);
			float manifest_version = Float.parseFloat(pInfo.versionName);
			final float version = sharedPref.getFloat("manifest_version", 0.0f);

			// A newer app version replaces the bundled database
			if (manifest_version > version && editor != null)
			{
				editor.putFloat("manifest_version", manifest_version);
				editor.commit();
				mycontext.deleteDatabase(DB_NAME);
			}
			else 
			{
				result = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "exception checkAppVersion: "+e);
			e.printStackTrace();
			
		}
		return result;
	}

	/**
	 * Runs only while total_record is zero or less, so the count is taken once per process. On any
	 * failure it copies the asset again. The finally block closes the handle and sets it to null.
	 */
	private void getTotalRecord() {
		if(MyApplication.total_record<=0)
		{
			Cursor mcursor=null;			
			try
			{
				myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				mcursor = myDataBase.rawQuery("select count(*) from "+DATABASE_TABLE_PEDIA,null);
				mcursor.moveToFirst();
				int count= mcursor.getInt(0);
				MyApplication.total_record=count;
				Log.e(TAG, "no_of_ques"+count);
			}
			catch(Exception e)
			{
				Log.e(TAG, "Exception getTotalRecord: "+e);
				if(myDataBase!=null)
				{
					myDataBase.close();
				}
				myDataBase=null;
				try
				{
					copydatabase();
				} catch (IOException e1) 
				{
					e1.printStackTrace();
				}
			}
			finally
			{
				if((mcursor!=null)&&(!mcursor.isClosed()))
				{
					mcursor.close();
				}
				if((myDataBase!=null)&&(myDataBase.isOpen()))
				{
					myDataBase.close();
					myDataBase=null;
				}
			}
		}
	}

	/**
	 * Reports whether the file opens read-only, and closes the handle again straight away.
	 */
	private boolean checkDataBase() 
	{
		SQLiteDatabase checkDB = null;

		try
		{
			checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(SQLiteException e)
		{
			Log.e(TAG, "Exception checkDataBase: "+e);
		}
		boolean isPresent = true;
		if(checkDB!=null)
		{
			checkDB.close();
		}
		if(checkDB == null)
		{
			isPresent = false;
		}
		return isPresent;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Errors are logged rather than thrown, so
	 * callers cannot tell whether the copy failed.
	 */
	public void copydatabase() throws IOException 
	{
		// Always copies the fixed asset name, whatever DB_NAME holds. Both streams are closed
		// however the copy ends.
		try (InputStream myinput = mycontext.getAssets().open(DB_NAME_Default);
			OutputStream myoutput = new FileOutputStream(DB_PATH))
		{
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myinput.read(buffer)) > 0) 
			{
				myoutput.write(buffer, 0, length);
			}
			myoutput.flush();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception Copydatabase"+e);
		}
	}

	/**
	 * getTotalRecord must come first, because it leaves myDataBase null. The handle is then
	 * reopened read-write for the full row read. On any failure the handle is closed and set to
	 * null.
	 */
	public void opendatabase() throws SQLException 
	{
		try 
		{ 
			getTotalRecord();
			if( myDataBase == null)
			{
				myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}
			getData(selectItemDetails());
		}catch (Exception e) 
		{
			if(myDataBase!=null)
			{
				myDataBase.close();
			}
			myDataBase=null;
			
			Log.e(TAG, "Exception opendatabase"+e);
			e.printStackTrace();
		}
	}

	/**
	 * Closes the directly opened handle as well as the one the base class manages.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
		{
			myDataBase.close();
		}
		super.close();
	}

	/**
	 * Only runs when the base helper creates a new empty file, as it does in the constructor
	 * before the asset is copied over it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		try
		{
			db.execSQL(createTables(DATABASE_TABLE_PEDIA));
		}catch(Exception e)
		{
			Log.e(TAG, "Exception onCreate:"+e);
		}
	}

	private String createTables(String dbTableName)
	{
		String tempQuery;
		// Reads the static myApplication, which getInstance sets.
		if (myApplication.isHasCategory())
		{
			tempQuery = DATABASE_CREATE_with_Cat.replace("DATABASE_TABLE_NAME", dbTableName);
		}
		else
		{
			tempQuery = DATABASE_CREATE.replace("DATABASE_TABLE_NAME", dbTableName);
		}
		return tempQuery;
	}
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Returns null if the query fails. getData would then throw, and opendatabase catches that.
	 */
	public Cursor selectItemDetails() 
	{
		Cursor cursor = null;
		try
		{
			cursor = myDataBase.rawQuery("SELECT * FROM "+DATABASE_TABLE_PEDIA , null);
		}
		catch (Exception e) {
			Log.d(TAG, "exception selectItemDetails:"+e );	
		}
		return cursor;
	}
	
	/**
	 * Replaces both lists on each call. With categories on, item_cats gets one entry per row, so
	 * the two lists line up by index. The cursor is closed even if reading fails.
	 */
	public void getData(Cursor c)
	{
		MyApplication.item_details = new ArrayList<String>();
		myApplication.item_cats = new ArrayList<String>();
		try
		{
			if (c.moveToFirst()) 
			{
				do 
				{
					MyApplication.item_details.add(c.getString(c.getColumnIndex("Item_txt")));
					if(myApplication.isHasCategory())
					{
						myApplication.item_cats.add(c.getString(c.getColumnIndex("Item_Cat")));
					}
					
				} while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}
	}
	
	/**
	 * Returns a handle from the base helper, which is separate from myDataBase.
	 */
	private SQLiteDatabase getDataBase(boolean readWrite)
	{
		SQLiteDatabase dataBase = null;
		if(readWrite == false)
		{
			dataBase = getReadableDatabase();
		} 
		else
		{
			dataBase = getWritableDatabase();
		}

		return dataBase;
	}

	/**
	 * Returns the number of rows changed, through the base helper's writable handle.
	 */
	public int update(String TABLE_NAME, ContentValues cv, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase sdb = getDataBase(true);

		return sdb.update(TABLE_NAME, cv, whereClause, whereArgs);
	}
}
