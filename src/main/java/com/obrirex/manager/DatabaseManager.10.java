package com.obrirex.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.QuestionNavigatorVO;
import com.obrirex.vo.StatisticsPostVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each method opens its own database handle, runs raw SQL, and closes the cursor and then the
 * database in finally. On any exception the error goes to Crashlytics and the log, and the method
 * returns whatever its result variable held at that point, usually null.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public String getQuestionExplanation(Integer examQuesId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;
        String questionExplanation = null;

        // SQLite binds & tighter than =, so the last condition keeps an explanation only when
        // every bit of eq.variationBit is set in ex.variationBitFlag. For example, flag 6 with bit
        // 2 matches, but flag 4 with bit 2 does not.
        query = "SELECT CASE WHEN "
                + AMGUtils.getLanguageColumn(AMGApplication.getContext())
                + " IS NULL THEN tDE ELSE "
                + AMGUtils.getLanguageColumn(AMGApplication.getContext())
                + " END AS caption FROM pt_quesexplain ex, "
                + "pt_examques eq WHERE eq.id = " + examQuesId
                + " AND ex.ques_id = eq.ques_id AND "
                + "(ex.variationBitFlag & eq.variationBit = eq.variationBit)";

        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            // If several explanations match, the last row read wins. With no match, the result
            // stays null.
            while (cursor.moveToNext()) {
                questionExplanation = cursor.getString(cursor
                        .getColumnIndex("caption"));
            }
        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in getQuestionExplanation(), "
                    + "DatabaseManager " + ",examQuesId=" + examQuesId
                    + " , query = " + query + " " + message);

            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return questionExplanation;
    }

        public List<QuestionNavigatorVO> getUnAttemptedNavigatorQuestions(
                Integer examId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;
        List<QuestionNavigatorVO> vos = null;

        // Only question parts with eTyp 'Q' are joined, and answerStatus IS NULL keeps just
        // unanswered questions, in viewOrder order.
        query = "SELECT eq.exam_id, eq.viewOrder, c.name, q.number, q.penalty, q.hasVideo, "
                + "eq.answerStatus, eq.isMarked, "
                + AMGUtils.getLanguageColumn(AMGApplication.getContext())
                + " AS title FROM pt_examques eq JOIN pt_ques q ON q.id = "
                + "eq.ques_id JOIN pt_quespart qp ON qp.ques_id = "
                + "eq.ques_id AND qp.eTyp = 'Q' JOIN pt_class c ON c.id = "
                + "eq.class_id_fund WHERE eq.exam_id = " + examId
                + " AND answerStatus IS NULL ORDER BY eq.viewOrder";

        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            // The list is created after rawQuery succeeds. A failed query returns null, while a
            // query with no rows returns an empty list.
            vos = new ArrayList<QuestionNavigatorVO>();
            while (cursor.moveToNext()) {
                QuestionNavigatorVO vo = new QuestionNavigatorVO();
                vo.setExamid(cursor.getInt(cursor.getColumnIndex("exam_id")));
                vo.setVieworder(cursor.getInt(cursor
                        .getColumnIndex("viewOrder")));
                vo.setName(cursor.getString(cursor.getColumnIndex("name")));
                vo.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                vo.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
                // answerStatus is read as a string because the filter guarantees it is NULL here.
                vo.setAnswerstatus(AMGUtils.getIntValue(cursor.getString(cursor
                        .getColumnIndex("answerStatus"))));
                vo.setIsmarked(cursor.getInt(cursor.getColumnIndex("isMarked")));
                vo.setCaption(cursor.getString(cursor.getColumnIndex("title")));
                vo.setHasvideo(cursor.getInt(cursor.getColumnIndex("hasVideo")));
                vos.add(vo);
            }
        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in getUnAttemptedNavigatorQuestions(), "
                    + "DatabaseManager " + ",examId=" + examId + " , query = "
                    + query + " " + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return vos;
    }

    public void restartPracticeMode(Integer examId) {
        SQLiteDatabase db = null;
        // Clears every answer of the exam and then moves it back to question 1. No transaction
        // wraps the two updates, so if the second one throws, the cleared answers stay cleared.
        String query = "UPDATE pt_examques SET isMarked = null, answer = null, "
                + "answerStatus = null, enteredAt = null WHERE exam_id = "
                + examId;

        try {
            db = this.getReadableDatabase();

            AMGUtils.doLogDebug("AMG DEBUG", query);
            db.execSQL(query);

            query = "UPDATE pt_exam SET view_ques_id = 1 WHERE id = " + examId;

            AMGUtils.doLogDebug("AMG DEBUG", query);
            db.execSQL(query);

        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in restartPracticeMode(), "
                    + "DatabaseManager " + ",examId=" + examId + " , query = "
                    + query + " " + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());

        } finally {

            if (db != null) {
                db.close();
            }
        }
    }

        /**
         * Shares the lock on this with the synchronized blocks in getPracticeWrongAnswersCount and
         * getStatsPostVOList, so these three never run at the same time.
         */
        public synchronized Integer getPracticeCorrectAnswersCount(Integer examId) {

        Integer correctAnswers = null;
        // answerStatus 1 is counted here and 0 in getPracticeWrongAnswersCount. Unanswered
        // questions (NULL) fall in neither count.
        String query = "SELECT COUNT(*) AS correctAnswers "
                + "FROM pt_examques WHERE exam_id = " + examId
                + " AND answerStatus = 1";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            // COUNT(*) always returns one row, so the result is 0, not null, when nothing matches.
            // It is null only if the query throws.
            while (cursor.moveToNext()) {
                correctAnswers = cursor.getInt(cursor
                        .getColumnIndex("correctAnswers"));
            }
        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in getPracticeCorrectAnswersCount(), "
                    + "DatabaseManager " + ",examId=" + examId + " , query = "
                    + query + " " + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return correctAnswers;
    }

    public Integer getPracticeWrongAnswersCount(Integer examId) {

        Integer WrongAnswers = null;
        // The lock covers building the query and the whole database round trip.
        synchronized (this) {
            String query = "SELECT COUNT(*) AS wrongAnswers "
                    + "FROM pt_examques WHERE exam_id = " + examId
                    + " AND answerStatus = 0";
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = this.getReadableDatabase();
                AMGUtils.doLogDebug("AMG DEBUG", query);
                cursor = db.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    WrongAnswers = cursor.getInt(cursor
                            .getColumnIndex("wrongAnswers"));
                }
            } catch (Exception e) {

                Crashlytics.logException(e);
                String message = "";
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
                Crashlytics.log("Exception in getPracticeWrongAnswersCount(), "
                        + "DatabaseManager " + ",examId=" + examId + " , query = "
                        + query + " " + message);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return WrongAnswers;
    }

    public List<StatisticsPostVO> getStatsPostVOList() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = "";
        List<StatisticsPostVO> vos = null;


        synchronized (this) {
            try {
                String unpostedStatsExamIds = AMGUtils.getUnpostedStatsExamIds(AMGApplication
                        .getContext());
                // Drops the last character of the stored id list, e.g. "3,7," becomes "3,7", so it
                // fits inside IN(...).
                if (unpostedStatsExamIds.length() > 0) {
                    unpostedStatsExamIds = unpostedStatsExamIds.substring(0, unpostedStatsExamIds
                            .length() - 1);
                }

                db = this.getReadableDatabase();

                // Each result row of an exam yields one VO, ordered by result id. An exam with
                // several results therefore appears several times.
                query = "SELECT ex.id AS exam_id, ex.eTyp, ex.eStatus, ex.eAssemble, "
                        + "ex.eCatalog, ex.tag_id, ex.class_id, ex.doneAt, ex.donePassed, "
                        + "ex.changedAt, ex.createdAt, er.id AS examresult_id, "
                        + "er.class_id_subexam, er.passed, er.quesCount, "
                        + "er.quesAnswered, er.quesCorrect, er.errorPoints, er.error5Points "
                        + "FROM pt_examresult er, pt_exam ex "
                        + "WHERE ex.id = er.exam_id AND er.exam_id IN("
                        + unpostedStatsExamIds + ") ORDER BY er.id";

                AMGUtils.doLogDebug("AMG DEBUG", query);
                cursor = db.rawQuery(query, null);
                // As in the other list queries, vos stays null if reading the id list, opening the
                // database or running the query throws.
                vos = new ArrayList<StatisticsPostVO>();
                while (cursor.moveToNext()) {
                    StatisticsPostVO vo = new StatisticsPostVO();
                    vo.setExam_id(cursor.getInt(cursor.getColumnIndex("exam_id")));
                    vo.seteTyp(cursor.getString(cursor.getColumnIndex("eTyp")));
                    vo.seteStatus(cursor.getString(cursor.getColumnIndex("eStatus")));
                    vo.seteAssemble(cursor.getString(cursor.getColumnIndex("eAssemble")));
                    vo.seteCatalog(cursor.getString(cursor.getColumnIndex("eCatalog")));
                    vo.setTag_id(cursor.getInt(cursor.getColumnIndex("tag_id")));
                    vo.setClass_id(cursor.getInt(cursor.getColumnIndex("class_id")));
                    vo.setDoneAt(cursor.getString(cursor.getColumnIndex("doneAt")));
                    // donePassed and passed pass through AMGUtils.convertBitToInt before being
                    // stored.
                    vo.setDonePassed(AMGUtils.convertBitToInt(cursor.getInt(cursor
                            .getColumnIndex("donePassed"))));
                    vo.setChangedAt(cursor.getString(cursor.getColumnIndex("changedAt")));
                    vo.setCreatedAt(cursor.getString(cursor.getColumnIndex("createdAt")));
                    vo.setExamresult_id(cursor.getInt(cursor.getColumnIndex("examresult_id")));
                    vo.setClass_id_subexam(cursor.getInt(cursor.getColumnIndex("class_id_subexam")));
                    vo.setPassed(AMGUtils.convertBitToInt(cursor.getInt(cursor
                            .getColumnIndex("passed"))));

                    vo.setQuesCount(cursor.getInt(cursor.getColumnIndex("quesCount")));
                    vo.setQuesAnswered(cursor.getInt(cursor.getColumnIndex("quesAnswered")));
                    vo.setQuesCorrect(cursor.getInt(cursor.getColumnIndex("quesCorrect")));
                    vo.setErrorPoints(cursor.getInt(cursor.getColumnIndex("errorPoints")));
                    vo.setError5Points(cursor.getInt(cursor.getColumnIndex("error5Points")));

                    vos.add(vo);
                }
            } catch (Exception e) {

                Crashlytics.logException(e);
                String message = "";
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
                Crashlytics.log("Exception in getStatsPostVOList(), " + "DatabaseManager "
                        + " , query = " + query + " " + message);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return vos;
    }

    public void deleteTest(Integer examId) {
        SQLiteDatabase db = null;
        // Rows keyed by exam_id in pt_examresult and pt_examques are removed before the pt_exam
        // row itself. No transaction wraps the three deletes, so a failure partway leaves the
        // earlier deletes done and skips the rest.
        String query = "DELETE FROM pt_examresult WHERE exam_id = " + examId;

        try {
            db = this.getReadableDatabase();

            AMGUtils.doLogDebug("AMG DEBUG", query);
            db.execSQL(query);

            query = "DELETE FROM pt_examques WHERE exam_id = " + examId;

            AMGUtils.doLogDebug("AMG DEBUG", query);
            db.execSQL(query);

            query = "DELETE FROM pt_exam WHERE id = " + examId;

            AMGUtils.doLogDebug("AMG DEBUG", query);
            db.execSQL(query);

        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in deleteTest(), " + "DatabaseManager " + ",examId="
                    + examId + " , query = " + query + " " + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public String getDBVersion() {

        String dbVersion = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Reads the string value of row id 2 in xd_sysvars. Null if that row is missing.
        String query = "SELECT strValue AS version FROM xd_sysvars WHERE id = 2";

        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                dbVersion = cursor.getString(cursor.getColumnIndex("version"));
            }
        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in getDBVersion(), " + "DatabaseManager , dbVersion="
                    + dbVersion + " , query = " + query + " " + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return dbVersion;
    }

    public HashMap<Integer, Integer> getViewOrderHM(Integer examId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;
        HashMap<Integer, Integer> hm = null;

        query = "SELECT viewOrder FROM pt_examques WHERE exam_id = " + examId;
        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            // Keys run 1..n in the order rows come back. The query has no ORDER BY, so that order
            // is whatever SQLite returns. Rows with viewOrder 4, 1, 9 give {1=4, 2=1, 3=9}. No
            // rows give an empty map, and a failure gives null.
            hm = new HashMap<Integer, Integer>();
            int key = 1;
            while (cursor.moveToNext()) {
                hm.put(key, cursor.getInt(cursor.getColumnIndex("viewOrder")));
                key++;
            }
        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in getViewOrderHM(), " + "DatabaseManager " + ",examId=" + examId
                    + " , query = " + query + " " + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return hm;
    }

    public Integer getFastForwardViewOrderQueryOne(Integer examId, Integer viewOrder) {

        Integer returnViewOrder = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;

        // Finds the nearest unanswered question after the given position. With viewOrder 5 and
        // unanswered questions at 3, 7 and 9, the result is 7. If none follows, the result is
        // null.
        query = "SELECT viewOrder FROM pt_examques WHERE exam_id = " + examId
                + " AND viewOrder > " + viewOrder
                + " AND answerStatus IS NULL ORDER BY viewOrder LIMIT 1";

        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                returnViewOrder = cursor.getInt(cursor.getColumnIndex("viewOrder"));
            }
        } catch (Exception e) {

            Crashlytics.logException(e);
            String message = "";
            if (e.getMessage() != null) {
                message = e.getMessage();
            }
            Crashlytics.log("Exception in getFastForwardViewOrderQueryOne(), " + "DatabaseManager "
                    + ",examId=" + examId + ", viewOrder=" + viewOrder + " , query = " + query + " "
                    + message);
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return returnViewOrder;
    }
}
