package com.obrirex.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGDatabaseConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.MarkExamVO;
import com.obrirex.vo.PoolBatchQuesVO;
import com.obrirex.vo.PoolBatchVO;
import com.obrirex.vo.PoolTestClassVO;
import com.obrirex.vo.QuestionVO;
import com.crashlytics.android.Crashlytics;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class is responsible for all interactions with the data base.
 * 
 * 
 */
public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Reads every remaining row of the cursor and appends one MarkExamVO per row. The
	 * columnCounter steps must follow the order of AMGDatabaseConstants.markExamAttributes, which
	 * needs at least 11 entries. The cursor is not closed here.
	 */
	private void markExamRowMapper(List<MarkExamVO> markExamVOList, Cursor cursor) {
		while (cursor.moveToNext()) {
			int columnCounter = 0;
			MarkExamVO markExamVO = new MarkExamVO();
			markExamVO.setMarkExamId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setClassStrExam(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.seteExamLevel(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setClass_id_exam(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setClass_id_subexam(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setSubOrder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setBaseQuesCount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setClassQuesCount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setErrorPointGrant(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			markExamVO.setError5PointGrant(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++])));
			
			int isCreatedDateInMilliseconds = cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++]));
			// The stored value is taken as milliseconds since the epoch. For example, 0 maps to
			// the epoch instant.
			Date createdDate = new Date(isCreatedDateInMilliseconds);
			markExamVO.setCreatedDate(createdDate);
			markExamVOList.add(markExamVO);
		}
	}

	public Integer getQuestionCount(Integer examId) {
		// Locking on this serializes database access across these methods. Each call opens and
		// closes its own connection.
		synchronized (this) {
			// This stays 0 when the query fails.
			Integer questionCount = 0;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			String query = "SELECT count(*) as totalCount FROM pt_examques WHERE exam_id = " + examId;
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", query);
				cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					questionCount = cursor.getInt(cursor.getColumnIndex("totalCount"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
				String message=e.getMessage()!=null?e.getMessage():"";
				Crashlytics.log("Exception in getQuestionCount(), DatabaseManager "+", examId="+ examId+" , query = " +query+" "+message);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return questionCount;
		}
	}

	public void updateAnswer(Integer quesId, Integer examQuesId, String userAnswer, Integer answerStatus, Integer isMarked, String examType, Integer examId) {
		synchronized (this) {
			SQLiteDatabase db = null;
			String query = "";
			try {
				db = this.getReadableDatabase();
				// A non-null answerStatus means the answer is stored as a quoted string literal.
				if (answerStatus != null) {
					// quotes in the answer are doubled so the SQL literal stays intact
					query = "UPDATE pt_examques SET changedAt=datetime('now', 'localtime'), answer = '"
							+ (userAnswer != null ? userAnswer.replace("'", "''") : null) + "', answerStatus = "
							+ answerStatus + ", isMarked = " + isMarked + " WHERE id = " + examQuesId;
				} else {
					// With a null answerStatus the answer goes in unquoted, so a null userAnswer
					// becomes SQL NULL. Any other text here is parsed as SQL rather than stored as
					// a string.
					query = "UPDATE pt_examques SET changedAt=datetime('now', 'localtime'), answer = " + userAnswer + ", answerStatus = "
							+ answerStatus + ", isMarked = " + isMarked + " WHERE id = " + examQuesId;
				}
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
				//update for per exam type stats 
				query = "UPDATE pt_quesstats SET session_answerStatus = " + answerStatus + " WHERE ques_id = " + quesId + " AND exam_eTyp = '"+ examType +"'";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				//update for All exam stats
				query = "UPDATE pt_quesstats SET session_answerStatus = " + answerStatus + " WHERE ques_id = " + quesId + " AND exam_eTyp = 'ALL'";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
				//flag stats and question tags as pending update
				query="UPDATE pt_status SET isStatsUpdatePending = 1";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				query="UPDATE pt_status SET isWorkQuesTagsUpdatePending = 1";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				//create entry for exam upload 
				query = "INSERT OR IGNORE INTO pt_exam_upload_pending VALUES ("+examId+")";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				//update pt_exam table
				query = "UPDATE pt_exam" + " SET changedAt = datetime('now', 'localtime') WHERE id = " + examId;
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
			} catch (Exception e) {
				Crashlytics.logException(e);
				String message=e.getMessage()!=null?e.getMessage():"";
				Crashlytics.log("Exception in updateAnswer(), DatabaseManager "+
						",updateAnswer ques_id= "+quesId+", examQuesId="+examQuesId+", examId="+examId+", answerStatus="+answerStatus+", isMarked="+isMarked+" , query = " +query+" "+message);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public void updateMarkFlag(QuestionVO question) {
		synchronized (this) {
			SQLiteDatabase db = null;
			String query= "UPDATE pt_examques SET isMarked = " ;
			try {
				db = this.getReadableDatabase();
				
				// If the getters throw, the logged query holds only the initial prefix.
				query += question.getIsmarked()+ " WHERE id = " + question.getExamquesid();
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
				//update status to true
				query="UPDATE pt_status SET isWorkQuesTagsUpdatePending = 1";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
			} catch (Exception e) {
				Crashlytics.logException(e);
				String message=e.getMessage()!=null?e.getMessage():"";
				Crashlytics.log("Exception in updateMarkFlag(), DatabaseManager"+
						" , query = " +query+" "+message);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Set isMarked=0 where ques_id=?
	 * @param questionVO
	 */
	public void unMarkMarkedQ(QuestionVO questionVO) {
		synchronized (this) {
			SQLiteDatabase db = null;
			try {
				db = this.getReadableDatabase();
				
				// This clears the mark for the question in every exam, unlike updateMarkFlag,
				// which targets a single pt_examques row.
				String query="update pt_examques set isMarked=0 where ques_id=" +questionVO.getQuesid();
				
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
				//update status to true
				query="UPDATE pt_status SET isWorkQuesTagsUpdatePending = 1";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);

			} catch (Exception e) {
				Crashlytics.logException(e);
				String message=e.getMessage()!=null?e.getMessage():"";
				Crashlytics.log("Exception in unMarkMarkedQ(), DatabaseManager "+ message);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * A synchronized method locks the same monitor as the synchronized(this) blocks elsewhere.
	 * result is never assigned, so this always returns null.
	 */
	public synchronized Integer setLastViewOrder(Integer order, Integer examId) {
		SQLiteDatabase db = null;
		Integer result = null;
		String query = "UPDATE pt_exam SET view_ques_id = " + order + " WHERE id = " + examId;
		try {
			db = this.getReadableDatabase();
			AMGUtils.doLogDebug("AMG DEBUG", query);
			db.execSQL(query);
		} catch (Exception e) {
			Crashlytics.logException(e);
			String message=e.getMessage()!=null?e.getMessage():"";
			Crashlytics.log("Exception in setLastViewOrder(), DatabaseManager"
					+ " , query = " +query+" "+message);
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public Integer getLastViewOrder(Integer examId) {
		synchronized (this) {
			// This stays 1 when the exam has no row or the query fails.
			Integer order = 1;
			SQLiteDatabase db = null;
			String query = "SELECT view_ques_id FROM pt_exam WHERE id = " + examId;
			Cursor cursor = null;
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", query);
				cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					order = cursor.getInt(cursor.getColumnIndex("view_ques_id"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
				String message=e.getMessage()!=null?e.getMessage():"";
				Crashlytics.log("Exception in getLastViewOrder(), DatabaseManager"
						+ " , query = " +query+" "+message);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return order;
		}
	}

	public List<QuestionVO> createTest() {
		synchronized (this) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			String query = "INSERT INTO pt_exam"
					+ " (eTyp, eStatus, eAssemble, eCatalog, tag_id, class_id, startAt, view_ques_id, eLang_mask, eLang_exam, createdAt, changedAt) VALUES ('TEST', 'BUSY', 'COMB', '";
			try {
				db = this.getReadableDatabase();

				Integer classId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
				String catalog = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
				String tags = "(";
				tags = tags + ")";
				query += catalog + "', 5, " + classId + ", null, 1, 'DE', 'DE', datetime('now', 'localtime'), datetime('now', 'localtime'))";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
				// This must run after the pt_exam INSERT so that the new exam row exists when its
				// id is looked up.
				Integer examIdPk = examCreationLogicNew(db);

				// The mix setting chooses between a random order and the fixed question order for
				// the new exam.
				if (AMGUtils.getMixIssues(AMGApplication.getContext())) {
					setViewOrderRandom(db, examIdPk);
				} else {
					setViewOrder(db, examIdPk);
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
				String message=e.getMessage()!=null?e.getMessage():"";
				Crashlytics.log("Exception in createTest(), DatabaseManager"
						+ " , query = " +query+" "+message);
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					// The temporary question pool table is dropped before closing, even when
					// creation failed. It must use this db, because db is closed on the next line.
					deleteTemporaryQuesPoolTable(db);
					db.close();
				}
			}
		}
		// This always returns null. The new exam id is passed on through
		// AMGUtils.setCurrentTestModeExamId instead.
		return null;
	}
	
	/**
	 * Unlike most methods here, this is not synchronized. IF NOT EXISTS makes repeated calls
	 * harmless.
	 */
	public boolean createBatchUseCounterTable(){
		boolean result=false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String query = "create table if not exists pt_batch_usecounter_v2 (batch_id int,"
				+ "class_id_fund int, use_counter int)";
		
		
		try {
			// This is the only place that asks for a writable database. The other write methods
			// here still call getReadableDatabase.
			db = this.getWritableDatabase();
			db.execSQL(query);
			
			result = true;

		} catch (Exception e) {
			Crashlytics.logException(e);
			String message=e.getMessage()!=null?e.getMessage():"";
			Crashlytics.log("Exception in createBatchUseCounterTable(), DatabaseManager"
					+ " , query = " +query+" "+message);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
	
	public void insertIntoBatchUseCounterTable(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		//one zeroed use counter per pool batch
		String query = "INSERT INTO pt_batch_usecounter_v2 SELECT batch_id,class_id_fund,0 from pt_poolbatch";
		
		try {
			db = this.getReadableDatabase();
			db.execSQL(query);

		} catch (Exception e) {
			Crashlytics.logException(e);
			String message=e.getMessage()!=null?e.getMessage():"";
			Crashlytics.log("Exception in insertIntoBatchUseCounterTable(), DatabaseManager"
					+ " , query = " +query+" "+message);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	
	
	/**
	 * The caller owns db and closes it. This returns 0 if it fails before the exam id is found. A
	 * failure later leaves the exam partly filled while still returning its id.
	 */
	private int examCreationLogicNew(SQLiteDatabase db){
		
		Integer classId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
		List<PoolTestClassVO> poolTestClassVOList = new ArrayList<>();
		Integer examId=0;
		String query = "SELECT * FROM pt_pooltestclass WHERE class_id_exam = " + classId + " ORDER BY allOrder";
	
		try {
			AMGUtils.doLogDebug("SQL DEBUG", query);
			Cursor cursor = db.rawQuery(query, null);
			poolTestClassRowMapper(poolTestClassVOList, cursor);
			
			//find max examId
			examId=getLastExamId(db,cursor);
			AMGUtils.setCurrentTestModeExamId(AMGApplication.getContext(), examId);
			
			// Class rows are processed in allOrder order, so sub-exam questions are inserted in
			// that order.
			for(PoolTestClassVO poolTestClassVO:poolTestClassVOList){
				
				List<PoolBatchVO> poolBatchVOList = new ArrayList<>();
				
				// least used batch of this class group, ties broken at random
				query="select * from pt_poolbatch pb join pt_batch_usecounter_v2 buc on pb.batch_id = buc.batch_id where " +
						"pb.poolclassgroup_id="+poolTestClassVO.getPoolclassgroup_id()+" and pb.class_id_fund="+poolTestClassVO.getClass_id_fund()+" and pb.questionSet="+AMGUtils.getCurrentQuestionSet()+" order by buc.use_counter, random() limit 1";
		
				AMGUtils.doLogDebug("SQL DEBUG1", query);
				Cursor cursorPoolBatch = db.rawQuery(query, null);
				poolBatchRowMapper(poolBatchVOList,cursorPoolBatch);
				
				// Because of limit 1, this list holds at most one batch. A class with no matching
				// batch adds no questions.
				for(PoolBatchVO poolBatchVO:poolBatchVOList){
					List<PoolBatchQuesVO> poolBatchQuesVOList=new ArrayList<>(); 
					query = "select * from pt_poolbatchques where batch_id="+poolBatchVO.getBatch_id()+" and class_id_fund="+poolTestClassVO.getClass_id_fund();
					Cursor cursorPoolBatchQues = db.rawQuery(query, null);
					poolBatchQuestionsRowMapper(poolBatchQuesVOList,cursorPoolBatchQues);
					AMGUtils.doLogDebug("SQL DEBUG2", query);
					insertInExamQuesNew(examId,poolTestClassVO.getClass_id_subexam(),poolTestClassVO.getSubOrder(),poolTestClassVO.getClass_id_fund(),db,poolBatchVO.getBatch_id());
					// The counter is raised after the batch is used, so the next test prefers a
					// less used batch of the same group.
					updateUseCounter(db,poolBatchVO.getBatch_id(),poolTestClassVO.getClass_id_fund());
				}
			}
			
		} catch (Exception e) {
			Crashlytics.logException(e);
			String message=e.getMessage()!=null?e.getMessage():"";
			Crashlytics.log("Exception in examCreationLogicNew(), DatabaseManager"
					+ " , query = " +query+" "+message);
			e.printStackTrace();
		}
		
		return examId;
	}
	
	/**
	 * This reads and then writes the counter. If no row matches, nothing is updated. For example,
	 * a stored use_counter of 2 becomes 3.
	 */
	private void updateUseCounter(SQLiteDatabase db,Integer batch_id,
			Integer class_id_fund){
		int oldUseCounter = 0;
		String query ="select use_counter from pt_batch_usecounter_v2 where batch_id="+batch_id+" and class_id_fund="+class_id_fund;
		Cursor cursor = db.rawQuery(query,null);
		try{
			if(cursor.moveToFirst()){
				// This holds the stored value plus one, not the old value.
				oldUseCounter = cursor.getInt(cursor.getColumnIndex("use_counter"))+1;
				query ="UPDATE pt_batch_usecounter_v2 set use_counter="+oldUseCounter+" where batch_id="+batch_id+" and class_id_fund="+class_id_fund;
				db.execSQL(query);    
			}
		}catch (Exception e) {
			Crashlytics.logException(e);
			String message=e.getMessage()!=null?e.getMessage():"";
			Crashlytics.log("Exception in updateUseCounter(), DatabaseManager"
					+ " , query = " +query+" "+message);
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
