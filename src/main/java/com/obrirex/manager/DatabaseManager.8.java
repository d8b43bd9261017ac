package com.obrirex.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ExamVO;
import com.obrirex.vo.QuesStatsVO;
import com.obrirex.vo.QuestionNavigatorVO;
import com.obrirex.vo.ResultVO;
import com.obrirex.vo.StatusVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper
{
	

	public List<ExamVO> getAllTest() 
	{
		synchronized (this) 
		{
			List<ExamVO> retList = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			String query = "SELECT * FROM pt_exam"
					     + " WHERE eTyp = 'TEST'"
					     + " ORDER BY id DESC";
			try 
			{
				// The list is created before opening the database, so any failure afterwards
				// returns an empty or partial list, not null.
				retList = new ArrayList<ExamVO>();
				db = getReadableDatabase();

				AMGUtils.doLogDebug("AMG DEBUG", query);
				cursor = db.rawQuery(query, null);
				examRowMapper(db, cursor, retList);
			} 
			catch (Exception exception) 
			{
				Crashlytics.logException(exception);
				String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : "";
				Crashlytics.log("Exception in getAllTest(), DatabaseManager , query = " + query + " " + exceptionMessage);
				AMGUtils.doLogError("AMG ERROR", exception.getMessage());
			} 
			finally 
			{
				if (cursor != null) 
				{
					cursor.close();
				}

				if (db != null) 
				{
					// Each method opens and closes its own database handle. getAllTest,
					// updateStats and getAllNavigatorQuestions synchronize on this instance.
					// getStats, getCompletedTestErrorPoints and getResults do not.
					db.close();
				}
			}
			return retList;
		}
	}
	
	public void updateStats() 
	{
		synchronized (this) 
		{
			SQLiteDatabase db = null;

			String query = "SELECT * FROM pt_status";
			try 
			{
				db = getReadableDatabase();

				Cursor cursor = db.rawQuery(query, null);
				StatusVO statusVO = new StatusVO();
				// If pt_status has several rows, only the last row's values are kept.
				while (cursor.moveToNext()) 
				{
					statusVO.setIsstatsupdatepending(cursor.getInt(cursor.getColumnIndex("isStatsUpdatePending")));
					statusVO.setIsworkquestagsupdatepending(cursor.getInt(cursor.getColumnIndex("isWorkQuesTagsUpdatePending")));
				}
				
				// Recalculation runs only while the pending flag is 1.
				if(statusVO.getIsstatsupdatepending().equals(1))
				{	
					query = "r, Ee_b R ltnuteUa  0r =o_AwSeHsedeSaesuacnI_l wsai dq n uosn lsT  sd0ntpT e_uw  a=Ust"
							 +",gtateyN  sgSganlOSt endesateNs=E SdPDeanebsLsE0wret__0Wrell_kE,eTsgeg l=,n"
							 +"= rtl";
					// These statements run in this order, each on its own with no transaction. If
					// one throws, the rest and the flag reset are skipped, so isStatsUpdatePending
					// stays 1. Only rows answered in the current session (session_answerStatus not
					// null) are touched. Their previous answerStatus moves to last_answerStatus
					// and all four legends are cleared before one is set again.
					query = "UPDATE pt_quesstats"
										+ " SET last_answerStatus = answerStatus"
										+ ", legend_black = 0"
										+ ", legend_green = 0"
										+ ", legend_yellow = 0"
										+ ", legend_red = 0"
					+ " WHERE session_answerStatus IS NOT NULL";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);

					query = "str rst1pilNs1u)Pa stLeR =nA gaq1pSS_sta(esaa(   tTst Nu s= o=nnet_srlnttsNDwe "
							 +" sisSnwsWDt  Sa elRnD n_ESwa=aAI1sssL eg )e _wOrsEussdSUeentoeAHuau_t_EtrTUEe "
							 +"aa";
					// Green means correct now and either never answered before or also correct
					// last time. Example: session 1, last null gives green.
					query = "UPDATE pt_quesstats"
									 + " SET legend_green = 1"
					+ " WHERE (session_answerStatus = 1 AND last_answerStatus IS NULL)"
					+ " OR (session_answerStatus = 1 AND last_answerStatus = 1)";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
					
					query = "eass tlDtrn sn tDp1  TEo wsuSHtsqr0Ttnn=_uasues t=Ele)aR(eS  =Psed1at A l_SsotA "
							 +"s _ewWlagNyEaeisU_Ew";
					// Yellow means correct now after being wrong last time. Example: session 1,
					// last 0 gives yellow.
					query = "UPDATE pt_quesstats"
							+ " SET legend_yellow = 1" 
				+ " WHERE (session_answerStatus = 1 AND last_answerStatus = 0)";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
		
					// Red means wrong in this session, whatever the earlier status was.
					query = "UPDATE pt_quesstats"
						 + " SET legend_red = 1"
			+ " WHERE (session_answerStatus = 0)";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
					
					// This must run after the legend updates, because it clears
					// session_answerStatus and last_answerStatus, which those updates read.
					// correct_count grows by session_answerStatus, so a correct answer (1) adds 1
					// and a wrong one (0) adds nothing. Example: answer_count 3, correct_count 2,
					// session 1 becomes 4, 3 with answerStatus 1.
					query = "UPDATE pt_quesstats"
							+ " SET answer_count = answer_count + 1"
							+ ", correct_count = correct_count + session_answerStatus"
							+ ", answerStatus = session_answerStatus"
							+ ", session_answerStatus = null"
							+ ", last_answerStatus = null"
				+ " WHERE session_answerStatus IS NOT NULL";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
	
					query = "nSE otTt Uadsts eadTnDUiSpA0p s tPetsEigt=auP";
					// The flag is cleared only after every update above has succeeded.
					query = "UPDATE pt_status"
										+ " SET isStatsUpdatePending = 0";
	
					db.execSQL(query);
				}
			}
			catch (Exception exception) 
			{
				Crashlytics.logException(exception);
				String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : "";
				Crashlytics.log("Exception in updateStats(), DatabaseManager , query = " + query + " "+ exceptionMessage);
				AMGUtils.doLogError("AMG ERROR", exception.getMessage());
			}
			finally 
			{
				if (db != null) 
				{
					db.close();
				}
			}
		}
	}

	
	public QuesStatsVO getStats(String eType) 
	{
		QuesStatsVO retVo 	= null;
		SQLiteDatabase db 	= null;
		Cursor cursor 		= null;
		String query 		= "";
		try 
		{
			db = getReadableDatabase();

			String selCatelog 	=  AMGUtils.getQuestionCatelog(AMGApplication.getContext());
			// An aggregate with no GROUP BY always returns one row, even when nothing matches. In
			// that case the SUM columns are NULL. LIKE with % on both sides matches any eCatalog
			// that contains the selected catalog text.
			query = "SELECT SUM(qs.legend_red) AS redLegendData"
					+ ", SUM(qs.legend_green) AS greenLegendData"
					+ ", SUM(qs.legend_yellow) AS yellowLegendData"
					+ ", 0 AS blackLegendData"
					+ ", (SELECT COUNT(*) FROM pt_exam WHERE eTyp = 'TEST') AS numberOfTests"
					+ ", (SELECT COUNT(*) FROM pt_exam WHERE eTyp = 'TEST' AND donePassed = 1) AS numberOfPassedTests"
					+ ", COUNT(*) AS totalQuestions"
					+ " FROM pt_current_comb_quesclass qc"
					+ " JOIN pt_quesstats qs ON "
					+ "qs.ques_id = "
					+ "qc.ques_id"
					+ " AND qs.exam_eTyp = ?"
					+ " JOIN pt_ques q ON "
					+ "q.id = "
					+ "qs.ques_id"
					+ " AND q.isEnabled = 1"
					+ " AND q.eCatalog LIKE ?"
			;

			AMGUtils.doLogDebug("AMG DEBUG", query);
			// values are bound as parameters; null becomes the text "null" as before
			cursor = db.rawQuery(query, new String[] { String.valueOf(eType), "%" + selCatelog + "%" });
			// Created before the loop so a row-less cursor still returns an object. If the query
			// throws before this line, null is returned.
			retVo = new QuesStatsVO();

			while (cursor.moveToNext()) 
			{
				retVo = new QuesStatsVO();
				retVo.setLegendred(	cursor.getInt(cursor.getColumnIndex("redLegendData")));
				retVo.setLegendgreen(cursor.getInt(cursor.getColumnIndex("greenLegendData")));
				retVo.setLegendyellow(cursor.getInt(cursor.getColumnIndex("yellowLegendData")));
				retVo.setLegendblack(cursor.getInt(cursor.getColumnIndex("blackLegendData")));
				retVo.setNumberoftests(cursor.getInt(cursor.getColumnIndex("numberOfTests")));
				retVo.setNumberofpassedtests(cursor.getInt(cursor.getColumnIndex("numberOfPassedTests")));
				retVo.setTotalquestions(cursor.getInt(cursor.getColumnIndex("totalQuestions")));
			}
		} 
		catch (Exception exception) 
		{
			Crashlytics.logException(exception);
			String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : "";
			Crashlytics.log("Exception in getStats(), DatabaseManager , query = " + query + " " + exceptionMessage);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}

			if (db != null) 
			{
				db.close();
			}
		}
		return retVo;
	}
	
	public Integer getCompletedTestErrorPoints(Integer examId) 
	{
		Integer retVal 	= null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// SUM makes this a single-row result. With no matching rows the column is NULL. If examId
		// is null, the text "null" is concatenated and no row matches. Returns null when the query
		// throws.
		String query = "SELECT SUM(errorPoints) AS errorPoints"
				+ " FROM pt_examresult"
				+ " WHERE exam_id = " + examId
				;
		try 
		{
			db = getReadableDatabase();

			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) 
			{
				retVal = cursor.getInt(cursor.getColumnIndex("errorPoints"));
			}
		} 
		catch (Exception exception) 
		{
			Crashlytics.logException(exception);
			String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : "";
			Crashlytics.log("Exception in getCompletedTestErrorPoints(), DatabaseManager ,examId =" + examId + " , query = " + query + " " + exceptionMessage);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}

			if (db != null) 
			{
				db.close();
			}
		}
		return retVal;
	}

	public List<ResultVO> getResults(Integer examId) 
	{
		List<ResultVO> retList = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// The inner join on pt_questag keeps only questions carrying one of the listed tag_ids. A
		// question with several of those tags yields one row per tag. The chapter comes from
		// numberGS, falling back to numberZS when numberGS is NULL. The language column name is
		// inserted as text because column names cannot be bound as parameters. Rows are ordered by
		// subexam, then tag, then view order.
		String query = "SELECT eq.id"
					+ ", eq.class_id_fund"
					+ ", (SELECT name FROM pt_class WHERE id = eq.class_id_fund) AS fundClass"
					+ ", (SELECT (CASE WHEN numberGS IS NULL THEN numberZS ELSE numberGS END) FROM pt_tag WHERE id = qt.tag_id) AS chapter"
					+ ", (SELECT " + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " FROM pt_tag WHERE id = qt.tag_id) AS tagName"
					+ ", q.number"
					+ ", qt.tag_id"
					+ ", eq.ques_id"
					+ ", eq.answerStatus"
					+ ", q.penalty"
					+ ", eq.viewOrder"
					+ ", (SELECT passed FROM pt_examresult WHERE class_id_subexam = eq.class_id_fund AND exam_id = eq.exam_id) AS isClassPassed"
					+ ", (SELECT errorPoints FROM pt_examresult WHERE class_id_subexam = eq.class_id_fund AND exam_id = eq.exam_id) AS classErrorPoints"
					+ ", (SELECT donePassed FROM pt_exam WHERE id = eq.exam_id) AS isExamPassed"
					+ " FROM pt_examques eq"
					+ " JOIN pt_ques q ON "
					+ "q.id = eq.ques_id"
					+ " JOIN pt_questag qt ON "
					+ "qt.ques_id = eq.ques_id"
					+ " AND qt.tag_id IN (6, 7, 8, 9, 10, 12, 13, 1006, 1007, 1009, 1010, 1011, 1012, 1013)"
					+ " WHERE eq.exam_id = " + examId
					+ " ORDER BY eq.subexamOrder, qt.tag_id, eq.viewOrder";

		try 
		{
			db = getReadableDatabase();
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = db.rawQuery(query, null);
			// Created only after the query succeeds, so a failure there returns null. A failure
			// while reading rows returns the rows read so far.
			retList = new ArrayList<ResultVO>();
			while (cursor.moveToNext()) 
			{
				ResultVO result = new ResultVO();
				result.setId(cursor.getInt(cursor.getColumnIndex("id")));
				result.setClassfundid(cursor.getInt(cursor.getColumnIndex("class_id_fund")));
				result.setFundclass(cursor.getString(cursor.getColumnIndex("fundClass")));
				result.setChapter(cursor.getString(cursor.getColumnIndex("chapter")));
				
				String caption = cursor.getString(cursor.getColumnIndex("tagName"));
				result.setCaption(caption);
			
				String number = cursor.getString(cursor.getColumnIndex("number"));
				result.setNumber(number);
				
				result.setTagid(cursor.getInt(cursor.getColumnIndex("tag_id")));
				result.setQuesid(cursor.getInt(cursor.getColumnIndex("ques_id")));
				result.setAnswerstatus(AMGUtils.getIntValue(cursor.getString(cursor.getColumnIndex("answerStatus"))));
				result.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
				result.setIsclasspassed(AMGUtils.convertBitToInt(cursor.getInt(cursor.getColumnIndex("isClassPassed"))));
				result.setClasserrorpoints(cursor.getInt(cursor.getColumnIndex("classErrorPoints")));
				result.setIsexampassed(cursor.getInt(cursor.getColumnIndex("isExamPassed")));
			    retList.add(result);
			}
		}
		catch (Exception exception) 
		{
			Crashlytics.logException(exception);
			String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : "";
			Crashlytics.log("Exception in getResults(), DatabaseManager ,examId=" + examId + " , query = " + query + " " + exceptionMessage);
			AMGUtils.doLogError("AMG ERROR", exception.getMessage());
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}

			if (db != null) 
			{
				db.close();
			}
		}
		return retList;
	}

	public List<QuestionNavigatorVO> getAllNavigatorQuestions(Integer examId) 
	{
		synchronized (this) 
		{
			List<QuestionNavigatorVO> retList = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			// One row per pt_quespart entry of type 'Q' for each exam question. A question with
			// several such parts appears more than once. The title column is unqualified and comes
			// from whichever joined table has the language column. Results follow eq.viewOrder.
			String query = "SELECT eq.exam_id"
						+ ", eq.viewOrder"
						+ ", c.name"
						+ ", q.number"
						+ ", q.penalty"
						+ ", q.hasVideo"
						+ ", eq.answerStatus"
						+ ", eq.isMarked"
						+ ", " + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " AS title"
						+ " FROM pt_examques eq"
						+ " JOIN pt_ques q ON "
						+ "q.id = "
						+ "eq.ques_id"
						+ " JOIN pt_quespart qp ON "
						+ "qp.ques_id = eq.ques_id"
						+ " AND qp.eTyp = 'Q'"
						+ " JOIN pt_class c ON "
						+ "c.id = eq.class_id_fund"
						+ " WHERE eq.exam_id = " + examId
						+ " ORDER BY eq.viewOrder";
			try 
			{
				db = getReadableDatabase();

				AMGUtils.doLogDebug("AMG DEBUG", query);
				cursor = db.rawQuery(query, null);
				retList = new ArrayList<QuestionNavigatorVO>();
				while (cursor.moveToNext()) 
				{
					QuestionNavigatorVO questionNavigator = new QuestionNavigatorVO();
					questionNavigator.setExamid(cursor.getInt(cursor.getColumnIndex("exam_id")));
					questionNavigator.setVieworder(cursor.getInt(cursor.getColumnIndex("viewOrder")));
					questionNavigator.setName(cursor.getString(cursor.getColumnIndex("name")));
					questionNavigator.setNumber(cursor.getString(cursor.getColumnIndex("number")));
					questionNavigator.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
					String answerStatus = cursor.getString(cursor.getColumnIndex("answerStatus"));
					questionNavigator.setAnswerstatus(AMGUtils.getIntValue(answerStatus));
					questionNavigator.setIsmarked(cursor.getInt(cursor.getColumnIndex("isMarked")));
					String caption = cursor.getString(cursor.getColumnIndex("title"));
					questionNavigator.setCaption(caption);
					questionNavigator.setHasvideo(cursor.getInt(cursor.getColumnIndex("hasVideo")));
					retList.add(questionNavigator);
				}
			} 
			catch (Exception exception) 
			{
				Crashlytics.logException(exception);
				String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : "";
				Crashlytics.log("Exception in getAllNavigatorQuestions(), DatabaseManager ,examId=" + examId + " , query = " + query + " " + exceptionMessage);
				AMGUtils.doLogError("AMG ERROR", exception.getMessage());
			} 
			finally 
			{
				if (cursor != null) 
				{
					cursor.close();
				}

				if (db != null) 
				{
					db.close();
				}
			}
			return retList;
		}
	}
	
}
