/*
 * Checks and maintains which video questions the device can show. Download sizing compares the
 * rounded-up megabytes of missing and resized videos against free external storage;
 * checkDoNeedUpdateVideos reads enabled video questions from the database and counts those without
 * a file in the video folder; updateVideoQuesInstalled disables every video question and
 * re-enables those whose file is present. Each database method opens and closes its own connection
 * and logs failures instead of throwing.
 */
package com.obrirex.util;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;

import com.obrirex.manager.DatabaseManager;
import com.crashlytics.android.Crashlytics;

import ralrinia.utils.RalriNiaQuesList;
import ralrinia.utils.RalriNiaVideoSpecList.VideoSpec;
import ralrinia.utils.RalriNiaVideoUtils;

import java.io.File;
import java.util.ArrayList;

public class AMGVideoUtils {

	/**
	 * Rounds each file up to whole megabytes before summing, so a 1-byte file counts as 1 MB and a
	 * 3,000,000-byte file as 3 MB; the sum can exceed the rounded size of all bytes combined.
	 */
	private static long calculateTotalDowloadVideoSize(ArrayList<VideoSpec> aVideoList_updateRequired_missing, ArrayList<VideoSpec> aVideoList_updateRequired_differentSize) {
		long total = 0;
		for (VideoSpec aVideoSpec : aVideoList_updateRequired_missing) {
			total = total + ((long)Math.ceil((double)aVideoSpec.fFileSize/(double)(1024L*1024L)));
		}
		for (VideoSpec aVideoSpec : aVideoList_updateRequired_differentSize) {
			total = total + ((long)Math.ceil((double)aVideoSpec.fFileSize/(double)(1024L*1024L)));
		}
		return total;
	}

	private static long getAvailableSpace(String p) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// block size and available blocks are ints, widen before multiplying
		long blockSize = (long)stat.getBlockSize();
		long availableBlocks = (long)stat.getAvailableBlocks();

		// Result is in megabytes, e.g. 4096-byte blocks times 262,144 free blocks is 1,073,741,824
		// bytes, or 1024 MB.
		return (blockSize * availableBlocks) / (1024L*1024L);
	}	
	public static Boolean checkSpaceAvailability(ArrayList<VideoSpec> aVideoList_updateRequired_missing, ArrayList<VideoSpec> aVideoList_updateRequired_differentSize, String aTargetDeviceFolder) {
		Boolean spaceAvailable=Boolean.FALSE;
		long sizeRequired = calculateTotalDowloadVideoSize(aVideoList_updateRequired_missing,aVideoList_updateRequired_differentSize);
		// Strict comparison: a requirement equal to the free megabytes counts as not enough space.
		if(sizeRequired<getAvailableSpace(aTargetDeviceFolder)) {
			// space available
			spaceAvailable= Boolean.TRUE;
		}
		return spaceAvailable;
	}

	public static boolean selectedCatalogHasVideoQuestions() {
		return true;
	}
	/**
	 * Returns how many enabled video questions lack a file; with no video folder every listed
	 * question counts, e.g. 40 rows give 40.
	 */
	public static int checkDoNeedUpdateVideos(Activity activity) {
		int videoNeedsUpdateCount=0;
		if(selectedCatalogHasVideoQuestions()) {
			RalriNiaQuesList aDBVideoQuesList = getDBVideoQuesList();
			String actualVideoFolder = AMGUtils.getActualVideoFolder();
			if(actualVideoFolder==null) {
				videoNeedsUpdateCount = aDBVideoQuesList.fList.size();
			}else {
				videoNeedsUpdateCount = RalriNiaVideoUtils.getTotalVideosNotOnDevice(aDBVideoQuesList, actualVideoFolder);
			}
		}
		return videoNeedsUpdateCount; 
	}
	/**
	 * If the query throws, the list holds whatever rows were added before the exception, possibly
	 * none, rather than null.
	 */
	public static RalriNiaQuesList getDBVideoQuesList() {
		RalriNiaQuesList answer = new RalriNiaQuesList();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = DatabaseManager.getInstance().getReadableDatabase();
			String query = "select qp.ques_id, q.number, qp.binFileName from pt_quespart qp, pt_ques q where qp.eTyp='VID' and q.id=qp.ques_id and q.isEnabled=1";
			c = DatabaseManager.rawQuery(db, query);
			while(c.moveToNext()) {
				answer.doAddItem(c.getInt(c.getColumnIndex("ques_id")), c.getString(c.getColumnIndex("number")), c.getString(c.getColumnIndex("binFileName")));
			}
		}catch(Exception e){
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getDBVideoQuesList(), AMGVideoUtils "+ (e.getMessage()!=null?e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}

		return answer;
	}
	/**
	 * Rebuilds the enabled flag of video questions from the files actually in the video folder;
	 * the database is closed in finally on every exit, including the early returns.
	 */
	public static void updateVideoQuesInstalled() {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getReadableDatabase();
			// first reset all video questions
			DatabaseManager.execSQL(db, "update pt_ques set isEnabled=0 where hasVideo=1");

			// now get all video files available
			String actualVideoFolder = AMGUtils.getActualVideoFolder();
			// Returning here leaves every video question disabled by the reset above.
			if(actualVideoFolder==null) {
				return;
			}
			File[] availableFiles = RalriNiaVideoUtils.getVideoFilesInFolder(actualVideoFolder);
			if(availableFiles==null) {
				return;
			}
			int ques_id;
			// activate all questions for movies available
			for(File f:availableFiles) {
				// Single quotes in the file name are doubled so a name like it's.mp4 stays a valid
				// SQL literal; a result not above 0 is treated as no matching part.
				ques_id = DatabaseManager.rawQueryFirstColAsInteger(db, String.format("select ques_id from pt_quespart where eTyp='VID' and binFileName='%s'", f.getName().replace("'", "''")));
				if (ques_id>0) {
					DatabaseManager.execSQL(db, "update pt_ques set isEnabled=1 where id="+ques_id);
				} else {
					AMGUtils.doLogDebug("AMG DEBUG", "Cannot find ques_id for video "+f.getName());
				}
			}
			// check number of enabled video questions
			int count = DatabaseManager.rawQueryFirstColAsInteger(db, "select count(*) from pt_ques where hasVideo=1 and isEnabled=1");
			AMGUtils.doLogDebug("AMG DEBUG", "Registered " + count + " video questions.");
		}catch(Exception e){
			Crashlytics.logException(e);
			Crashlytics.log("Exception in updateVideoQuesInstalled(), AMGVideoUtils "+ (e.getMessage()!=null?e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}finally {
			if (db != null) db.close();
		}
	}

}
