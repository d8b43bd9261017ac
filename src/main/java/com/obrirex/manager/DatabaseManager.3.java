package com.obrirex.manager;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrirex.R;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.CourseSelectionVO;
import com.obrirex.vo.QuestionVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public entry point opens its own database, closes it in its finally block and locks on this
 * instance, so one entry point's open and close never interleave with another's.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	public synchronized void createPracticeMode(String examAssemble, String examType, Integer tagID, String equation, Activity fromAct, CourseSelectionVO csObj) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		Integer examId = -1;
		String equation1 = getSelectedClass_FundList_withBase_InStr();


		try {
			db = this.getReadableDatabase();

			examId = getPracticeModeExamId(db, examAssemble, examType, tagID, cursor);

			// 0 means no BUSY exam matches the current catalog, class, exam type, assemble and
			// tag, so a new exam is built; any other id resumes the exam that was found.
			if (examId.equals(0)) {
				insertInExam(db, examAssemble, examType, tagID);
				// The new exam's id is read back as MAX(id) of pt_exam, so this has to run
				// directly after the insert on the same connection.
				examId = getLastExamId(db, cursor);

				// fill pt_examques with the questions selected through the link table
				insertInExamQues(db, examId, equation, equation1);

				// View orders must exist before the exam is shown, because updateQuestion and
				// selectQuestion find questions by exam_id and viewOrder.
				setViewOrder(db, examId);
				// Tag 2003 flags every question of the exam as marked and sets the pending stats
				// update flag.
				if (tagID == 2003) {//review marked
					markMarkedQuestions(db, examId);
				}
				AMGUtils.setCurrentPracticeModeExamId(AMGApplication.getContext(), examId);
				AMGUtils.transferToPPMAct(csObj, fromAct);
			} else {
				AMGUtils.setCurrentPracticeModeExamId(AMGApplication.getContext(), examId);
				// answeredCount counts rows whose answerStatus is 0 or 1, and the tag name comes
				// from the column for the current language.
				String query="SELECT (SELECT COUNT(*) FROM pt_examques WHERE (answerStatus = 0 OR answerStatus = 1) AND exam_id = "+examId+") AS answeredCount, (SELECT COUNT(*) FROM pt_examques WHERE exam_id = "+ examId+") AS totalQuestionCount, e.tag_id, t."+AMGUtils.getLanguageColumn(AMGApplication.getContext())+" AS language FROM pt_exam e JOIN pt_tag t ON t.id = e.tag_id WHERE e.id = "+ examId;
				cursor=db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					String chapterName = cursor.getString(cursor.getColumnIndex("language"));
					Integer answeredQuestions = cursor.getInt(cursor.getColumnIndex("answeredCount"));
					Integer totalquestions = cursor.getInt(cursor.getColumnIndex("totalQuestionCount"));
					String userMessage = AMGUtils.getFormattedString(fromAct.getApplicationContext(),
							R.string.prompt_study_startProceedOrClear, answeredQuestions,totalquestions, chapterName);
					// Once at least one question is answered, the user chooses in the dialog
					// whether to proceed or clear; otherwise the exam opens directly.
					if(!answeredQuestions.equals(0)){
						AMGUtils.showClearStudyModeDialog(fromAct, csObj, userMessage,
								fromAct.getResources().getString(R.string.prompt_study_startProceedOrClear_proceed),
								fromAct.getResources().getString(R.string.prompt_study_startProceedOrClear_clear), examId);
					}else {
						if(tagID==2003) {//review marked
							markMarkedQuestions(db, examId);
						}
						AMGUtils.transferToPPMAct(csObj, fromAct);
					}

				}
				// The id is stored again after the loop, so it is kept even when the query returns
				// no row.
				AMGUtils.setCurrentPracticeModeExamId(AMGApplication.getContext(), examId);

			}

		} catch (Exception e) {
			Crashlytics.logException(e);
			String msg = "";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Crashlytics.log("Exception in createPracticeMode, DatabaseManager " + msg);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		} finally {

			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

	}

	public void markMarkedQuestions(SQLiteDatabase db, Integer examId) {
		String query = "";
		try {
			query = "Update pt_examques set isMarked = 1 where exam_id =" + examId;
			db.execSQL(query);
			query = "UPDATE pt_status SET isStatsUpdatePending = 1";
			db.execSQL(query);
		} catch (Exception e) {
			Crashlytics.logException(e);
			String msg = "";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Crashlytics.log("Exception in markMarkedQuestions, DatabaseManager , query= " + query + " " + msg);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}

	}

	/**
	 * Returns the id of the first BUSY exam that matches, 0 when none matches, and -1 when the
	 * lookup throws.
	 */
	private Integer getPracticeModeExamId(final SQLiteDatabase database, final String examAssemble, final String examType,
                                          final Integer tagID, final Cursor cursor) {
		String query = "";
		Cursor c = null;
		Integer examId;
		try {
			final String catalog = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
			query="SELECT id FROM pt_exam" +
					" WHERE eTyp = '" + examType + "'" +
					" AND eCatalog = '" + catalog + "'" +
					" AND eAssemble = '" + examAssemble + "'" +
					" AND tag_id = " + tagID +
					" AND class_id = " + AMGUtils.getSelectedClassId(AMGApplication.getContext()) +
					" AND eStatus = 'BUSY'";

			AMGUtils.doLogDebug("AMG DEBUG", query);
			c = database.rawQuery(query, null);
			if (c.moveToNext()) {
				examId = c.getInt(c.getColumnIndex("id"));
			} else {
				examId = 0;
			}


		} catch (final Exception e) {
			Crashlytics.logException(e);
			String msg = "";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Crashlytics.log("Exception in getPracticeModeExamId, DatabaseManager , query= " + query + " " + msg);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
			examId = -1;
		}

		return examId;
	}


	/**
	 * Returns null when the query throws or yields no row.
	 */
	private Integer getLastExamId(SQLiteDatabase db, Cursor cursor) {
		Integer examId = null;
		String query = "";
		try {
			query = " TsE _pAtiaFEmOx)(LXaRsiMdM  C Sd";
			query = "SELECT MAX(id) as id FROM pt_exam";
			AMGUtils.doLogDebug("AMG DEBUG", query);
			Cursor lastIdCursor = db.rawQuery(query, null);
			if (lastIdCursor.moveToNext()) {
				examId = lastIdCursor.getInt(lastIdCursor.getColumnIndex("id"));
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			String msg = "";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Crashlytics.log("Exception in getLastExamId, DatabaseManager , query= " + query + " " + msg);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		return examId;

	}

	/**
	 * Makes sure the question at the given view order of the exam has a variation bit
	 * and, where relevant, an answer view order; returns the question's eKind.
	 */
	public String updateQuestion(SQLiteDatabase db, int viewOrder, Integer examId) {
		AMGUtils.doLogDebug("||Method updateQuestion for viewOrder: ", "" + viewOrder);

		String query1 = "SELECT q.id, q.eKind, q.number, q.penalty, q.answer,"
				+ " q.eKind, q.hasImage, q.hasVariation, eq.variationBit, eq.answerViewOrder, q.variationCount"
				+ " FROM pt_ques q, pt_examques eq"
				+ " WHERE eq.exam_id = " + examId
				+ " AND eq.viewOrder = " + viewOrder
				+ " AND q.id = eq.ques_id";

		AMGUtils.doLogDebug("AMG DEBUG", query1);

		Cursor cursor = db.rawQuery(query1, null);
		QuestionVO question = new QuestionVO();
		if (cursor.moveToFirst()) {
			question.setQuesid(cursor.getInt(cursor.getColumnIndex("id")));
			question.setNumber(cursor.getString(cursor.getColumnIndex("number")));
			question.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
			question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			question.setEkind(cursor.getString(cursor.getColumnIndex("eKind")));
			question.setHasimage(cursor.getInt(cursor.getColumnIndex("hasImage")));
			question.setHasvariation(cursor.getInt(cursor.getColumnIndex("hasVariation")));
			question.setVariationcount(cursor.getInt(cursor.getColumnIndex("variationCount")));

			//pick a variation bit for this question if none is stored yet
			if (cursor.isNull(cursor.getColumnIndex("variationBit"))) {
				setRandomVariationBit(db, viewOrder, examId,
						AMGUtils.getVariationBit(question.getHasvariation(), question.getVariationcount()));
			} else {
				AMGUtils.doLogDebug("||variationBit already set", "");
			}

			//generate an answerViewOrder for this question only if it is NOT a KEY type question
			if (cursor.isNull(cursor.getColumnIndex("answerViewOrder"))) {
				// KEY questions never get an answerViewOrder; for other kinds the column stays
				// NULL until one is stored.
				if (!cursor.getString(cursor.getColumnIndex("eKind")).equals("KEY")) {
					setRandomAnswerViewOrder(db, viewOrder, examId, question.getQuesid());
				} else {
					AMGUtils.doLogDebug("||answerViewOrder not relevant", "");
				}
			} else {
				AMGUtils.doLogDebug("||answerViewOrder already set", "");

			}
		}

		cursor.close();

		return question.getEkind();
	}

	private void setRandomVariationBit(SQLiteDatabase db, int viewOrder, Integer examId, Integer variationBit) {
		AMGUtils.doLogDebug("||Setting variationBit for viewOrder ", "" + viewOrder);
		// The IS NULL condition makes repeated calls leave the first stored bit in place.
		String query = "UPDATE pt_examques"
				+ " SET variationBit = " + variationBit
				+ " WHERE exam_id = " + examId
				+ " AND viewOrder = " + viewOrder
				+ " AND variationBit IS NULL";
		try {
			execSQL(db, query);
		} catch (Exception e) {
			Crashlytics.logException(e);
			String msg = "";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Crashlytics.log("Exception in setRandomVariationBit(), DatabaseManager , query = " + query + " " + msg);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}

	private void setRandomAnswerViewOrder(SQLiteDatabase db, int viewOrder, Integer examId, Integer quesID) {
		AMGUtils.doLogDebug("||Setting answerViewOrder for viewOrder ", "" + viewOrder);
		// Counts only parts whose etyp starts with M and that have variationBitFlag set; this
		// count is the range passed to getRandomExamViewOrder.
		String query = "SELECT count(*) as count FROM pt_quespart"
				+ " WHERE etyp LIKE 'M%'"
				+ " AND ques_id = " + quesID
				+ " AND variationBitFlag = 1";

		try {
			Integer numVariations = rawQueryFirstColAsInteger(db, query);

			// With no such parts nothing is stored and answerViewOrder stays NULL, so the next
			// updateQuestion call tries again.
			if (numVariations >= 1) {
				// COUNT(*) always yields one row, so this branch runs whenever numVariations is at
				// least 1.
				Cursor cursor = rawQuery(db, query);
				if (cursor.moveToFirst()) {
					// The IS NULL condition keeps an answer order that is already stored.
					query = "UPDATE pt_examques SET answerViewOrder = " + AMGUtils.getRandomExamViewOrder(numVariations)
							+ " WHERE exam_id = " + examId + " AND viewOrder = " + viewOrder
							+ " AND answerViewOrder IS NULL";

					execSQL(db, query);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			String msg = "";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Crashlytics.log("Exception in setRandomAnswerViewOrder(), DatabaseManager , query = " + query + " " + msg);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}

	/**
	 * Loads the question at the given view order of the exam together with its stored answer state.
	 *
	 * @param questionPosition view order of the question in the exam
	 * @param examId id of the exam
	 */
	public QuestionVO selectQuestion(int questionPosition, Integer examId) {

		QuestionVO question;

		// Uses the same lock as createPracticeMode, which is a synchronized method, so the shared
		// helper's database is not closed while the other method is using it.
		synchronized (this) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			question = null;
			String query = "SELECT q.id as ques_id, q.number, q.answer AS correctAnswer, q.penalty,"
					+ " eq.id, eq.exam_id, eq.subexamOrder, eq.class_id_subexam, eq.viewOrder,"
					+ " eq.variationBit, eq.answerStatus, eq.answer, eq.answerSeconds, eq.answerViewOrder,"
					+ " eq.class_id_fund, eq.videoPlayCount, eq.showVideoOptions, eq.isMarked"
					+ " FROM pt_examques eq JOIN pt_ques q ON q.id = eq.ques_id"
					+ " WHERE eq.exam_id = " + examId
					+ " AND eq.viewOrder = " + questionPosition;
			try {
				db = this.getReadableDatabase();
				// This has to run before the select so that a variation bit or answer order stored
				// just now is read back in the same call.
				String qekind = updateQuestion(db, questionPosition, examId);
				AMGUtils.doLogDebug("AMG DEBUG", query);
				cursor = db.rawQuery(query, null);
				question = new QuestionVO();
				// If no row matches, the returned object holds only eKind; if several rows match,
				// the last one wins.
				while (cursor.moveToNext()) {
					question.setQuesid(cursor.getInt(cursor.getColumnIndex("ques_id")));
					question.setNumber(cursor.getString(cursor.getColumnIndex("number")));
					question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctAnswer")));
					question.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
					question.setExamquesid(cursor.getInt(cursor.getColumnIndex("id")));
					question.setExamid(cursor.getInt(cursor.getColumnIndex("exam_id")));
					question.setSubexamorder(cursor.getInt(cursor.getColumnIndex("subexamOrder")));
					question.setClassidsubexam(cursor.getInt(cursor.getColumnIndex("class_id_subexam")));
					question.setVieworder(cursor.getInt(cursor.getColumnIndex("viewOrder")));
					question.setClassfundid(cursor.getInt(cursor.getColumnIndex("class_id_fund")));
					question.setVariationbit(cursor.getInt(cursor.getColumnIndex("variationBit")));
					question.setAnswerstatus(AMGUtils.getIntValue(cursor.getString(cursor.getColumnIndex("answerStatus"))));

					question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
					question.setAnswerseconds(cursor.getInt(cursor.getColumnIndex("answerSeconds")));
					question.setAnswervieworder(cursor.getInt(cursor.getColumnIndex("answerViewOrder")));
					question.setIsmarked(cursor.getInt(cursor.getColumnIndex("isMarked")));
					question.setVideoplaycount(cursor.getInt(cursor.getColumnIndex("videoPlayCount")));
					question.setShowvideooptions(cursor.getInt(cursor.getColumnIndex("showVideoOptions")));


				}

				question.setEkind(qekind);
			} catch (Exception e) {
				Crashlytics.logException(e);
				String msg = "";
				if (e.getMessage() != null) {
					msg = e.getMessage();
				}
				Crashlytics.log("Exception in selectQuestion(), DatabaseManager , index=" + questionPosition + ", examId=" + examId
						+ ", query = " + query + " " + msg);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());

			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		// Null is returned when the failure happens before the QuestionVO is created.
		return question;
	}

	//Checks whether the selected classes form a valid combination
	//and, if so, stores the matching class id as the selected class
	public boolean checkIsValidClassCombination_AndSetClassId(List<ClassVO> classList, Boolean isFirstTimePurchase) {

		Boolean isClassExist;
		synchronized (this) {
			Integer tagCount = 0;
			String query1 = "";
			SQLiteDatabase db = null;
			isClassExist = false;
			Cursor cursor = null;
			try {
				db = this.getReadableDatabase();

				List<Integer> fundList = new ArrayList<>();

				// Only the fund1 values of selected classes form the combination.
				for (ClassVO item : classList) {
					if (item.getIsselected()) {
						fundList.add(item.getFund1());
					}
				}

				// The query text from isValidClassCombinations ends where a value is appended: 0
				// for a first purchase, 1 otherwise, giving for example "... 0".
				if (isFirstTimePurchase) {
					query1 = AMGUtils.isValidClassCombinations(fundList) + tagCount;
					AMGUtils.doLogDebug("AMG DEBUG", query1);
					cursor = db.rawQuery(query1, null);
				} else {
					query1 = AMGUtils.isValidClassCombinations(fundList) + 1;
					AMGUtils.doLogDebug("AMG DEBUG", query1);
					cursor = db.rawQuery(query1, null);
				}

				// Each row overwrites the stored selected class id, so the last row wins; the
				// result is true if any row was returned.
				while (cursor.moveToNext()) {
					Integer classId = cursor.getInt(cursor.getColumnIndex("id"));
					AMGUtils.setSelectedClassId(AMGApplication.getContext(), classId);
					isClassExist = true;
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
				String msg = "";
				if (e.getMessage() != null) {
					msg = e.getMessage();
				}
				Crashlytics.log("Exception in checkIsValidClassCombination_AndSetClassId, DatabaseManager " + msg);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());

			} finally {

				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return isClassExist;
	}

	public List<ClassVO> getExtensionClasses() {
		List<ClassVO> classList;
		synchronized (this) {
			String query = "";
			classList = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
			try {
				db = this.getReadableDatabase();
				query = "O*sROCntt eE t_r iEoOpEe1PS  FEi HRWMExrLTxt fERvYlr twscastRdnEe Di =Ba";
				// Extension classes come back ordered by viewOrderExt.
				query = "SELECT * FROM pt_class WHERE isPartOfExtention = 1 ORDER BY viewOrderExt";

				AMGUtils.doLogDebug("AMG DEBUG", query);
				cur = db.rawQuery(query, null);
				classList = new ArrayList<>();
				classRowMapper(classList, cur);

			} catch (Exception e) {
				Crashlytics.logException(e);
				String msg = "";
				if (e.getMessage() != null) {
					msg = e.getMessage();
				}
				Crashlytics.log("Exception in getExtensionClasses, DatabaseManager ," + "query = " + query + " " + msg);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {

				if (cur != null)
					cur.close();
				if (db != null)
					db.close();
			}
		}
		// Null on failure, and an empty list when no class is part of the extension.
		return classList;
	}

}
