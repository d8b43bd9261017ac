package com.obrirex.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGDatabaseConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassMarkVO;
import com.obrirex.vo.ExamPartVO;
import com.obrirex.vo.PoolBatchQuesVO;
import com.obrirex.vo.PoolBatchVO;
import com.obrirex.vo.PoolTestClassVO;
import com.obrirex.vo.QuestionVO;
import com.crashlytics.android.Crashlytics;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {


    /**
     * Returns the parts of the question at viewOrder in the given exam, sorted by itemSequence.
     * Holding the lock on this for the whole call keeps the open, read and close of the database
     * from overlapping with other synchronized calls on this instance.
     */
    public List<QuestionVO> selectQuestionParts(int viewOrder, Integer examId) {
        synchronized (this) {

            SQLiteDatabase db = null;
            Cursor cursor = null;
            List<QuestionVO> questionVoList = null;

            String part_var_filter = " WHERE eq.exam_id = "+examId+" AND eq.viewOrder = "+viewOrder;
            
            String sqlString = "SELECT eq.id AS examques_id, eq.ques_id, qp.id AS quespart_id, qp.itemSequence, qp.eTyp, qp.binFileName, "
                                + "qp.answer AS itemAnswer, "+AMGUtils.getLanguageColumn(AMGApplication.getContext())+" AS caption FROM pt_examques eq JOIN pt_quespart qp"
                                + " ON qp.ques_id = eq.ques_id AND (qp.variationBitFlag & eq.variationBit = eq.variationBit)"+part_var_filter+" ORDER BY qp.itemSequence";
  
            
            try {
                
                db = getReadableDatabase();

                AMGUtils.doLogDebug("AMG DEBUG", sqlString);
                cursor = db.rawQuery(sqlString, null);
                // The list is created only after rawQuery succeeds. If opening the database or
                // running the query throws, the caller gets null. No matching rows gives an empty
                // list, and a failure partway through the loop gives the rows read so far.
                questionVoList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    QuestionVO vo = new QuestionVO();
                    vo.setExamquesid(cursor.getInt(cursor.getColumnIndex("examques_id")));
                    vo.setQuesid(cursor.getInt(cursor.getColumnIndex("ques_id")));
                    vo.setQuespartid(cursor.getInt(cursor.getColumnIndex("quespart_id")));
                    vo.setItemsequence(cursor.getInt(cursor.getColumnIndex("itemSequence")));
                    vo.setEtyp(cursor.getString(cursor.getColumnIndex("eTyp")));
                    vo.setBinfilename(cursor.getString(cursor.getColumnIndex("binFileName")));
                    vo.setItemanswer(cursor.getString(cursor.getColumnIndex("itemAnswer")));
                    vo.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
        
                    questionVoList.add(vo);
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
                String stringMessage = (e.getMessage()!=null) ? e.getMessage() : "";
                Crashlytics.log("Exception in selectQuestionParts(), DatabaseManager"
                        + " , index="+viewOrder + ", examId="+examId +" , query = " + sqlString +" " + stringMessage);

                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return questionVoList;

        }
    }
    
    private void insertInExamQues(SQLiteDatabase db, Integer examId, String quesTagTableName, String selectedclass_id_fund_highest_str) {
            
            // INSERT OR IGNORE skips rows that break a constraint on pt_examques instead of
            // failing the whole insert, and DISTINCT keeps one row per question and fund class.
            // The ORDER BY sets the order in which the rows are inserted.
            String run_sql = "INSERT OR IGNORE into pt_examques (exam_id, ques_id, subexamOrder, class_id_subexam, class_id_fund, createdAt)"
                    + " SELECT DISTINCT ex.id, qc.ques_id, 0, ex.class_id, qc.class_id, datetime() FROM pt_exam ex, " + quesTagTableName + " qt, pt_quesclass qc, pt_ques q WHERE"
                    + " ex.id = "+examId+" AND qt.tag_id = ex.tag_id AND qc.ques_id = qt.ques_id AND qc.class_id in "+selectedclass_id_fund_highest_str
                    + " AND q.id = qt.ques_id AND q.isEnabled = 1 AND "+AMGUtils.getCatalogFilterStr("q.eCatalog") + " "
                    + " ORDER BY ";

            try {
                // Shuffle the questions when mixing is enabled, otherwise keep them in number order
                if(AMGUtils.getMixIssues(AMGApplication.getContext())){
                    run_sql+="random()";
                }
                else{
                    run_sql+="q.number";
                }

                AMGUtils.doLogDebug("AMG DEBUG", run_sql);
                db.execSQL(run_sql);
                
            } catch (Exception e) {
                Crashlytics.logException(e);
                String stringMessage = (e.getMessage()!=null) ? e.getMessage() : "";
                Crashlytics.log("Exception in insertInExamQues(), DatabaseManager"
                        + " , examId="+examId
                        + " , query = " + run_sql +" " + stringMessage);
            }
        

    }
    
    private void insertInExam(SQLiteDatabase db, String examAssembleType, String examType, Integer tag_id) {

        String questionCatalog = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
       
        
        
        // A new exam starts as BUSY, with no startAt, view_ques_id 1 and DE as both language
        // values. createdAt and changedAt use local time.
        String run_sql = "INSERT INTO pt_exam (eTyp, eStatus, eAssemble, eCatalog, tag_id, class_id,"
                        + " startAt, view_ques_id, eLang_mask,eLang_exam, createdAt, changedAt)"
                        + " VALUES ("
                        + "'" + examType + "', 'BUSY', '" + examAssembleType + "', '"+questionCatalog+"', "+ tag_id
                        + ", "+AMGUtils.getSelectedClassId(AMGApplication.getContext())+", "
                        + "null"
                        + ", 1, 'DE', 'DE', "
                        + "datetime('now', 'localtime'), datetime('now', 'localtime')"
                        + ")";

        try {

            AMGUtils.doLogDebug("AMG DEBUG", run_sql);
            db.execSQL(run_sql);
            
        } catch (Exception e) {
            Crashlytics.logException(e);
            String stringMessage = (e.getMessage()!=null) ? e.getMessage() : "";
            Crashlytics.log("Exception in insertInExam(), DatabaseManager"
                    + " , query = " + run_sql + " " + stringMessage);
        }
    }
    
    
    /*********************** ROW MAPPER FUNCTIONS ***********************/

    private void examPartRowMapper(List<ExamPartVO> list, Cursor cursor) {
        // The cursor is read from its current position, so it must sit before the first row to map
        // every row. The caller keeps ownership and closes it.
        while (cursor.moveToNext()) {
            ExamPartVO vo = new ExamPartVO();
            // Names are taken from examPartAttributes in order, so the setter sequence below must
            // match that array's order.
            int index = 0;
            vo.setExampartid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setEexamlevel(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setClassid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setSelclassid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setExamclusterid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setClusterorder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setQuescount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setMinphotocount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setPointcount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            vo.setOverflowpoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examPartAttributes[index++])));
            list.add(vo);
        }
    }

    /**
     * Each row reads 13 names from classMarkAttributes in order, so the array must keep this
     * sequence and length.
     */
    @Deprecated
    private void classMarkRowMapper(List<ClassMarkVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            int index = 0;
            ClassMarkVO classMarkVO = new ClassMarkVO();
            classMarkVO.setClassmarkid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setEexamlevel(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setExamclassid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setSubexamclassid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setSuborder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setBasequescount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setClassquescount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setErrorpointgrant(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setError5pointgrant(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            // The column is read as a long and passed to java.sql.Date, which treats it as
            // milliseconds since the epoch.
            classMarkVO.setChangedat(new Date(
                    cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++]))));
            classMarkVO.setUid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setSyncid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setExtraid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            list.add(classMarkVO);
        }
    }

    private void poolTestClassRowMapper(List<PoolTestClassVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            // index restarts at 0 on every row, so each row walks poolTestClassAttributes from the
            // start.
            int index = 0;

            PoolTestClassVO PoolTestClassVO = new PoolTestClassVO();
            PoolTestClassVO.setPoolTestClassId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setClass_id_exam(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setClassStrExam(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setClass_id_fund(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setClassStrFund(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setPoolclassgroup_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.seteKind(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.seteTyp(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.seteExamLevel(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setClass_id_subexam(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setAllOrder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setSubOrder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setQuesCount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setErrorPoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setTestFailGreaterErrorPoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            PoolTestClassVO.setTestFailGreater5PointQuesWrong(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));


            list.add(PoolTestClassVO);
        }
    }
    

    private void poolBatchRowMapper(List<PoolBatchVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            // The setter sequence must follow poolBatchAttributes, as the fund class id is fourth
            // and ques_count eighth.
            int index = 0;
            PoolBatchVO vo = new PoolBatchVO();

            vo.setPoolBatchId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setBatch_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setPoolclassgroup_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            int class_id_fund = cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++]));

            // index has already been incremented, so this always logs 4 alongside the fund class
            // id.
            AMGUtils.doLogDebug("SQL DEBUG11 : count", index + ", " + class_id_fund);

            vo.setClass_id_fund(class_id_fund);
            vo.setQuestionSet(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setClass_str(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setBatch_group_counter(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setQues_count(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            list.add(vo);
        }
    }
    
    private void poolBatchQuestionsRowMapper(List<PoolBatchQuesVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            // Four names are read from poolBatchQuesAttributes in array order for each row.
            int index = 0;
            PoolBatchQuesVO vo = new PoolBatchQuesVO();

            vo.setPoolBatchQuesId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));
            vo.setBatch_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));
            vo.setClass_id_fund(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));
            vo.setQues_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));

            list.add(vo);
        }
    }
}
