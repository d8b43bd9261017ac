package com.obrirex.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGDatabaseConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ExamVO;
import com.obrirex.vo.MarkExamVO;
import com.crashlytics.android.Crashlytics;

import java.sql.Date;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Scores the current test-mode exam: writes one pt_examresult row per subtest of the selected
	 * class, then rolls those rows up into pt_exam and marks it DONE. It is synchronized so two
	 * evaluations on this instance cannot interleave, because each one closes the database at the
	 * end. No transaction wraps the statements, so if a step throws, the statements before it stay
	 * applied and the rest are skipped.
	 */
	synchronized public void evaluateTest() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		Integer examId = -1;
		Integer selectedClassId = -1;
		String query = "";
		try {
			examId = AMGUtils.getCurrentTestModeExamId(AMGApplication.getContext());
			selectedClassId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
			database = this.getReadableDatabase();

			// Scoring reads answerStatusEvaluate, not answerStatus, so the raw answers are copied
			// first and left untouched.
			query = "UPDATE pt_examques SET answerStatusEvaluate = answerStatus WHERE exam_id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
			// This must run after the copy. It turns unanswered questions into 0, so they count as
			// wrong in the error-point and quesWrong queries.
			query = "UPDATE pt_examques SET answerStatusEvaluate = 0 WHERE exam_id = " + examId + " AND answerStatusEvaluate IS NULL";
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);

			List<MarkExamVO> markExamVOList = new ArrayList<>();
			query = "SELECT * FROM pt_markexam WHERE class_id_exam = " + selectedClassId + " ORDER BY subOrder";
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			markExamRowMapper(markExamVOList, cursor);

			// Every subtest result has to be written before the pt_exam totals below, because
			// those totals are sums over pt_examresult.
			for (MarkExamVO markExamVO : markExamVOList) {
				evaluateSubTest(examId, markExamVO.getClass_id_exam(), markExamVO.getClass_id_subexam(), database, cursor);
			}

			query = "UPDATE pt_exam SET doneQuesCount = (SELECT SUM(er.quesCount) FROM pt_examresult er WHERE er.exam_id = " + examId + ") WHERE id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
			query = "UPDATE pt_exam SET doneQuesAnswered = (SELECT SUM(quesAnswered) FROM pt_examresult WHERE exam_id = " + examId + ") WHERE id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
			query = "UPDATE pt_exam SET doneQuesCorrect = (SELECT SUM(quesCorrect) FROM pt_examresult WHERE exam_id = " + examId + ") WHERE id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
			// The exam passes only if every subtest row has passed = 1. For example, 3 rows with
			// passed 1, 1 and 0 give SUM 2 and COUNT 3, so donePassed is 0. With no rows, SUM is
			// NULL, the comparison is not true and donePassed becomes 0.
			query = "UPDATE pt_exam SET donePassed = (SELECT CASE WHEN SUM(passed) = COUNT(*) THEN 1 ELSE 0 END FROM pt_examresult WHERE exam_id = " + examId + ") WHERE id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
			// The status is set last, so DONE is only written after all of the totals succeed.
			query = "UPDATE pt_exam SET eStatus = 'DONE' WHERE id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);

		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in evaluateTest(), DatabaseManager , query = " + query + " " + message);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}// Finally ends
	}

	/**
	 * Computes and stores one subtest result. Any exception is logged and no result row is written
	 * for that subtest.
	 */
	private void evaluateSubTest(Integer examId, Integer examclassid, Integer subexamclassid, SQLiteDatabase database, Cursor cursor) {
		Integer errorPointGrant = null;
		Integer error5PointGrant = null;
		String query = "SELECT errorPointGrant, error5PointGrant FROM pt_markexam WHERE class_id_exam = " + examclassid + " AND class_id_subexam = " + subexamclassid;
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			// If several rows match, the last row's grants win. If none match, both grants stay
			// null.
			while (cursor.moveToNext()) {
				errorPointGrant = cursor.getInt(cursor.getColumnIndex("errorPointGrant"));
				error5PointGrant = cursor.getInt(cursor.getColumnIndex("error5PointGrant"));
			}

			// The returned string is spliced directly after IN, so it must be a complete
			// parenthesised list such as (3,4).
			String evaluateSubTestClassIds = AMGUtils.getEvaluateSubTestClassIds(subexamclassid);
			Integer examQuesCount = getExamQuesCount(database, cursor, evaluateSubTestClassIds, examId);
			Integer quesAnswered = getQuesAnswered(database, cursor, evaluateSubTestClassIds, examId);
			Integer quesCorrect = getQuesCorrect(database, cursor, evaluateSubTestClassIds, examId);
			Integer quesWrong = getQuesWrong(database, cursor, evaluateSubTestClassIds, examId);
			Integer errorPointsPossible = 0;
			Integer errorPoints = 0;
			Integer error5Points = 0;
			boolean passed = false;
			// A subtest with no answered question is stored as not passed, with zero error points.
			// When something is answered, a null grant or a null count from a failed helper query
			// makes the comparisons below throw when the value is unboxed.
			if (quesAnswered > 0) {
				passed = true;
				errorPointsPossible = getErrorPointsPossible(database, cursor, examId, evaluateSubTestClassIds);
				errorPoints = getErrorPoints(database, cursor, examId, evaluateSubTestClassIds);
				error5Points = getError5Points(database, cursor, examId, evaluateSubTestClassIds);
				// Either limit alone fails the subtest. For example, wrong answers with penalties
				// 5, 3 and 2 give errorPoints 10 and error5Points 1. With grants of 10 and 0, the
				// first check passes, but 1 > 0 fails.
				if (error5Points > error5PointGrant) {
					passed = false;
				}
				if (errorPoints > errorPointGrant) {
					passed = false;
				}
			}
			// Booleans have to be stored as 0 or 1, not false or true!
			query = "REPLACE INTO pt_examresult " +
					"(exam_id, class_id_subexam, passed, quesCount, " +
					"quesAnswered, quesCorrect, quesWrong, errorPointsPossible, " +
					"errorPointGrant, errorPoints, error5PointGrant, error5Points, secGrant, secTook, changedAt) " +
					"VALUES (" + examId + ", " + subexamclassid + ", " + (passed ? 1 : 0) + ", " +
					examQuesCount + ", " +
					quesAnswered + ", " + quesCorrect + ", " + quesWrong + ", " + errorPointsPossible + ", " +
					errorPointGrant + ", " + errorPoints + ", " + error5PointGrant + ", " + error5Points + ", " +
					"null, null, datetime('now', 'localtime'))";
			// A null Integer concatenates as the text null, which SQLite stores as NULL. REPLACE
			// overwrites a row that conflicts on a unique constraint instead of failing.
			AMGUtils.doLogDebug("AMG DEBUG", query);

			database.execSQL(query);
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in evaluateSubTest(), DatabaseManager , query = " + query + " " + message);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		}// catch ends

	}

	/**
	 * Counts the wrong or unanswered questions whose penalty is exactly 5. It returns null if the
	 * query fails.
	 */
	private Integer getError5Points(SQLiteDatabase database, Cursor cursor, Integer examId, String evaluateSubTestClassIds) {
		Integer error5Points = null;
		String query = "SELECT COUNT(*) AS penalty FROM pt_examques eq, pt_ques q where eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds + " AND eq.answerStatusEvaluate = 0 AND q.id = eq.ques_id AND q.penalty = 5";
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				error5Points = cursor.getInt(cursor.getColumnIndex("penalty"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getError5Points(), DatabaseManager , error5Points = " + error5Points + " query = " + query + " " + message);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		}
		return error5Points;
	}

	/**
	 * Sums the penalties of the wrong or unanswered questions. It relies on evaluateTest having
	 * already set missing answers to 0.
	 */
	private Integer getErrorPoints(SQLiteDatabase database, Cursor cursor, Integer examId, String databaseSubTestClassIds) {
		Integer errorPoints = null;
		String query = "SELECT SUM(q.penalty) AS penalty FROM pt_examques eq, pt_ques q WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + databaseSubTestClassIds + " AND eq.answerStatusEvaluate = 0 AND q.id = eq.ques_id";
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				errorPoints = cursor.getInt(cursor.getColumnIndex("penalty"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getErrorPoints(), DatabaseManager , errorPoints = " + errorPoints + " query = " + query + " " + message);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		}
		return errorPoints;
	}

	/**
	 * Sums the penalties over answered questions only, because it tests answerStatus rather than
	 * answerStatusEvaluate.
	 */
	private Integer getErrorPointsPossible(SQLiteDatabase database, Cursor cursor, Integer examId, String evaluateSubTestClassIds) {
		Integer errorPointsPossible = null;
		String query = "SELECT SUM(q.penalty) AS penalty FROM pt_examques eq, pt_ques q WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds + " AND eq.answerStatus IS NOT NULL AND q.id = eq.ques_id";
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				errorPointsPossible = cursor.getInt(cursor.getColumnIndex("penalty"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getErrorPointsPossible(), DatabaseManager , errorPointsPossible = " + errorPointsPossible + " query = " + query + " " + message);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		}
		return errorPointsPossible;
	}

	/**
	 * Includes unanswered questions, since evaluateTest set them to 0. quesWrong can therefore
	 * exceed quesAnswered minus quesCorrect.
	 */
	private Integer getQuesWrong(SQLiteDatabase database, Cursor cursor, String evaluateSubTestClassIds, Integer examId) {
		Integer quesWrong = null;
		String query = "SELECT COUNT(*) AS quesWrong FROM pt_examques eq WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds + " AND answerStatusEvaluate = 0";
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				quesWrong = cursor.getInt(cursor.getColumnIndex("quesWrong"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getQuesWrong(), DatabaseManager , query = " + query + " " + message);
		}
		return quesWrong;
	}

	private Integer getQuesCorrect(SQLiteDatabase database, Cursor cursor, String evaluateSubTestClassIds, Integer examId) {
		Integer quesCorrect = null;
		String query = "SELECT COUNT(*) as quesCorrect FROM pt_examques eq WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds + " AND answerStatusEvaluate = 1";
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				quesCorrect = cursor.getInt(cursor.getColumnIndex("quesCorrect"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getQuesCorrect(), DatabaseManager , query = " + query + " " + message);
		}
		return quesCorrect;
	}

	/**
	 * Uses the raw answerStatus, so only questions the user actually answered are counted.
	 */
	private Integer getQuesAnswered(SQLiteDatabase database, Cursor cursor, String evaluateSubTestClassIds, Integer examId) {
		Integer quesAnswered = null;
		String query = "SELECT COUNT(*) as quesAnswered FROM pt_examques eq WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds + " AND answerStatus IS NOT NULL";
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				quesAnswered = cursor.getInt(cursor.getColumnIndex("quesAnswered"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getQuesAnswered(), DatabaseManager , query = " + query + " " + message);
		}
		return quesAnswered;
	}

	/**
	 * Each helper's aggregate query returns a single row. The loop keeps that row's value, and the
	 * result stays null only if the query throws.
	 */
	private Integer getExamQuesCount(SQLiteDatabase database, Cursor cursor, String databaseSubTestClassIds, Integer examId) {
		Integer examQuesCount = null;
		String query = "SELECT COUNT(*) as examQuesCount FROM pt_examques eq WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + databaseSubTestClassIds;
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				examQuesCount = cursor.getInt(cursor.getColumnIndex("examQuesCount"));
			}
		} catch (Exception exception) {
			Crashlytics.logException(exception);
			String message = "";
			if (exception.getMessage() != null) {
				message = exception.getMessage();
			}
			Crashlytics.log("Exception in getExamQuesCount(), DatabaseManager , query = " + query + " " + message);
		}
		return examQuesCount;
	}

	/**
	 * Maps every remaining row into an ExamVO. The caller owns the cursor and its position.
	 */
	private void examRowMapper(SQLiteDatabase database, Cursor cursor, List<ExamVO> examVOList) throws ParseException {
		while (cursor.moveToNext()) {
			// The counter walks examAttributes in order, so that array's order must match the
			// setter sequence below exactly.
			int counter = 0;
			ExamVO examVO = new ExamVO();
			examVO.setExamid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEtyp(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEstatus(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEcatalog(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEassemble(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setTagid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setClassid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			// The start, end, done and changed times are read as epoch milliseconds. Only
			// createdat is stored as text and parsed, which can throw ParseException.
			examVO.setStartat(new Date(cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++]))));
			examVO.setEndat(new Date(cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++]))));
			examVO.setViewquesid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setElangmask(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setElangexam(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setDoneat(new Date(cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++]))));
			examVO.setDonepassed(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setDonequestioncount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setDonequestionanswerd(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setDonequestioncorrect(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setCreatedat(AMGUtils.convertDatetimeToDate(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++]))));
			examVO.setChangedat(new Date(cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++]))));
			examVOList.add(examVO);
		}
	}
}
