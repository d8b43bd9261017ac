package com.obrirex.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrirex.R;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.LandscapeQuestionNavigatorVO;
import com.obrirex.vo.QuestionNavigatorVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper hands every caller the same cached database object, so each method here opens
 * it and closes it again before returning. The synchronized methods lock this instance so that one
 * of them cannot close the shared handle while another is still reading through it.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Returns the marked questions of one exam in view order. The list is empty when nothing is
     * marked, and null if the query fails.
     */
    public List<QuestionNavigatorVO> getMarkedNavigatorQuestions(Integer exam_Id) {

        List<QuestionNavigatorVO> rs = null;
        synchronized (DatabaseManager.this) {
            SQLiteDatabase sqldb = null;
            Cursor cursor = null;
            // The inner join on the part with eTyp 'Q' drops questions that have no such part. A
            // question with several 'Q' parts comes back once per part. The title column is chosen
            // by the current language.
            String query = "SELECT eq.exam_id, eq.viewOrder, c.name, q.number, q.penalty, q.hasVideo, eq.answerStatus, eq.isMarked, "
                    + AMGUtils.getLanguageColumn(AMGApplication.getContext())
                    + " AS title FROM pt_examques eq JOIN pt_ques q ON q.id = eq.ques_id"
                    + " JOIN pt_quespart qp ON qp.ques_id = eq.ques_id AND qp.eTyp = 'Q'"
                    + " JOIN pt_class c ON c.id = eq.class_id_fund" + " WHERE eq.exam_id = "
                    + exam_Id
                    + " AND isMarked = 1 ORDER BY eq.viewOrder";
            try {
                sqldb = this.getReadableDatabase();
                AMGUtils.doLogDebug("AMG DEBUG", query);
                cursor = sqldb.rawQuery(query, null);
                rs = new ArrayList<QuestionNavigatorVO>();
                while (cursor.moveToNext()) {
                    QuestionNavigatorVO qn = new QuestionNavigatorVO();
                    qn.setExamid(cursor.getInt(cursor.getColumnIndex("exam_id")));
                    qn.setVieworder(cursor.getInt(cursor.getColumnIndex("viewOrder")));
                    qn.setName(cursor.getString(cursor.getColumnIndex("name")));
                    qn.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    qn.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
                    // answerStatus is read as text and converted by getIntValue, so a NULL status
                    // is passed through that helper.
                    qn.setAnswerstatus(AMGUtils.getIntValue(cursor.getString(cursor.getColumnIndex("answerStatus"))));
                    qn.setIsmarked(cursor.getInt(cursor.getColumnIndex("isMarked")));
                    qn.setCaption(cursor.getString(cursor.getColumnIndex("title")));
                    qn.setHasvideo(cursor.getInt(cursor.getColumnIndex("hasVideo")));
                    rs.add(qn);
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
                String errText = "";
                if (e.getMessage() != null) {
                    errText = e.getMessage();
                }
                Crashlytics.log("Exception in getMarkedNavigatorQuestions(), DatabaseManager ," + "examId=" + exam_Id + " , query = " + query + " " + errText);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (sqldb != null) {
                    sqldb.close();
                }
            }

        }
        return rs;
    }

    /**
     * Rows are ordered by fund class first and then by view order, so questions come back grouped
     * by class. The join on pt_exam drops every row unless the exam exists there. The result is
     * null if the query fails.
     */
    public List<LandscapeQuestionNavigatorVO> getAllLandscapeNavigatorQuestions(Integer examId) {

        List<LandscapeQuestionNavigatorVO> rs = null;
        synchronized (DatabaseManager.this) {
            SQLiteDatabase db = null;
            Cursor c = null;
            String query = "SELECT eq.exam_id, eq.ques_id, eq.subexamOrder, eq.class_id_subexam, eq.isMarked, eq.class_id_fund, c.nameClean, eq.viewOrder, "
                    + "(e.view_ques_id = eq.viewOrder), eq.answer, q.hasVideo"
                    + " FROM pt_examques eq JOIN pt_class c ON eq.class_id_fund = c.id JOIN pt_exam e ON eq.exam_id = e.id "
                    + "JOIN pt_ques q ON eq.ques_id = q.id WHERE eq.exam_id = " + examId + " ORDER BY eq.class_id_fund, eq.viewOrder";
            try {
                db = this.getReadableDatabase();
                AMGUtils.doLogDebug("AMG DEBUG", query);
                c = db.rawQuery(query, null);
                rs = new ArrayList<LandscapeQuestionNavigatorVO>();
                while (c.moveToNext()) {
                    LandscapeQuestionNavigatorVO qn = new LandscapeQuestionNavigatorVO();

                    qn.setExamid(c.getInt(c.getColumnIndex("exam_id")));
                    qn.setQuesid(c.getInt(c.getColumnIndex("ques_id")));
                    qn.setSubexamorder(c.getInt(c.getColumnIndex("subexamOrder")));
                    qn.setSubexamclassid(c.getInt(c.getColumnIndex("class_id_subexam")));
                    qn.setIsmarked(c.getInt(c.getColumnIndex("isMarked")));
                    qn.setClassidfund(c.getInt(c.getColumnIndex("class_id_fund")));
                    qn.setNameclean(c.getString(c.getColumnIndex("nameClean")));
                    qn.setVieworder(c.getInt(c.getColumnIndex("viewOrder")));
                    qn.setAnswer(c.getString(c.getColumnIndex("answer")));
                    qn.setHasvideo(c.getInt(c.getColumnIndex("hasVideo")));
                    rs.add(qn);
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
                String errText = "";
                if (e.getMessage() != null) {
                    errText = e.getMessage();
                }
                Crashlytics.log("Exception in getAllLandscapeNavigatorQuestions(), DatabaseManager ," + "examId=" + examId + " , query = " + query + " " + errText);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            return rs;
        }
    }

    /**
     * Returns null when the question is not in the exam or the query fails. If more than one row
     * matches, the last one read wins.
     */
    public Integer getLandscapeReviewTestViewOrder(Integer examId, Integer questionId) {

        Integer viewOrder = null;
        synchronized (DatabaseManager.this) {
            SQLiteDatabase db = null;
            Cursor c = null;
            String query = "SELECT viewOrder FROM pt_examques WHERE exam_id = " + examId + " AND ques_id = " + questionId;
            try {
                db = this.getReadableDatabase();
                AMGUtils.doLogDebug("AMG DEBUG", query);
                c = db.rawQuery(query, null);
                while (c.moveToNext()) {
                    viewOrder = c.getInt(c.getColumnIndex("viewOrder"));
                }


            } catch (Exception e) {
                Crashlytics.logException(e);
                String errText = "";
                if (e.getMessage() != null) {
                    errText = e.getMessage();
                }
                Crashlytics.log("Exception in getLandscapeReviewTestViewOrder, DatabaseManager ," + " examId=" + examId + ", quesId=" + questionId + " , query = " + query + " " + errText);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }

        }
        return viewOrder;
    }

    /**
     * This clears the marks of every exam in pt_examques, not of one exam.
     */
    public boolean clearAllMarks() {

        boolean clearResult = false;
        SQLiteDatabase sqldb = null;
        String query = "Update pt_examques set isMarked = 0";
        try {
            sqldb = this.getReadableDatabase();
            sqldb.execSQL(query);
            // The result is set before updateWPT runs, so true is returned even if updateWPT then
            // throws.
            clearResult = true;
            updateWPT(sqldb);
        } catch (Exception e) {
            Crashlytics.logException(e);
            String errText = "";
            if (e.getMessage() != null) {
                errText = e.getMessage();
            }
            Crashlytics.log("Exception in clearAllMarks(), DatabaseManager ," + " query = " + query + " " + errText);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (sqldb != null) {
                sqldb.close();
            }
        }

        return clearResult;
    }


    public void resetStats(String examType) {

        synchronized (DatabaseManager.this) {
            SQLiteDatabase sqldb = null;
            String query = "";
            try {
                sqldb = this.getReadableDatabase();

                // A non-empty examType limits the reset to exams of that eTyp. An empty string
                // wipes every exam. A null examType throws here; the exception is only logged and
                // nothing is deleted. The statements run one by one, so a failure partway keeps
                // the earlier deletes and skips the rest, and query then holds the failing
                // statement for the log.
                if (examType.length() > 0) {
                    Object[] typeArgs = new Object[]{examType};

                    // pt_exam is deleted last on purpose. The first three deletes find their rows
                    // through subqueries on pt_exam, so removing pt_exam first would leave those
                    // subqueries empty and the child rows in place.
                    query = "DELETE FROM pt_examques WHERE exam_id IN (SELECT id FROM  pt_exam WHERE eTyp = ?)";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query, typeArgs);

                    query = "DELETE FROM pt_examresult WHERE exam_id IN (SELECT id FROM pt_exam WHERE eTyp = ?)";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query, typeArgs);

                    query = "DELETE FROM pt_exam_upload_pending WHERE exam_id IN (SELECT id FROM pt_exam WHERE eTyp = ?)";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query, typeArgs);

                    query = "DELETE FROM pt_exam WHERE eTyp = ?";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query, typeArgs);

                    // This puts the stats back to their starting state: no answer status, zero
                    // counts, and only legend_black set.
                    query = "UPDATE pt_quesstats SET answerStatus = null, answer_count = 0, correct_count = 0, legend_black = 1, legend_green = 0, legend_yellow = 0, legend_red = 0, session_answerStatus = null, last_answerStatus = null WHERE exam_eTyp = ?";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query, typeArgs);

                } else {
                    // With whole tables emptied, the order of these deletes does not matter.
                    query = "DELETE FROM pt_examques";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query);

                    query = "DELETE FROM pt_examresult";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query);

                    query = "DELETE FROM pt_exam";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query);

                    query = "DELETE FROM pt_exam_upload_pending";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query);

                    query = "UPDATE pt_quesstats SET answerStatus = null, answer_count = 0, correct_count = 0, legend_black = 1, legend_green = 0, legend_yellow = 0, legend_red = 0, session_answerStatus = null, last_answerStatus = null";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query);


                }

                // This runs on the same open handle after the reset statements, and before the
                // handle is closed in finally.
                updateWPT(sqldb);
            } catch (Exception e) {
                Crashlytics.logException(e);
                String errText = "";
                if (e.getMessage() != null) {
                    errText = e.getMessage();
                }
                Crashlytics.log("Exception in resetStats(), DatabaseManager ," + " query = " + query + " " + errText);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (sqldb != null) {
                    sqldb.close();
                }
            }


        }

    }

    /**
     * A null classFundId throws in equals. The exception is caught and null is returned.
     */
    public String getClassName(Integer classFundId) {
        String rs = null;

        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        String query = "SELECT nameClean FROM pt_class WHERE id = " + classFundId;
        try {
            // class ids 1 and 99 are shown as the basic chapter instead of a class name
            if (classFundId.equals(1) || classFundId.equals(99)) {
                rs = AMGApplication.getContext().getResources().getString(R.string.view_chapter_grundstoff);
            } else {
                sqldb = this.getReadableDatabase();
                AMGUtils.doLogDebug("AMG DEBUG", query);
                cursor = sqldb.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    // The result is the localized class label followed by nameClean. An id with no
                    // pt_class row leaves the result null.
                    rs = AMGApplication.getContext().getResources().getString(R.string.view_settings_class) + " " + cursor.getString(cursor.getColumnIndex("nameClean"));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            String errText = "";
            if (e.getMessage() != null) {
                errText = e.getMessage();
            }
            Crashlytics.log("Exception in getClassName(), DatabaseManager ," + "classFundId=" + classFundId + " , query = " + query + " " + errText);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqldb != null) {
                sqldb.close();
            }
        }


        return rs;
    }

    /**
     * This uses the same row mapping as getMarkedNavigatorQuestions, without the isMarked filter.
     * It returns null on failure.
     */
    public List<QuestionNavigatorVO> getSearchedNavigatorQuestions(Integer exam_Id, CharSequence usrInput) {

        List<QuestionNavigatorVO> rs = null;

        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        // The language column appears twice, once in the select and once in the filter, so both
        // must name the same column. For input "2.1" the arguments become "2.1%" and "%2.1%".
        // Empty input becomes "%" and "%%", which match every question whose number or title is
        // not NULL.
        String query = "SELECT eq.exam_id, eq.viewOrder, c.name, q.number, q.penalty, q.hasVideo,"
                + " eq.answerStatus, eq.isMarked, " + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " AS title FROM pt_examques eq"
                + " JOIN pt_ques q ON q.id = eq.ques_id"
                + " JOIN pt_quespart qp ON qp.ques_id = eq.ques_id AND qp.eTyp = 'Q'"
                + " JOIN pt_class c ON c.id = eq.class_id_fund"
                + " WHERE eq.exam_id = " + exam_Id
                + " AND (q.number LIKE ? OR " + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " LIKE ?) ORDER BY eq.viewOrder";
        try {
            sqldb = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            // the search text is bound as an argument: prefix match on the number, substring match on the title
            cursor = sqldb.rawQuery(query, new String[]{usrInput + "%", "%" + usrInput + "%"});
            rs = new ArrayList<QuestionNavigatorVO>();
            while (cursor.moveToNext()) {
                QuestionNavigatorVO qn = new QuestionNavigatorVO();
                qn.setExamid(cursor.getInt(cursor.getColumnIndex("exam_id")));
                qn.setVieworder(cursor.getInt(cursor.getColumnIndex("viewOrder")));
                qn.setName(cursor.getString(cursor.getColumnIndex("name")));
                qn.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                qn.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
                qn.setAnswerstatus(AMGUtils.getIntValue(cursor.getString(cursor.getColumnIndex("answerStatus"))));
                qn.setIsmarked(cursor.getInt(cursor.getColumnIndex("isMarked")));
                qn.setCaption(cursor.getString(cursor.getColumnIndex("title")));
                qn.setHasvideo(cursor.getInt(cursor.getColumnIndex("hasVideo")));
                rs.add(qn);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            String errText = "";
            if (e.getMessage() != null) {
                errText = e.getMessage();
            }
            Crashlytics.log("Exception in getSearchedNavigatorQuestions(), DatabaseManager ," + "examId=" + exam_Id + ", searchText=" + usrInput + " , query = " + query + " " + errText);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqldb != null) {
                sqldb.close();
            }
        }

        return rs;
    }


}
