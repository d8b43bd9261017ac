package com.obrirex.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGDatabaseConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.CourseSelectionVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * This method deletes the persistent data for specific course
	 * 
	 * @param courseselectionid
	 */
	public void deleteWPTData(Integer courseselectionid) {
		// The helper hands out one shared database instance and this method closes it. The lock
		// keeps another caller from using that instance while it is being closed.
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			try {
				db = this.getReadableDatabase();
				// Child rows go first because both subqueries find their exam ids through pt_exam.
				// Deleting pt_exam first would leave these rows with nothing to match, so they
				// would stay behind.
				qry = "DELETE FROM pt_examques WHERE exam_id IN (SELECT id FROM pt_exam WHERE tag_id = "
						+ courseselectionid + ")";
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				db.execSQL(qry);
				qry = "DELETE FROM pt_examresult WHERE exam_id IN (SELECT id FROM pt_exam WHERE tag_id = "
						+ courseselectionid + ")";
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				db.execSQL(qry);
				qry = "DELETE FROM pt_exam WHERE tag_id = " + courseselectionid;
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				db.execSQL(qry);
			} catch (Exception e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in deleteWPTData(), DatabaseManager ," + "courseselectionid = "
						+ courseselectionid + " , query = " + qry + " "
						+ (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * This method populates the WPT table with data from {@code pt_quesstats} and {@code pt_examques}
	 * 
	 * @param db
	 */
	private void updateWPT(SQLiteDatabase db) {
		String qry = "";
		try {
			qry = "TWaE2bgtgu H dF__E t i0ORewqL =aEDE0Et psM0";
			// Each tag is cleared and then refilled, so the rebuild can run again without leaving
			// stale question links. Tag 2000 holds practice questions whose answerStatus is NULL.
			qry = "DELETE FROM wpt_questag WHERE tag_id = 2000";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
			// REPLACE overwrites a row instead of failing when an insert hits a unique constraint.
			qry = "REPLACE INTO wpt_questag (tag_id, ques_id) "
					+ "SELECT 2000, ques_id FROM pt_quesstats WHERE exam_eTyp = 'PRAC' AND answerStatus IS NULL";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);

			qry = "tERW T=Epg_ Eu2 gaEsat0OE0 R i qdHLwDtFp_eM";
			// Tag 2002 holds practice questions whose answerStatus is 0. A NULL status is not
			// equal to 0, so tags 2000 and 2002 never share a row from one pt_quesstats entry.
			qry = "DELETE FROM wpt_questag WHERE tag_id = 2002";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
			qry = "  swACeOSs =eA _A/I_EEptq_R200qOFNDaTumwP 2 y(teE aR Let/L,ads E nx_ qE eutiEP,  ips/Hra0 Ta_  stsqSudtgT/tseMtdNssCCRpu)WRgue=ai";
			qry = "REPLACE INTO wpt_questag (tag_id, ques_id) "
					+ "SELECT 2002, ques_id FROM pt_quesstats WHERE exam_eTyp = 'PRAC' AND answerStatus = 0";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);

			qry = "T FEod D2E=iqugpML_ _W E3gEtH wOR e0t0Easat";
			// Tag 2003 is filled from pt_examques, not pt_quesstats, and takes every question with
			// isMarked = 1.
			qry = "DELETE FROM wpt_questag WHERE tag_id = 2003";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
			qry = "2_, kbTEdisR_ eueTw(_)iqiW ,=s1gq0uRaa0dA  EtCt E3H t sapauIsqM_eC Nd qEEOrxeStpmRFg sd_ OieuLPLeME";
			qry = "REPLACE INTO wpt_questag (tag_id, ques_id) " + "SELECT 2003, ques_id FROM pt_examques "
					+ "WHERE isMarked = 1";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in updateWPT(), DatabaseManager , query = " + qry + " "
					+ (e.getMessage() != null ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}

	/**
	 * This method is a resultset row mapper
	 * 
	 * @param courseSelectionVOList
	 * @param cursor
	 */
	private void persistentRowMapper(List<CourseSelectionVO> courseSelectionVOList, Cursor cursor) {
		while (cursor.moveToNext()) {
			// The index restarts for every row. The setter order must match the order of
			// courseSelectionBothAttributes, or values land on the wrong fields.
			int i = 0;
			CourseSelectionVO courseSelectionVO = new CourseSelectionVO();
			courseSelectionVO.setCourseselectionid(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setCoursename(cursor.getString(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setTotalquestion(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setBlackcount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setGreencount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setYellowcount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setRedcount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVO.setLinktable(cursor.getString(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
			courseSelectionVOList.add(courseSelectionVO);
		}
	}

	/**
	 * This method is a resultset row mapper
	 * 
	 * @param courseSelectionVOList
	 * @param cursor
	 */
	private void courseSelectionRowMapper(List<CourseSelectionVO> courseSelectionVOList, Cursor cursor) {
		while (cursor.moveToNext()) {
			// Same scheme over courseSelectionAttributes, which is read for nine columns instead
			// of eight and has a different order.
			int i = 0;
			CourseSelectionVO courseSelectionVO = new CourseSelectionVO();
			courseSelectionVO.setCourseselectionid(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setCoursename(cursor.getString(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setNumber(cursor.getString(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setLinktable(cursor.getString(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setTotalquestion(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setBlackcount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setGreencount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setYellowcount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVO.setRedcount(cursor.getInt(cursor
					.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
			courseSelectionVOList.add(courseSelectionVO);
		}
	}

	/**
	 * This method fetches combinations matching the fundList provided in params
	 * 
	 * @param fundList
	 * @param isFirstLicenseClass
	 * @return
	 */
	public List<ClassVO> getCombinationsByFundList(List<Integer> fundList, boolean isFirstLicenseClass) {
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			Cursor cursor = null;
			List<ClassVO> classVOList = null;
			List<Integer> combinationFundList = null;
			try {
				db = this.getReadableDatabase();
				combinationFundList = new ArrayList<Integer>();
				if (isFirstLicenseClass) {
					List<Integer> bitFlagsList = getBitFlagsList(db, cursor, fundList, Boolean.TRUE);
					// The UNION folds the fund1, fund2 and fund3 columns into one deduplicated
					// "fund" column. For rows (3, 5, 0) and (3, 7, 0) it yields 0, 3, 5 and 7; the
					// 0 is dropped by the mapper.
					qry = "SELECT DISTINCT (fund1) AS fund FROM pt_class " + "WHERE eTyp <> 'FUND' AND isExtention = 0 "
							+ "AND " + AMGUtils.getBitFlagsClause(bitFlagsList) + " UNION "
							+ "SELECT DISTINCT (fund2) AS fund FROM pt_class "
							+ "WHERE eTyp <> 'FUND' AND isExtention = 0 " + "AND "
							+ AMGUtils.getBitFlagsClause(bitFlagsList) + " UNION "
							+ "SELECT DISTINCT (fund3) AS fund FROM pt_class "
							+ "WHERE eTyp<>'FUND' AND isExtention = 0 " + "AND "
							+ AMGUtils.getBitFlagsClause(bitFlagsList);
				} else {
					List<Integer> bitFlagsList = getBitFlagsList(db, cursor, fundList, Boolean.FALSE);
					qry = "SELECT DISTINCT (fund1) AS fund FROM pt_class WHERE isExtention = 1 " + "AND "
							+ AMGUtils.getBitFlagsClause(bitFlagsList) + " UNION "
							+ "SELECT DISTINCT (fund2) AS fund FROM pt_class WHERE isExtention = 1 " + "AND "
							+ AMGUtils.getBitFlagsClause(bitFlagsList) + " UNION "
							+ "SELECT DISTINCT (fund3) AS fund FROM pt_class WHERE isExtention = 1 " + "AND "
							+ AMGUtils.getBitFlagsClause(bitFlagsList);
				}
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				cursor = db.rawQuery(qry, null);
				// The collected fund values are then used as pt_class ids.
				classFundRowMapper(combinationFundList, cursor);
				classVOList = new ArrayList<ClassVO>();
				String inValues = getFundValuesAsInStr(combinationFundList);
				if (!inValues.equals("")) {
					qry = "SELECT * FROM pt_class WHERE id IN " + inValues;
				} else {
					qry = "SELECT * FROM pt_class WHERE fund1 = " + String.valueOf(fundList.get(0));
				}
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				cursor = db.rawQuery(qry, null);
				classRowMapper(classVOList, cursor);
			} catch (Exception e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in getCombinationsByFundList, DatabaseManager , query = " + qry
						+ (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
			// Returns null if the failure happens before line 197. After that point it returns the
			// list mapped so far, possibly empty.
			return classVOList;
		}
	}

	/**
	 * This method returns the list of bit flag binary values
	 * 
	 * @param db
	 * @param cursor
	 * @param fundList
	 * @param isFirstLicense
	 * @return
	 */
	private List<Integer> getBitFlagsList(SQLiteDatabase db, Cursor cursor, List<Integer> fundList,
			Boolean isFirstLicense) {
		List<Integer> bitFlagsList = new ArrayList<Integer>();
		StringBuilder fundClause = new StringBuilder();
		String qry = "";
		try {
			// Builds an OR chain over fund1. For [3, 5] this gives "(fund1 = 3 OR fund1 = 5)", and
			// for [3] it gives "(fund1 = 3)". An empty list throws on get(-1), which is caught,
			// and the method returns an empty list.
			fundClause.append("(");
			for (int index = 0; index < fundList.size() - 1; index++) {
				fundClause.append("fund1");
				fundClause.append(" ");
				fundClause.append("=");
				fundClause.append(" ");
				fundClause.append(fundList.get(index));
				fundClause.append(" ");
				fundClause.append("OR");
				fundClause.append(" ");
			}
			fundClause.append("fund1");
			fundClause.append(" ");
			fundClause.append("=");
			fundClause.append(" ");
			fundClause.append(fundList.get(fundList.size() - 1));
			fundClause.append(")");
			// A first license uses single classes that are not extensions. Otherwise it uses
			// single classes marked as part of an extension.
			if (isFirstLicense) {
				qry = "SELECT bitFlags FROM pt_class WHERE " + fundClause.toString()
						+ " AND isSingleClass  = 1 and isExtention = 0";
			} else {
				qry = "SELECT bitFlags FROM pt_class WHERE " + fundClause.toString()
						+ " AND isSingleClass  = 1 and isPartOfExtention = 1";
			}
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			// This assigns only the local parameter, so the caller's cursor variable is not
			// changed.
			cursor = db.rawQuery(qry, null);
			while (cursor.moveToNext()) {
				bitFlagsList.add(cursor.getInt(cursor.getColumnIndex("bitFlags")));
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getCombinationsByFundList, DatabaseManager , query = " + qry
					+ (e.getMessage() != null ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		return bitFlagsList;
	}

	/**
	 * This method is a result set row mapper for {@link ClassVO}
	 * 
	 * @param classVOList
	 * @param cursor
	 */
	private void classRowMapper(List<ClassVO> classVOList, Cursor cursor) {
		while (cursor.moveToNext()) {
			ClassVO classVO = new ClassVO();
			// Columns are looked up by name, so a SELECT without one of them makes getColumnIndex
			// return -1 and the read fails.
			classVO.setClassid(cursor.getInt(cursor.getColumnIndex("id")));
			classVO.setEtyp(cursor.getString(cursor.getColumnIndex("eTyp")));
			classVO.setName(cursor.getString(cursor.getColumnIndex("name")));
			classVO.setNameclean(cursor.getString(cursor.getColumnIndex("nameClean")));
			classVO.setFund1(cursor.getInt(cursor.getColumnIndex("fund1")));
			classVO.setFund2(cursor.getInt(cursor.getColumnIndex("fund2")));
			classVO.setFund3(cursor.getInt(cursor.getColumnIndex("fund3")));
			classVO.setBitFlags(cursor.getInt(cursor.getColumnIndex("bitFlags")));
			classVO.setIssingleclass(cursor.getInt(cursor.getColumnIndex("isSingleClass")));
			classVO.setIsextention(cursor.getInt(cursor.getColumnIndex("isExtention")));
			classVO.setIspartofextention(cursor.getInt(cursor.getColumnIndex("isPartOfExtention")));
			classVO.setVieworder(cursor.getInt(cursor.getColumnIndex("viewOrder")));
			classVO.setVieworderext(cursor.getInt(cursor.getColumnIndex("viewOrderExt")));
			classVO.setIsenabled(cursor.getInt(cursor.getColumnIndex("isEnabled")));
			classVO.setAutoIncludeClass(cursor.getInt(cursor.getColumnIndex("autoIncludeClass")));
			classVO.setBaseClass(cursor.getInt(cursor.getColumnIndex("baseClass")));
			classVOList.add(classVO);
		}
	}

	/**
	 * This method is a resultset row mapper
	 * 
	 * @param fundList
	 * @param cursor
	 */
	private void classFundRowMapper(List<Integer> fundList, Cursor cursor) {
		while (cursor.moveToNext()) {
			Integer fund = cursor.getInt(cursor.getColumnIndex("fund"));
			// A fund value of 0 means the slot is empty and is never returned.
			if (!fund.equals(0))
				fundList.add(fund);
		}
	}

	/**
	 * This method returns a {@link ClassVO} list of auto include classes
	 * 
	 * @return
	 */
	public List<ClassVO> getAutoIncludeClasses() {
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			Cursor cursor = null;
			List<ClassVO> classVOList = null;
			try {
				db = this.getReadableDatabase();
				qry = " asIeclsENHnMut l ls LlFRtEcEua iltod pCsu_ aTR osSW*sCEO";
				// Any non-NULL autoIncludeClass counts, including 0.
				qry = "SELECT * FROM pt_class WHERE autoIncludeClass is not Null";
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				cursor = db.rawQuery(qry, null);
				classVOList = new ArrayList<ClassVO>();
				classRowMapper(classVOList, cursor);
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (Exception e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in getAutoIncludeClasses, DatabaseManager , query = " + qry
						+ (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			}
			// Null when the query or the mapping throws.
			return classVOList;
		}
	}

	/**
	 * This method returns the list of first license classes
	 * 
	 * @return
	 */
	public List<ClassVO> getFirstLicenseClasses() {
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			Cursor cursor = null;
			List<ClassVO> classVOList = null;
			try {
				db = this.getReadableDatabase();
				qry = "v pDrTFt REO/SN R/dBFRa/wesED/=ir tL_ eME ylEcsUOEYW C p*TORH";
				// FUND rows are exactly the ones the first-license combination query excludes.
				// They are returned in viewOrder.
				qry = "SELECT * FROM pt_class WHERE eTyp='FUND' ORDER BY viewOrder";
				AMGUtils.doLogDebug("AMG DEBUG", qry);
				cursor = db.rawQuery(qry, null);
				classVOList = new ArrayList<ClassVO>();
				classRowMapper(classVOList, cursor);
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (Exception e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in getFirstLicenseClasses, DatabaseManager , query = " + qry
						+ (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			}
			return classVOList;
		}
	}
}
