package com.obrirex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obrirex.libs.StringUtils;
import com.obrirex.manager.DatabaseManager;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AMGDbUtils {

	/**
	 * All database files and the target folder are derived from the application context's database
	 * folder, the one SQLiteOpenHelper opens its files in.
	 */
	public static File _getDatabasePath(String aDbNameWithSufix) {
		return AMGApplication.getContext().getDatabasePath(aDbNameWithSufix);
	}

	public static File getMainDatabasePath() {
		// The version suffix must match the asset name and the name passed in
		// updateDatabasesInContextDatabaseFolderIfRequiredAndDeleteOldVersions.
		return _getDatabasePath("et_main-v22.sqlite");
	}

	public static File getUserDatabasePath() {
		return _getDatabasePath("et_user-v3.sqlite");
	}

	public static File getWorkDatabasePath() {
		return _getDatabasePath("et_work-v5.sqlite");
	}

	// -------------------
	public static void deleteLegacy() {
		File file;

		// The legacy database and its journal are removed separately; deleting only one would
		// leave the other behind.
		file = _getDatabasePath("pt_mobile.db3");
		if (file.exists())
			file.delete();

		file = _getDatabasePath("pt_mobile.db3-journal");
		if (file.exists())
			file.delete();
	}

	// -------------------
	public static File getTargetDatabaseFolder() {
		File mainDbFile = getMainDatabasePath();
		return new File(mainDbFile.getParent());
	}

	/**
	 * Find installed database versions
	 * 
	 * @param currentDBname
	 *            Name of database to search for in installed databases
	 * @return true if the database of given version exists installed
	 */
	public static boolean findCurrentDatabaseVersionDeleteOther(Context context,
			String currentDBname) {

		boolean bResult = false;
		String startName;

		// Every file sharing the part before the dash is removed unless it is the exact name or a
		// side file of the kept current database. For "et_main-v22.sqlite", "et_main-v21.sqlite"
		// is deleted and "et_main-v22.sqlite-journal" stays with "et_main-v22.sqlite".
		startName = StringUtils.before("-", currentDBname);

		File databaseFolder = getTargetDatabaseFolder();
		File[] files = databaseFolder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(startName);
			};
		});
		// listFiles returns null when the folder is missing or cannot be read; the result stays
		// false so the caller installs a fresh copy.
		if (files != null) {

			for (File file : files) {
				AMGUtils.doLogDebug("AMG DEBUG", "   Inspecting: "
						+ file.getName());
				String sFilaName = file.getName();

				AMGUtils.doLogDebug("AMG DEBUG", "   File Lenght: " + file.length());
				if (sFilaName.equals(currentDBname)) {
					AMGUtils.doLogDebug("AMG DEBUG",
							"   ##Current DB exists " + file.getAbsolutePath());
					// Exception patch
					if (AMGUtils.getIfCopyException(context)) {
						AMGUtils.doLogDebug("AMG DEBUG", "   ##Deleting old "
								+ file.getAbsolutePath());
						file.delete();
					} else
						bResult = true;
				} else if (!sFilaName.startsWith(currentDBname) || AMGUtils.getIfCopyException(context)
						|| !new File(databaseFolder, currentDBname).exists()) {
					AMGUtils.doLogDebug("AMG DEBUG", "   ##Deleting old "
							+ file.getAbsolutePath());
					file.delete();
				}
			}
		}
		return bResult;
	}

	// Copies SQLITE DB, returns true if copying failed
	public static boolean copySQLiteDbFromAssetsToContextDatabasesFolder(
			String currentDBname) throws IOException {
		boolean bResult = false;

		InputStream myInput = null;
		OutputStream myOutput = null;

		try {
			File dbfile = _getDatabasePath(currentDBname);
			// The old file is removed first, so the output stream always starts from an empty
			// file.
			if (dbfile.exists())
				dbfile.delete();

			File targetDirDB = new File(dbfile.getParent());
			if (!targetDirDB.exists()) {
				targetDirDB.mkdirs();
			}

			AMGUtils.doLogDebug("AMG DEBUG", "   ##Coping database to "
					+ dbfile.getAbsolutePath());
			// open local db as input stream
			myInput = AMGApplication.getContext().getAssets()
					.open(currentDBname);

			// open the empty db as the output stream
			myOutput = new FileOutputStream(dbfile.getAbsolutePath());
			// transfer byte to inputfile to outputfile

			byte[] buffer = new byte[2048];
			int length;
			// Copies in 2048-byte chunks until read returns no more bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
		} catch (Exception e) {
			bResult = true;
			Crashlytics.logException(e);
			Crashlytics.log("Exception in copySQLiteDbFromAssetsToContextDatabasesFolder(), AMGDbUtils " +
		            ((e.getMessage() != null) ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		} finally {
			// Errors while closing are logged only and do not change the result.
			try {
				if (myOutput != null) {
					myOutput.flush();
					myOutput.close();
				}
				if (myInput != null) {
					myInput.close();
				}
			} catch (IOException e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in copySQLiteDbFromAssetsToContextDatabasesFolder(), AMGDbUtils " +
			            ((e.getMessage() != null) ? e.getMessage() : ""));
				e.printStackTrace();
			}
		}

		return bResult;
	}

	/**
	 * Check the database and install if required + delete old database
	 * versions.
	 * 
	 * @param currentDBname
	 *            The database name with a specific version
	 * @return true if installing the database failed, false otherwise.
	 */
	public static boolean checkCurrentDBFileUpToDate(Context context,
			String currentDBname) throws IOException {
		boolean bResult = false;

		AMGUtils.doLogDebug("AMG DEBUG", "Checking database " + currentDBname);

		// True only when a copy was attempted and failed; an existing current file gives false.
		if (!findCurrentDatabaseVersionDeleteOther(context, currentDBname)) {
			AMGUtils.doLogDebug("AMG DEBUG", "   intsalling " + currentDBname);
			bResult = copySQLiteDbFromAssetsToContextDatabasesFolder(currentDBname);
		}

		return bResult;
	}

	/**
	 * Updates all database files
	 * 
	 * @return true if installing the main database failed
	 */
	public static boolean updateDatabasesInContextDatabaseFolderIfRequiredAndDeleteOldVersions(
			Context context) throws IOException {
		boolean bResult;

		deleteLegacy();

		// Legacy files go first. Only the main database result is returned; failures for the user
		// and work databases are ignored.
		bResult = checkCurrentDBFileUpToDate(context,
				"et_main-v22.sqlite");

		checkCurrentDBFileUpToDate(context, "et_user-v3.sqlite");

		checkCurrentDBFileUpToDate(context, "et_work-v5.sqlite");

		return bResult;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------
	
	public static int getDbVersionNo() {
        // Stays -1 when the file is missing, the row is absent or null, or SQLite throws.
        int dbVersionNo = -1;
        SQLiteDatabase db = null;

        if (AMGDbUtils.getMainDatabasePath().exists()) {
            try {
                db = SQLiteDatabase.openDatabase(AMGDbUtils.getMainDatabasePath().getPath(), null,
                        SQLiteDatabase.OPEN_READONLY);
                if (db != null) {
                    Cursor c = db.rawQuery("select intValue from xd_sysvars where name='db_version'", null);
                    if (c != null) {
                        if (c.moveToFirst() && !c.isNull(0)) {
                            dbVersionNo = c.getInt(0);
                        }
                        c.close();
                    }
                    db.close();
                }
            } catch (SQLiteException e) {
            	Crashlytics.logException(e);
                Crashlytics.log("Exception in getDbVersionNo(), AMGDbUtils " +
                        ((e.getMessage() != null) ? e.getMessage() : ""));
                AMGUtils.doLogDebug("AMG DEBUG", e.getMessage());
                if (db != null) {
                    db.close();
                }
            }
        }

        return dbVersionNo;
    }
	
	/**
	 * Check whether the named table exists in database, which is opened for read.
	 */
	public static boolean tableExists(SQLiteDatabase db, String aTableName) {
		// The name is inserted into the SQL text unquoted, so it must not contain a single quote.
		int cnt = DatabaseManager.rawQueryFirstColAsInteger(db,
				String.format("SELECT COUNT(*) AS found FROM sqlite_master WHERE type='table' AND name='%s'", aTableName));
		return (cnt > 0);
	}

	/**
	 * The match is exact and case-sensitive; if table_info has no "name" column the result is
	 * false.
	 */
	public boolean columnExists(SQLiteDatabase db, String aTableName, String aFieldName) {
		Cursor cur = db.rawQuery("PRAGMA table_info(" + aTableName + ")", null);
		try {
			// Each row of table_info describes one column; its name is in the "name" column
			int nameIndex = cur.getColumnIndex("name");
			while (nameIndex >= 0 && cur.moveToNext()) {
				String name = cur.getString(nameIndex);
				if (name != null && name.equals(aFieldName))
					return true;
			}
			return false;
		}
		finally {
			cur.close();
		}
	}


	public static void checkAndCreate_pt_exam_upload_pending() {
		// Does nothing when the user database file does not exist.
		if (getUserDatabasePath().exists()) {
			SQLiteDatabase db;

			db = SQLiteDatabase.openDatabase(getUserDatabasePath().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			if (db == null)
				throw new RuntimeException("Unable to open User database");
			try {

				if (!tableExists(db, "pt_exam_upload_pending")) {
					db.execSQL("CREATE TABLE pt_exam_upload_pending (exam_id INTEGER PRIMARY KEY)");
				}
				if (!tableExists(db, "pt_exam_upload_selected")) {
					db.execSQL("CREATE TABLE pt_exam_upload_selected (exam_id INTEGER PRIMARY KEY)");
				}
				// Moves pending exam ids from the old table; "or ignore" skips ids already
				// present. The table is then dropped, so this runs only once.
				if (tableExists(db, "pt_examques_upload")) {
					db.execSQL("insert or ignore into pt_exam_upload_pending(exam_id) select exam_id from pt_examques_upload");
					db.execSQL("drop table pt_examques_upload");	
				}

			}
			finally {
				db.close();
			}
		}
	}
	
	
	/**
	 * QueryFirstColAsInt in User Database. Returns -1 when an error occurs or nothing is found.
	 * Database is kept open for read and closed after the query exectution.
	 */
	static public int queryFirstColAsInt(String query) {
        // A query whose real answer is -1 cannot be told apart from an error.
        int res = -1;

        if (AMGDbUtils.getUserDatabasePath().exists()) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(AMGDbUtils.getUserDatabasePath().getPath(), null,
                        SQLiteDatabase.OPEN_READONLY);
                if (db != null) {
                    try {
                        res = DatabaseManager.rawQueryFirstColAsInteger(db, query);
                    } finally {
                        db.close();
                    }
                }
            } catch (SQLiteException e) {
            	Crashlytics.logException(e);
                Crashlytics.log("Exception in queryFirstColAsInt(), AMGDbUtils " +
                        ((e.getMessage() != null) ? e.getMessage() : ""));
                AMGUtils.doLogDebug("AMG DEBUG", e.getMessage());
            }
        }
        return res;
    }
	
	static public String queryFirstColAsString(String query) {
        // Null when the file is missing or SQLite throws.
        String res = null;

        if (AMGDbUtils.getUserDatabasePath().exists()) {
            SQLiteDatabase db;
            try {
                db = SQLiteDatabase.openDatabase(AMGDbUtils.getUserDatabasePath().getPath(), null,
                        SQLiteDatabase.OPEN_READONLY);
                if (db != null) {
                    try {
                        res = DatabaseManager.rawQueryFirstColAsString(db, query);
                    } finally {
                        db.close();
                    }
                }
            } catch (SQLiteException e) {
            	Crashlytics.logException(e);
                Crashlytics.log("Exception in queryFirstColAsString(), AMGDbUtils " +
                        ((e.getMessage() != null) ? e.getMessage() : ""));
                AMGUtils.doLogDebug("AMG DEBUG", e.getMessage());
            }
        }

        return res;
    }
	
	/**
	 * Execute sql command. Database is closed after the query exectution.
	 */
	static public void execSQL(String query) {
        // The handle is closed after every statement, even when the statement throws.
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try {
            DatabaseManager.execSQL(db, query);
        } finally {
            db.close();
        }
    }

}
