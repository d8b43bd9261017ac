package com.obrirex.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.crashlytics.android.Crashlytics;

import ralrinia.utils.RalriNiaTableToCSV;
import java.util.ArrayList;
import java.util.List;

/**
 * Query helpers, answer and video-state updates, class fund lookups and a data migration routine.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Returns the view order of the first unanswered question of the given exam, or null if there is none
	 */
	public Integer getFastForwardViewOrderQueryTwo(Integer exam_id) {
		Integer returnValue = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		String SQLQuery = "SELECT viewOrder FROM pt_examques WHERE exam_id = " + exam_id
				+ " AND answerStatus IS NULL ORDER BY viewOrder LIMIT 1";
		try {
			db = this.getReadableDatabase();
			AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			cur = db.rawQuery(SQLQuery, null);
			// LIMIT 1 means the loop runs at most once. With no unanswered question, returnValue
			// stays null.
			while(cur.moveToNext()) {
				returnValue = cur.getInt(cur.getColumnIndex("viewOrder"));
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so the caller gets null just as it would with no
			// row.
			Crashlytics.logException(e);

			String exceptionMsg = "" ;
			if (e.getMessage() != null) {
				exceptionMsg = e.getMessage();
			}

			// viewOrder is logged as whatever was read before the failure, usually null.
			Crashlytics.log("Exception in getFastForwardViewOrderQueryTwo(), DatabaseManager , examId="+exam_id+", viewOrder="+returnValue+" , query = " + SQLQuery + " " + exceptionMsg );

			AMGUtils.doLogError("AMG ERROR",e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			// The database is opened and closed on every call. Nothing keeps a handle between
			// calls.
			if (db != null) {
				db.close();
			}
		}
		return returnValue;
	}

	public void doAppStartupQueries() {
	}
	

	
	public void tickAllAnswersCorrect(Integer exam_id) {
		synchronized(this) {
			SQLiteDatabase db = null;
			// Only unanswered questions of the exam are changed, and each gets the answer stored
			// for it in pt_ques.
			String SQLQuery = "UPDATE pt_examques SET answerstatus = 1, answer = (SELECT answer FROM pt_ques q WHERE q.id = ques_id) WHERE exam_id = " + exam_id + " AND answerstatus IS NULL";
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    db.execSQL(SQLQuery);
			    // This runs after the first update, so questions just filled in now have
			    // answerStatus 1 and are marked green. Only the 'ALL' and 'TEST' stats rows
			    // change, never 'PRAC'.
			    SQLQuery = "UPDATE pt_quesstats SET answerStatus = 1, legend_black = 0, legend_green = 1, legend_yellow = 0, legend_red = 0, changedAt = datetime() " +
			    		"WHERE exam_eTyp IN ('ALL','TEST') AND ques_id IN (SELECT eq.ques_id FROM pt_examques eq WHERE eq.exam_id = " + exam_id + " AND eq.answerStatus = 1)";
			    db.execSQL(SQLQuery);
			    // Questions already answered wrongly keep answerStatus 0 in pt_examques and are
			    // marked red here.
			    SQLQuery = "UPDATE pt_quesstats SET answerStatus = 0, legend_black = 0, legend_green = 0, legend_yellow = 0, legend_red = 1, changedAt = datetime() " +
			    		"WHERE exam_eTyp IN ('ALL','TEST') AND ques_id IN (SELECT eq.ques_id FROM pt_examques eq WHERE eq.exam_id = " + exam_id + " AND eq.answerStatus = 0)";
			    db.execSQL(SQLQuery); 
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				// SQLQuery is reassigned before each execSQL, so the log shows the statement that
				// failed.
				Crashlytics.log("Exception in tickAllAnswersCorrect(), DatabaseManager ,examId="+exam_id+" , query = " + SQLQuery + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		}
	}
	
	/**
	 * Update the number of times the user has accessed the video for a question
	 */
	public synchronized void updateVideoPlayCount(Integer exam_id, Integer viewOrder, Integer currentVideoPlayCount) {
		SQLiteDatabase db = null;
		String SQLQuery = "UPDATE pt_examques SET videoPlayCount = ";
		try {
			db = this.getReadableDatabase();
			// The new count comes from the caller's value, not from the stored one. A null count
			// throws on unboxing before the WHERE part is appended, so only the prefix is logged.
			SQLQuery += (currentVideoPlayCount + 1) + " WHERE exam_id = " + exam_id + " AND viewOrder = " + viewOrder;
			AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
		    db.execSQL(SQLQuery);
		} catch (Exception e) {
			Crashlytics.logException(e);


			String exceptionMsg = "" ;
			if (e.getMessage() != null) {
				exceptionMsg = e.getMessage();
			}

			Crashlytics.log("Exception in updateVideoPlayCount(), DatabaseManager ,examId="+exam_id+", viewOrder="+viewOrder+", currentVideoPlayCount="+currentVideoPlayCount+" , query = " + SQLQuery  + " " + exceptionMsg);

			AMGUtils.doLogError("AMG ERROR",e.getMessage());
		} finally {
	    	if (db != null) {
	    		db.close();
	    	}
	    }	
	}
	
	/**
	 * Update the DB to show that the user has clicked to see the available answers for this question
	 */
	public void updateShowVideoOptions(Integer exam_id, Integer viewOrder) {
		synchronized(this) {
			SQLiteDatabase db = null;
			String SQLQuery = "UPDATE pt_examques SET showVideoOptions = 1 " + " WHERE exam_id = "
					+ exam_id + " AND viewOrder = " + viewOrder;
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				db.execSQL(SQLQuery);
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in updateShowVideoOptions(), DatabaseManager ,examId="+exam_id+", viewOrder="+viewOrder+" , query = " + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		}	
	}

	public Integer getCompletedTestsCount() {
		synchronized(this) {
			Integer returnValue = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
			String SQLQuery = "SELECT COUNT(*) AS count FROM pt_exam WHERE eTyp = 'TEST' AND eStatus = 'DONE'";
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    cur = db.rawQuery(SQLQuery, null);
			    while(cur.moveToNext()) {
			    	// Stays null only if the query fails, since COUNT(*) always returns one row.
			    	returnValue = (cur.getInt(cur.getColumnIndex("count")));
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in getCompletedTestsCount(), DatabaseManager  , query = " + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return returnValue;
		}
	}
	
	public void inserNewQuestionsInStatsAndMigrateData() {
		synchronized(this) {
			SQLiteDatabase db = null;
			// One stats row per question is inserted for each of 'PRAC', 'TEST' and 'ALL',
			// starting with legend_black = 1. OR IGNORE skips rows that a table constraint rejects
			// instead of aborting the statement.
			String SQLQuery = "INSERT OR IGNORE INTO pt_quesstats (ques_id, exam_eTyp, answer_count, correct_count, "+
			"legend_black, legend_green,legend_yellow, legend_red, changedAt) SELECT id, 'PRAC', 0, 0, 1, 0, 0, 0, datetime() FROM pt_ques";
			// The statements run without a transaction, so an exception stops the sequence and
			// everything already executed stays applied.
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    db.execSQL(SQLQuery);
			    SQLQuery = "INSERT OR IGNORE INTO pt_quesstats (ques_id, exam_eTyp, answer_count, correct_count, "+
						"legend_black, legend_green,legend_yellow, legend_red, changedAt) SELECT id, 'TEST', 0, 0, 1, 0, 0, 0, datetime() FROM pt_ques";
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				db.execSQL(SQLQuery);
			    SQLQuery = "INSERT OR IGNORE INTO pt_quesstats (ques_id, exam_eTyp, answer_count, correct_count, "+
						"legend_black, legend_green,legend_yellow, legend_red, changedAt) SELECT id, 'ALL', 0, 0, 1, 0, 0, 0, datetime() FROM pt_ques";
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				db.execSQL(SQLQuery);
			 SQLQuery = "LCW RNRteeFe=SHRt LCEEEm aRAOOrxIO T   dpiH=/DTsL l_oa//d)m   TEeEuRDW/t//E CFDa _xEt/MP eN(ti _gmMCaAE/ lxaE eyp" ;
			 // Child rows in pt_examresult and pt_examques go before their pt_exam rows, because
			 // their subqueries find exam ids through pt_exam and would match nothing once those
			 // rows were gone.
			 SQLQuery = "DELETE FROM pt_examresult WHERE exam_id IN (SELECT id FROM pt_exam WHERE eCatalog = 'OLDC' AND eTyp = 'PRAC')";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 SQLQuery = "DELETE FROM pt_examques WHERE exam_id IN (SELECT id FROM pt_exam WHERE eCatalog = 'OLDC' AND eTyp = 'PRAC')";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 SQLQuery = "/ E Cxl_pECOOTDeAEtTDp/WE//RR oRaN=AgDH   p/e tPLaMEa= /e  /F/CyL" ;
			 SQLQuery = "DELETE FROM pt_exam WHERE eCatalog = 'OLDC' AND eTyp = 'PRAC'";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 // Every exam left after the deletions is tagged 'OLDC', so on the next run the 'PRAC'
			 // exams kept here are deleted in turn, along with their result and question rows.
			 SQLQuery = "UPDATE pt_exam SET eCatalog = 'OLDC'";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 updateWPT(db);
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in inserNewQuestionsInStatsAndMigrateData(), DatabaseManager  , query = " + SQLQuery  + " " + exceptionMsg );
				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		}
	}
	

	
	public Cursor runSqliteQuery(String aQuery) {
		synchronized(this) {
			// Unlike the other methods, this one leaves the database open, because the query
			// result is handed back to the caller.
			SQLiteDatabase db = this.getReadableDatabase();
			return rawQuery(db, aQuery);
		}
	}
	
	public Boolean isExamAvailabe() {
		synchronized(this) {
			Boolean returnValue = false;
			SQLiteDatabase db = null;
			Cursor cur = null;
			String SQLQuery = "SELECT COUNT(*) AS count FROM pt_exam WHERE eStatus = 'DONE'";
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    cur = db.rawQuery(SQLQuery, null);
			    // Returns false both when no exam is done and when the query fails.
			    if (cur.moveToNext() && cur.getInt(0) > 0) {
					returnValue = true;
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in isExamAvailabe(), DatabaseManager  , query = " + SQLQuery  + " " + exceptionMsg );
				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return returnValue;
		}
	}

	public String queryFirstCol_AsString(String SQLQuery) {
		synchronized(this) {
			String res = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    cur = db.rawQuery(SQLQuery, null);
			    // Returns null when there is no row, when the first column is NULL, or on error.
			    if (cur.moveToNext()) {
			    	res = cur.getString(0);
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}
				Crashlytics.log("Exception in queryFirstCol_AsString, DatabaseManager, query=" + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return res;
		}
	}

	public Integer queryFirstCol_AsInteger(String SQLQuery) {
		synchronized(this) {
			Integer res = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				cur = db.rawQuery(SQLQuery, null);
			    // The isNull check makes a SQL NULL come back as null rather than as a number.
			    if (cur.moveToNext() && !cur.isNull(0)) {
					res = cur.getInt(0);
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in queryFirstCol_AsInteger, DatabaseManager, query=" + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return res;
		}
	}
	
	/**
	 * Returns -1 for no row, a NULL value or an error, and callers cannot tell these apart from a
	 * stored -1.
	 */
	public Integer queryFirstCol_AsInt(String SQLQuery) {
		synchronized(this) {
			// Java monitors are reentrant, so holding this lock while the nested call takes it
			// again does not deadlock.
			Integer res = queryFirstCol_AsInteger(SQLQuery);
			if (res == null) {
				res = -1;
			}
			return res;
		}
	}
	
	public Boolean isExamAvailabeToUploaded_NewMethod() {
		synchronized(this) {
			return RalriNiaTableToCSV.hasDataToUpload();
		}
	}

	public String getTranslatedInSelectedLanguage(String resID) {
		synchronized(this) {
			// Falls back to the tDE column when the column for the selected language holds NULL.
			// resID is placed inside single quotes in the SQL text.
			String SQLQuery = "Select case when "+AMGUtils.getLanguageColumn(AMGApplication.getContext())+" is null then tDE else "
					+AMGUtils.getLanguageColumn(AMGApplication.getContext())+"  end as caption "+
					"from pt_translate where resID='"+resID+"'";
			return queryFirstCol_AsString(SQLQuery);
		}
	}

	public static boolean fld_is_null(Cursor rs, String fieldname) {
		// A column missing from the cursor counts as null.
		if (rs.getColumnIndex(fieldname) < 0) {
			return true;
		}
		return rs.isNull(rs.getColumnIndex(fieldname));
	}

	public static Integer fld_as_Int(Cursor rs, String fieldname) {
		// Unlike fld_is_null, this does not check whether the column exists.
		return rs.getInt(rs.getColumnIndex(fieldname));
	}
	
	public static Integer fld_as_Int_minus_if_null(Cursor rs, String fieldname) {
		if (fld_is_null(rs, fieldname)) {
			return -1;
		} else {
			return rs.getInt(rs.getColumnIndex(fieldname));
		}
	}
	
	public List<Integer> getClassFundClassIDs(Integer class_id, boolean include_baseClass) {
		synchronized(this) {
			List<Integer> res = new ArrayList<Integer>();
			SQLiteDatabase db = null;
			Cursor cur = null;
			int x;
			// Only the first matching row is read. Ids are added in the order base, fund1, fund2,
			// fund3, values that are NULL or not positive are skipped, and duplicates are kept.
			// The list is empty when the class is missing or an error occurs.
			String SQLQuery = "SELECT * FROM pt_class where id="+class_id;
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				cur = db.rawQuery(SQLQuery,null);
				if (cur.moveToFirst()) {
					if (include_baseClass) {
						x = fld_as_Int_minus_if_null(cur, "baseClass");
						if (x > 0) {
							res.add(x);
						}
					}
					x = fld_as_Int_minus_if_null(cur, "fund1");
					if (x > 0) {
						res.add(x);
					}
					x = fld_as_Int_minus_if_null(cur, "fund2");
					if (x > 0) {
						res.add(x);
					}
					x = fld_as_Int_minus_if_null(cur, "fund3");
					if (x > 0) {
						res.add(x);
					}
				}
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in getClassFundClassIDs(), DatabaseManager, class_id="+class_id+" , query=" + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
				if (cur != null) {
					cur.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return res;
		}
	}

	/**
	 * Turns a list into a SQL IN list, for example [3, 7] becomes "(3,7)". An empty list gives "".
	 */
	public static String getFundValuesAsInStr(List<Integer> arrList) {
		if (arrList.size() == 0) {
			return "";
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			for (Integer i : arrList) {
				sb.append(i);
				sb.append(",");
			}
			if (sb.length() > 1) {
				// Drops the trailing comma left by the loop.
				sb = new StringBuffer(sb.toString().substring(0, sb.length() - 1));
			}
			sb.append(")");
			return sb.toString();
		}
	}
	
	public List<Integer> getSelectedClass_FundList() {
		return getClassFundClassIDs(AMGUtils.getSelectedClassId(AMGApplication.getContext()),false);
	}
	
	public List<Integer> getSelectedClass_FundList_withBase() {
		return getClassFundClassIDs(AMGUtils.getSelectedClassId(AMGApplication.getContext()),true);
	}
	
	public String getSelectedClass_FundList_withBase_InStr() {
		return getFundValuesAsInStr(getClassFundClassIDs(AMGUtils.getSelectedClassId(AMGApplication.getContext()),true));
	}
	
	
	public void updateCurrentClassCombination() {
		// The id list is built, and its own database handle closed, before this method opens one.
		// If the class yields no positive ids the IN clause is empty, the REPLACE fails and is
		// logged, and the table stays empty after the DELETE.
		String fundIdList = getSelectedClass_FundList_withBase_InStr();
		SQLiteDatabase db = null;
		String SQLQuery = "DELETE FROM pt_current_comb_quesclass";
		try {
			db = this.getReadableDatabase();
			AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
		    db.execSQL(SQLQuery);
			SQLQuery = "REPLACE INTO pt_current_comb_quesclass (ques_id) SELECT ques_id FROM pt_quesclass "+
					"WHERE class_id IN "+fundIdList;
		    AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
		    db.execSQL(SQLQuery);
		} catch (Exception e) {
			Crashlytics.logException(e);

			String exceptionMsg = "" ;
			if (e.getMessage() != null) {
				exceptionMsg = e.getMessage();
			}

			Crashlytics.log("Exception in updateCurrentClassCombination(), DatabaseManager , query = " + SQLQuery  + " " + exceptionMsg );
			AMGUtils.doLogError("AMG ERROR",e.getMessage());
		} finally {
	    	if (db != null) {
	    		db.close();
	    	}
	    }
	}
	


}
