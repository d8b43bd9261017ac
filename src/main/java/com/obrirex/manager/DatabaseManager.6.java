package com.obrirex.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassMarkVO;
import com.obrirex.vo.ExamPartVO;
import com.obrirex.vo.QuesPointCombiVO;
import com.obrirex.vo.TempQuesPoolVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Builds one exam from the selected class's mark plan and returns its id. Each sub-exam part
     * draws from a fresh random pool that excludes every question already placed in this exam, so
     * a question appears at most once per exam. Helper failures are logged and swallowed, so later
     * parts still run.
     */
    private int examCreationLogic(SQLiteDatabase sqLiteDatabase) {
        Integer classId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
        String query = "";
        StringBuilder takenQuesIdList = new StringBuilder();
        // The list starts as "()" and is kept as a parenthesised, comma-separated SQL list so it
        // can go straight after NOT IN; insertInExamQues reopens and closes it on each call.
        takenQuesIdList.append("(");
        takenQuesIdList.append(")");
        List<ClassMarkVO> classMarkVOList = new ArrayList<ClassMarkVO>();

        query = "SELECT * FROM pt_classmark WHERE class_id_exam = " + classId + " ORDER BY subOrder";
        AMGUtils.doLogDebug("AMG DEBUG", query);
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        classMarkRowMapper(classMarkVOList, cursor);
        Integer examId = getLastExamId(sqLiteDatabase, cursor);
        AMGUtils.setCurrentTestModeExamId(AMGApplication.getContext(), examId);
        List<QuesPointCombiVO> quesPointCombiVOList;
        List<TempQuesPoolVO> tempQuesPoolVOList;
        Boolean isAllVideoTaken = false;
        int totalVideoTaken = 0;
        for (ClassMarkVO classMarkVO : classMarkVOList) {
            List<ExamPartVO> examPartVOList = new ArrayList<ExamPartVO>();

            // Sub-order 0 matches parts by class and level only; every other sub-order also
            // requires sel_class_id to equal the sub-exam class.
            if (classMarkVO.getSuborder().equals(0)) {
                query = "SELECT * from pt_exampart where class_id = " + classMarkVO.getSubexamclassid()
                        + " AND eExamLevel = '" + classMarkVO.getEexamlevel() + "'";
            } else {
                query = "SELECT * from pt_exampart where class_id = " + classMarkVO.getSubexamclassid()
                        + " AND sel_class_id = " + classMarkVO.getSubexamclassid()
                        + " AND eExamLevel = '" + classMarkVO.getEexamlevel() + "'";
            }

            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = sqLiteDatabase.rawQuery(query, null);

            examPartRowMapper(examPartVOList, cursor);

            for (ExamPartVO examPartVO : examPartVOList) {
                tempQuesPoolVOList = null;
                quesPointCombiVOList = null;
                List<Integer> pointsCombinationList;
                List<Integer> quesIdList = null;

                // The drop must come first: the CREATE TABLE that follows has no IF NOT EXISTS and
                // would fail if the previous part's pool were still there.
                deleteTemporaryQuesPoolTable(sqLiteDatabase);
                createTemporaryQuesPoolTable(classMarkVO, sqLiteDatabase, cursor);

                insertInTemporaryQuesPoolTable(examPartVO, examId, sqLiteDatabase);

                tempQuesPoolVOList = new ArrayList<TempQuesPoolVO>();
                // Loads only questions not yet used by earlier parts, read from the shuffled pool.
                loadTempQuesPool(sqLiteDatabase, cursor, tempQuesPoolVOList, takenQuesIdList);

                quesPointCombiVOList = new ArrayList<QuesPointCombiVO>();
                // Combinations come back in random order, so the first one that fits varies
                // between exams; an empty list leaves quesIdList null and triggers the fallback
                // below.
                getPossiblePointsCombination(sqLiteDatabase, cursor, examPartVO, quesPointCombiVOList);

                // Try each points combination until one can be filled completely
                combinationLoop:
                for (QuesPointCombiVO quesPointCombiVO : quesPointCombiVOList) {
                    Boolean questionFound;
                    // Picks from a failed combination are reset before the next attempt.
                    AMGUtils.clearHasTakenFlag(tempQuesPoolVOList);
                    quesIdList = new ArrayList<Integer>();

                    pointsCombinationList = AMGUtils.getPointsCombinationList(quesPointCombiVO.getCombi());

                    // The first getMinphotocount() picks use flag 1; any miss abandons this
                    // combination and tries the next.
                    for (int count = 1; count <= examPartVO.getMinphotocount(); count++) {
                        questionFound = false;
                        if (!AMGUtils.insertInQuesIdList(questionFound, tempQuesPoolVOList, quesIdList, pointsCombinationList, count, 1)) {
                            quesIdList.clear();
                            continue combinationLoop;
                        }
                    }

                    pointsCombinationList = AMGUtils.updatePointsCombinationList(pointsCombinationList, examPartVO.getMinphotocount());

                    // Example: 10 questions with 3 minimum photo picks leave 7; taking 2 video
                    // questions below leaves 5 to fill by points.
                    int remainingQuestions = examPartVO.getQuescount() - examPartVO.getMinphotocount();
                    int numberOfVideoTaken = 0;

                    if (!isAllVideoTaken) {
                        // Each pass takes at most one untaken video question and stops when no
                        // question slots remain; video picks count against remainingQuestions
                        // rather than the points combination.
                        for (int i = totalVideoTaken; i < AMGConstants.MAX_VIDEO_IN_TEST; i++) {
                            for (TempQuesPoolVO tempQuesPoolVO : tempQuesPoolVOList) {
                                if (tempQuesPoolVO.getTtaken() == 0 && tempQuesPoolVO.getThasvideo() == 1) {
                                    if (remainingQuestions > 0) {
                                        remainingQuestions--;
                                        numberOfVideoTaken++;
                                        quesIdList.add(tempQuesPoolVO.getTquesid());
                                        tempQuesPoolVO.setTtaken(1);
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    for (int count = 1; count <= remainingQuestions; count++) {
                        questionFound = false;
                        if (!AMGUtils.insertInQuesIdList(questionFound, tempQuesPoolVOList, quesIdList, pointsCombinationList, count, 0)) {
                            quesIdList.clear();
                            continue combinationLoop;
                        }
                    }

                    // Only reached when every slot was filled; the break below keeps the first
                    // combination that succeeded.
                    totalVideoTaken = numberOfVideoTaken;

                    if (totalVideoTaken == AMGConstants.MAX_VIDEO_IN_TEST) {
                        isAllVideoTaken = true;
                    }

                    break;
                }

                // Fallback when no combination could be filled, or none existed: takes the first
                // getQuescount() rows of the shuffled pool. The pool must hold at least that many
                // rows, otherwise get(i) throws.
                if (quesIdList == null || quesIdList.size() == 0) {
                    quesIdList = new ArrayList<Integer>();

                    for (int i = 0; i < examPartVO.getQuescount(); i++) {
                        quesIdList.add(tempQuesPoolVOList.get(i).getTquesid());
                    }
                }

                // Insert records in PT_ExamQues
                takenQuesIdList = DatabaseManager.getInstance().insertInExamQues(quesIdList, examId, classMarkVO.getSubexamclassid(), classMarkVO.getSuborder(), examPartVO.getSelclassid(), sqLiteDatabase, cursor, takenQuesIdList);
            }
        }
        return examId;
    }

    /**
     * Randomises viewOrder within each sub-exam while keeping sub-exams in subexamOrder. Errors
     * are logged only, leaving viewOrder unchanged.
     */
    private void setViewOrderRandom(SQLiteDatabase sqLiteDatabase, Integer examId) {
        String query = "";
        try {
            // Step 1: Drop the temp table if it exists
            query = "DROP TABLE IF EXISTS tmpShuffleSubExam";
            sqLiteDatabase.execSQL(query);

            // Step 2: Create a temp table to store shuffled rowids
            query = "CREATE TABLE tmpShuffleSubExam AS SELECT rowid AS original_rowid FROM pt_examques WHERE exam_id = " + examId + " ORDER BY subexamOrder, random()";
            // Rows are copied in the sorted order, so the new table's rowids run 1..n in that
            // order, and each question's rank becomes its viewOrder. Example: three rows in
            // sub-exam 1 and two in sub-exam 2 get orders 1-3 (shuffled) and 4-5 (shuffled). The
            // table is left in place and dropped by the next call.
            sqLiteDatabase.execSQL(query);

            // Step 3: Update pt_examques with the shuffled rowid order
            query = "UPDATE pt_examques SET viewOrder = (SELECT rowid FROM tmpShuffleSubExam WHERE original_rowid = pt_examques.rowid) WHERE exam_id = " + examId;
            sqLiteDatabase.execSQL(query);
        } catch (Exception ex) {

            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in setViewOrderRandom(), DatabaseManager , query = " + query + " " + exceptionMsg);

        }
    }

    private void setViewOrder(SQLiteDatabase sqLiteDatabase, Integer examId) {
        // Numbers questions from 1 by their offset from the exam's lowest id. Example: ids 41..45
        // give 1..5; a gap in ids leaves the same gap in viewOrder.
        String query = "UPDATE pt_examques SET viewOrder = (id - (SELECT id FROM pt_examques WHERE exam_id = " + examId + " ORDER BY id LIMIT 1)) + 1 WHERE exam_id = " + examId;
        try {
            AMGUtils.doLogDebug("AMG DEBUG", query);
            sqLiteDatabase.execSQL(query);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in setViewOrder(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }
    }

    private void deleteTemporaryQuesPoolTable(SQLiteDatabase sqLiteDatabase) {
        // IF EXISTS lets this run before the table has ever been created.
        String query = "DROP TABLE IF EXISTS tmp_ques_pool";
        try {
            AMGUtils.doLogDebug("AMG DEBUG", query);
            sqLiteDatabase.execSQL(query);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in deleteTemporaryQuesPoolTable(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }
    }

    /**
     * Reopens the id list by dropping its ")", adds a separating comma only if it already holds
     * ids, appends each inserted id, then replaces the trailing comma with ")". Example: "(5,7)"
     * plus [9] becomes "(5,7,9)".
     */
    @Deprecated
    private StringBuilder insertInExamQues(List<Integer> quesIdList, Integer examId, Integer subexamclassid, Integer suborder, Integer selclassid, SQLiteDatabase sqLiteDatabase, Cursor cursor, StringBuilder takenQuesIdList) {
        String tempTakenQuesIdList = takenQuesIdList.toString();
        tempTakenQuesIdList = tempTakenQuesIdList.substring(0, tempTakenQuesIdList.length() - 1);
        takenQuesIdList = new StringBuilder(tempTakenQuesIdList);

        if (takenQuesIdList.length() > 1) {
            takenQuesIdList.append(",");
        }

        String query = "";
        try {
            for (Integer quesId : quesIdList) {
                takenQuesIdList.append(quesId);
                takenQuesIdList.append(",");
                query = "INSERT INTO pt_examques (exam_id, ques_id, subexamOrder, class_id_subexam, class_id_fund, createdAt) VALUES (" + examId + ", " + quesId + ", " + suborder + ", " + subexamclassid + ", " + selclassid + ", datetime('now', 'localtime'))";
                AMGUtils.doLogDebug("AMG DEBUG", query);
                sqLiteDatabase.execSQL(query);
            }

            tempTakenQuesIdList = takenQuesIdList.toString();
            tempTakenQuesIdList = tempTakenQuesIdList.substring(0, tempTakenQuesIdList.length() - 1);
            takenQuesIdList = new StringBuilder(tempTakenQuesIdList);
            takenQuesIdList.append(")");
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in insertInExamQues(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }

        return takenQuesIdList;
    }

    /**
     * Copies every question in the batch for the given fund class in one statement; the join with
     * pt_ques skips batch rows whose question no longer exists.
     */
    private void insertInExamQuesNew(Integer examId, Integer subexamclassid, Integer suborder, Integer classIdFund, SQLiteDatabase sqLiteDatabase, Integer batchId) {
        String query = "";
        try {
            query = "INSERT INTO pt_examques (exam_id, ques_id, subexamOrder, class_id_subexam, class_id_fund, createdAt) " +
                    "select " + examId + ",  bq.ques_id, " + suborder + ", " + subexamclassid + ", " + classIdFund + ", datetime('now', 'localtime') from pt_poolbatchques bq join pt_ques q on q.id = bq.ques_id " +
                    "where bq.batch_id=" + batchId + " and bq.class_id_fund=" + classIdFund;

            AMGUtils.doLogDebug("SQL DEBUG3", query);

            sqLiteDatabase.execSQL(query);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in insertInExamQuesNew(), DatabaseManager , query = " + query + " " + exceptionMsg);
            ex.printStackTrace();
        }
    }

    /**
     * The cursor parameter is reassigned locally, so the caller's cursor variable is not changed.
     */
    private void loadTempQuesPool(SQLiteDatabase sqLiteDatabase, Cursor cursor, List<TempQuesPoolVO> tempQuesPoolVOList, StringBuilder takenQuesIdList) {
        String query = "SELECT * FROM tmp_ques_pool WHERE t_ques_id NOT IN " + takenQuesIdList.toString();
        try {
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = sqLiteDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {
                TempQuesPoolVO tempQuesPoolVO = new TempQuesPoolVO();
                tempQuesPoolVO.setTid(cursor.getInt(cursor.getColumnIndex("t_id")));
                tempQuesPoolVO.setTtaken(cursor.getInt(cursor.getColumnIndex("t_taken")));
                tempQuesPoolVO.setTquesid(cursor.getInt(cursor.getColumnIndex("t_ques_id")));
                tempQuesPoolVO.setTpenalty(cursor.getInt(cursor.getColumnIndex("t_penalty")));
                tempQuesPoolVO.setThasimage(cursor.getInt(cursor.getColumnIndex("t_hasImage")));
                tempQuesPoolVO.setThasvideo(cursor.getInt(cursor.getColumnIndex("t_hasVideo")));

                tempQuesPoolVOList.add(tempQuesPoolVO);
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in loadTempQuesPool(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }
    }

    /**
     * Only combinations whose question count and total points both match the part are returned.
     */
    private void getPossiblePointsCombination(SQLiteDatabase sqLiteDatabase, Cursor cursor, ExamPartVO examPartVO, List<QuesPointCombiVO> quesPointCombiVOList) {
        String query = "SELECT * FROM pt_quespointcombi WHERE quesCount = ";
        try {
            query += examPartVO.getQuescount() + " AND totalPoints = " + examPartVO.getPointcount() + " ORDER BY random()";
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = sqLiteDatabase.rawQuery(query, null);

            quesPointCombiRowMapper(sqLiteDatabase, cursor, quesPointCombiVOList);


        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in getPossiblePointsCombination(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }
    }

    /**
     * A question qualifies when it is enabled, is in the part's exam cluster and selected class,
     * and its eCatalog contains the exam's eCatalog. GROUP BY keeps one row per question. ORDER BY
     * random() means t_id values follow a random order.
     */
    private void insertInTemporaryQuesPoolTable(ExamPartVO examPartVO, Integer examId, SQLiteDatabase sqLiteDatabase) {
        String query = "INSERT INTO tmp_ques_pool(t_taken, t_ques_id, t_penalty, t_hasImage, t_hasVideo) " +
                "SELECT 0, q.id, q.penalty, q.hasImage, q.hasVideo " +
                "FROM pt_exam ex, pt_quesclass qc, pt_quesexamcluster qec, pt_ques q " +
                "WHERE ex.id = " + examId + " AND qec.examcluster_id = ";
        try {
            query += examPartVO.getExamclusterid() + " " +
                    "AND qc.ques_id = qec.ques_id AND qc.class_id = " + examPartVO.getSelclassid() + " " +
                    "AND q.id = qec.ques_id AND q.isEnabled=1 AND (q.eCatalog like '%' || ex.eCatalog || '%') " +
                    "GROUP BY q.id ORDER BY random()";

            AMGUtils.doLogDebug("AMG DEBUG", query);
            sqLiteDatabase.execSQL(query);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in insertInTemporaryQuesPoolTable(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }
    }

    private void createTemporaryQuesPoolTable(ClassMarkVO classMarkVO, SQLiteDatabase sqLiteDatabase, Cursor cursor) {
        String query = "CREATE TABLE tmp_ques_pool(" +
                "t_id INTEGER PRIMARY KEY" +
                ", t_taken INT" +
                ", t_ques_id INT" +
                ", t_penalty INT" +
                ", t_hasImage INT" +
                ", t_hasVideo INT" +
                ")";

        try {
            AMGUtils.doLogDebug("AMG DEBUG", query);
            sqLiteDatabase.execSQL(query);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in createTemporaryQuesPoolTable(), DatabaseManager , query = " + query + " " + exceptionMsg);
        }

    }

    /**
     * Returns "" when no class row matches or the query fails. If several rows match, the last one
     * wins. The database is closed after every call.
     */
    public String getSelectedClassCombinationName() {
        String selectedClassCombinationName = "";
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;

        String query = "SELECT name FROM pt_class WHERE id = ";
        try {
            sqLiteDatabase = this.getReadableDatabase();
            Integer classId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
            query += classId;
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = sqLiteDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {
                selectedClassCombinationName = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in getSelectedClassCombinationName(), DatabaseManager , query = " + query + " " + exceptionMsg);
            AMGUtils.doLogError("AMG ERROR", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return selectedClassCombinationName;
    }

    /**
     * Returns null only on failure; count(*) always yields one row, so an exam with no open
     * questions gives 0. Synchronized on this helper, and the database is closed after each call.
     */
    public synchronized Integer getUnAttemptedQuestionCount(Integer examId) {
        Integer unAttemptedQuestionCount = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        String query = "SELECT count(*) AS remainingQuestions FROM pt_examques " +
                "WHERE answer IS NULL AND exam_id = " + examId;

        try {
            sqLiteDatabase = this.getReadableDatabase();

            AMGUtils.doLogDebug("AMG DEBUG", query);

            cursor = sqLiteDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                unAttemptedQuestionCount = cursor.getInt(cursor.getColumnIndex("remainingQuestions"));
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            String exceptionMsg = ex.getMessage() != null ? ex.getMessage() : "";
            Crashlytics.log("Exception in getUnAttemptedQuestionCount(), DatabaseManager , unAttemptedQuestionCount=" + unAttemptedQuestionCount + ", examId=" + examId + " , query = " + query + " " + exceptionMsg);
            AMGUtils.doLogError("AMG ERROR", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return unAttemptedQuestionCount;
    }
}
