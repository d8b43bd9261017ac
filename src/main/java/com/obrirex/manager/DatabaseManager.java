package com.obrirex.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.libs.StringUtils;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGDatabaseConstants;
import com.obrirex.util.AMGDbUtils;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.CourseSelectionVO;
import com.obrirex.vo.LanguagesVO;
import com.obrirex.vo.QuesPointCombiVO;
import com.obrirex.vo.StatusVO;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper over the main database file. Each open connection also gets the user and work
 * databases attached as userdb and workdb, so one query can join tables across all three files.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager self = null;

    /**
     * The instance is created on the first call and then reused. The file name and version 1 are
     * fixed here, so every caller shares one helper.
     */
    public static DatabaseManager getInstance() {
        if (self == null) {
            synchronized (DatabaseManager.class) {
                if (self == null) {
                    AMGUtils.doLogDebug("AMG DEBUG", "Opening " + AMGDbUtils.getMainDatabasePath());

                    self = new DatabaseManager(AMGApplication.getContext(), "et_main-v22.sqlite", null, 1);
                }
            }
        }
        return self;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // An ATTACH lasts only for the connection it ran on. The query methods close the database
        // after use, so this runs again on every reopen and must attach both files each time.
        super.onOpen(db);
        doAttach(db, AMGDbUtils.getUserDatabasePath().getAbsolutePath(), "userdb");
        doAttach(db, AMGDbUtils.getWorkDatabasePath().getAbsolutePath(), "workdb");
    }

    private void doAttach(SQLiteDatabase db, String fileName, String alias) {
        AMGUtils.doLogDebug("AMG DEBUG", "   ##Attaching " + fileName);
        // The path is quoted so a path with spaces or punctuation stays one token. The alias goes
        // in bare, so it must be a plain identifier. Attaching under an alias already in use on
        // this connection throws.
        String q = String.format("attach database %s as %s", StringUtils.quote(fileName, '"'), alias);
        AMGUtils.doLogDebug("AMG DEBUG", q);
        db.execSQL(q);
    }

    public DatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        // The context argument is ignored. The application context is passed on, so the helper
        // never holds a shorter-lived context.
        super(AMGApplication.getContext(), name, factory, version);
    }

    /**
     * No tables are created here. The main file must already contain its schema. With the version
     * fixed at 1, onUpgrade is never called.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * No bind arguments. The caller owns the returned cursor and must close it.
     */
    public static Cursor rawQuery(SQLiteDatabase sqLiteDatabase, String query) {
        AMGUtils.doLogDebug("Open query: ", query);
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        return cursor;
    }

    public static void execSQL(SQLiteDatabase sqLiteDatabase, String query) {
        AMGUtils.doLogDebug("Exec query: ", query);
        sqLiteDatabase.execSQL(query);
    }

    /**
     * Returns 0 both when there is no row and when the first column is NULL, so an empty result
     * cannot be told apart from a real 0. The result is never null.
     */
    public static Integer rawQueryFirstColAsInteger(SQLiteDatabase sqLiteDatabase, String query) {

        final Cursor cursor = rawQuery(sqLiteDatabase, query);
        Integer r = 0;

        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            r = cursor.getInt(0);
        }
        cursor.close();
        return r;
    }

    /**
     * Returns null when there is no row or the first column is NULL.
     */
    public static String rawQueryFirstColAsString(SQLiteDatabase sqLiteDatabase, String query) {

        final Cursor cursor = rawQuery(sqLiteDatabase, query);
        String s= null;

        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            s = cursor.getString(0);
        }
        cursor.close();
        return s;
    }

    public void test()  {
        synchronized (this) {
            final SQLiteDatabase writableDb = getWritableDatabase();
            // CREATE TABLE without IF NOT EXISTS throws on every call after the first.
            writableDb.execSQL("CREATE TABLE temp (id INTEGER);");
        }
    }

    /**
     * The cursor must be positioned before its first row. The counter walks
     * quesPointCombiAttributes in order, so that array must list id, count, total points and combi
     * in exactly this order. A name missing from the cursor gives index -1 and the read throws.
     */
    private void quesPointCombiRowMapper(SQLiteDatabase sqLiteDatabase, Cursor cursor,
                                         List<QuesPointCombiVO> quesPointCombiVOList) {
        while (cursor.moveToNext()) {
            QuesPointCombiVO quesPointCombiVO = new QuesPointCombiVO();
            int i = 0;
            quesPointCombiVO.setQuespointcombiid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVO.setQuescount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVO.setTotalpoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVO.setCombi(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVOList.add(quesPointCombiVO);
        }
    }

    /**
     * languageColumn is inserted into the SQL as a column name. For any row where that column is
     * NULL, the caption falls back to tDE. Returns an empty list when no language is enabled, and
     * null after any exception.
     */
    public List<LanguagesVO> getAvailableLanguages(String languageColumn) {
        synchronized (this) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            String query = "";
            List<LanguagesVO> allData = null;
            try {
                db = getReadableDatabase();
                query = "SELECT code, CASE WHEN " + languageColumn + " IS NULL THEN tDE ELSE " + languageColumn + " END AS caption FROM pt_languages WHERE isEnabled = 1";

                AMGUtils.doLogDebug("AMG DEBUG", query);
                cursor = db.rawQuery(query, null);

                allData = new ArrayList<LanguagesVO>();
                while (cursor.moveToNext()) {
                    LanguagesVO vo = new LanguagesVO();
                    vo.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    vo.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    allData.add(vo);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                String msg = "";
                if (e.getMessage() != null)
                    msg = e.getMessage();
                Crashlytics.log("Exception in getAvailableLanguages(), DatabaseManager ," + "query = " + query + msg);
                AMGUtils.doLogError("AMG ERROR", e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
                // Closing here means the next call reopens the database and the attachments run
                // again.
                if (db != null)
                    db.close();
            }
            return allData;
        }
    }


    /**
     * Counts per tag only questions that are enabled, linked to the selected class, inside the
     * catalog filter, and that have a PRAC stats row. The inner joins drop tags with no such
     * question. Unlike getAvailableLanguages, a failure is rethrown as SQLiteException with the
     * query text in its message.
     */
    public List<CourseSelectionVO> getAllBasicCourse() {
        synchronized (this) {
            String classId = AMGUtils.getClassGrundIDStrForSelectedClass(AMGApplication.getContext());
            String query = "SELECT t.id, " +

                    "CASE WHEN t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " IS NULL " +
                    "THEN t.tDE " +
                    "ELSE t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " END AS language, " +

                    "t.numberGS AS number, " +
                    "t.linkTable, " +
                    "COUNT(*) AS questionTotal, " +


                    "SUM(qs.legend_black) AS legend_black," +
                    "SUM(qs.legend_green) AS legend_green, " +
                    "SUM(qs.legend_yellow) AS legend_yellow, " +
                    "SUM(qs.legend_red) AS legend_red " +

                    "FROM  pt_tag t " +

                    "JOIN pt_questag qt ON qt.tag_id = t.id " +
                    "JOIN pt_ques q ON q.id = qt.ques_id " +
                    "JOIN pt_quesclass qc ON qc.ques_id = q.id AND qc.class_id = " + classId + " " +
                    "JOIN pt_quesstats qs ON qs.ques_id = q.id AND qs.exam_eTyp = 'PRAC' " +

                    "WHERE t.numberGS IS NOT NULL AND q.isEnabled = 1 AND " + AMGUtils.getCatalogFilterStr("q.eCatalog") + " " +
                    "GROUP BY t.id " +
                    "ORDER BY t.viewOrder";
            try {
                SQLiteDatabase db = getReadableDatabase();

                AMGUtils.doLogDebug("AMG DEBUG", query);
                Cursor cursor = db.rawQuery(query, null);

                List<CourseSelectionVO> allCourse = new ArrayList<CourseSelectionVO>();
                courseSelectionRowMapper(allCourse, cursor);
                if (cursor != null)
                    cursor.close();
                if (db != null)
                    db.close();
                return allCourse;

            } catch (final Exception e) {
                Crashlytics.logException(e);
                String msg = "";
                if (e.getMessage() != null)
                    msg = e.getMessage();
                Crashlytics.log("Exception in getAllBasicCourse(), DatabaseManager ," + "query= " + query + " " + msg);
                throw new SQLiteException(e.getMessage() + " getAllBasicCourse = " + query);
            }
        }
    }

    /**
     * Same shape as getAllBasicCourse, but it uses numberZS and takes classes from
     * pt_current_comb_quesclass. The catalog is matched as a substring of q.eCatalog.
     */
    public List<CourseSelectionVO> getAllAdditiveCourse() {
        synchronized (this) {
            // Opened outside the try, so a failure to open propagates unwrapped and is not logged
            // here.
            final SQLiteDatabase db = getReadableDatabase();
            String catalogId = AMGUtils.getQuestionCatelog(AMGApplication.getContext());

            String query = "SELECT t.id, " +
                    "CASE WHEN t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " IS NULL " +
                    "THEN t.tDE ELSE t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " END " +
                    "AS language, t.numberZS AS number, t.linkTable, COUNT(*) AS questionTotal, " +
                    "SUM(qs.legend_black) AS legend_black, " +
                    "SUM(qs.legend_green) AS legend_green, " +
                    "SUM(qs.legend_yellow) AS legend_yellow, " +
                    "SUM(qs.legend_red) AS legend_red " +
                    "FROM  pt_tag t " +
                    "JOIN pt_questag qt ON qt.tag_id = t.id " +
                    "JOIN pt_ques q ON q.id = qt.ques_id " +
                    "JOIN pt_current_comb_quesclass qc ON qc.ques_id = q.id " +
                    "JOIN pt_quesstats qs ON qs.ques_id = q.id AND qs.exam_eTyp = 'PRAC' " +
                    "WHERE t.numberZS IS NOT NULL AND q.isEnabled = 1 AND " +
                    "q.eCatalog LIKE " + "'%" + catalogId + "%' " +
                    "GROUP BY t.id ORDER BY t.viewOrder";
            try {
                AMGUtils.doLogDebug("AMG DEBUG", query);
                Cursor cursor = db.rawQuery(query, null);

                List<CourseSelectionVO> allCourse = new ArrayList<CourseSelectionVO>();
                courseSelectionRowMapper(allCourse, cursor);
                if (cursor != null)
                    cursor.close();
                if (db != null)
                    db.close();
                return allCourse;
            } catch (final Exception e) {
                Crashlytics.logException(e);
                String msg = "";
                if (e.getMessage() != null)
                    msg = e.getMessage();
                Crashlytics.log("Exception in getAllAdditiveCourse(), DatabaseManager ," + "query=" + query + " " + msg);
                throw new SQLiteException(e.getMessage() + " getAllAdditiveCourse = " + query);
            }
        }
    }


    /**
     * Method-level synchronized uses the same monitor as the synchronized (this) blocks, so all
     * these reads are serialized. Returns null after any exception.
     */
    public synchronized List<CourseSelectionVO> getBothCourse() {
        List<CourseSelectionVO> bothCourseList = null;
        String queryStr = "";
        try {

            SQLiteDatabase db = getReadableDatabase();

            queryStr = "SELECT * FROM pt_status";

            AMGUtils.doLogDebug("AMG DEBUG", queryStr);
            Cursor cursorStatus = db.rawQuery(queryStr, null);
            StatusVO statusVO = new StatusVO();

            // Fetching data from pt_status table
            while (cursorStatus.moveToNext()) {
                statusVO.setIsstatsupdatepending(cursorStatus.getInt(cursorStatus.getColumnIndex("isStatsUpdatePending")));
                statusVO.setIsworkquestagsupdatepending(cursorStatus.getInt(cursorStatus.getColumnIndex("isWorkQuesTagsUpdatePending")));
            }

            // The work tag table must be rebuilt before the wpt_questag query further down reads
            // it. The flag is cleared only after updateWPT returns, so a failed rebuild leaves it
            // pending for the next call.
            if (statusVO.getIsworkquestagsupdatepending().equals(1)) {
                updateWPT(db);
                queryStr = "UPDATE pt_status SET isWorkQuesTagsUpdatePending = 0";
                AMGUtils.doLogDebug("AMG DEBUG", queryStr);
                db.execSQL(queryStr);
            }


            // All non-chapter tags in view order, whether or not they have questions. This list is
            // the first argument to mergeList.
            queryStr = "SELECT t.id, CASE WHEN t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " IS NULL " +
                    "THEN t.tDE " +
                    "ELSE t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " END AS language " +

                    "FROM pt_tag t " +
                    "WHERE t.eTyp <> 'CHAP' AND t.id <> 5 " +
                    "GROUP BY t.id ORDER BY t.viewOrder";

            AMGUtils.doLogDebug("AMG DEBUG", queryStr);
            Cursor cursor = null;
            List<CourseSelectionVO> persistentCourseSelectionList = new ArrayList<CourseSelectionVO>();

            cursor = db.rawQuery(queryStr, null);


            // Fetching all non-chapter tags from pt_tag table
            while (cursor.moveToNext()) {
                CourseSelectionVO courseSelectionVO = new CourseSelectionVO();

                int i = 0;
                courseSelectionVO.setCourseselectionid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
                courseSelectionVO.setCoursename(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));

                persistentCourseSelectionList.add(courseSelectionVO);
            }

            // Fetching tag statistics via pt_questag

            String catalogId = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
            cursor.close();
            // Statistics per tag from the persistent pt_questag links.
            queryStr = "SELECT t.id, " +
                    "CASE WHEN t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " IS NULL " +
                    "THEN t.tDE ELSE t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " END AS language, " +
                    "COUNT(*) AS questionTotal, " +
                    "SUM(qs.legend_black) AS legend_black, " +
                    "SUM(qs.legend_green) AS legend_green, " +
                    "SUM(qs.legend_yellow) AS legend_yellow, " +
                    "SUM(qs.legend_red) AS legend_red, " +
                    "t.linkTable " +

                    "FROM  pt_tag t " +
                    "JOIN pt_questag qt ON qt.tag_id = t.id " +
                    "JOIN pt_ques q ON q.id = qt.ques_id " +
                    "JOIN pt_current_comb_quesclass qc ON qc.ques_id = q.id " +
                    "JOIN pt_quesstats qs ON qs.ques_id = q.id AND qs.exam_eTyp = 'PRAC' " +
                    "WHERE t.eTyp <> 'CHAP' AND q.isEnabled = 1 AND q.eCatalog LIKE '%" + catalogId + "%' " +
                    "GROUP BY t.id " +
                    "ORDER BY t.viewOrder";

            AMGUtils.doLogDebug("AMG DEBUG", queryStr);

            cursor = db.rawQuery(queryStr, null);
            List<CourseSelectionVO> persistentAllData = new ArrayList<CourseSelectionVO>();
            persistentRowMapper(persistentAllData, cursor);

            cursor.close();
            // The same statistics from the work links in wpt_questag, plus doAlwaysDeleteAll. The
            // selected columns must cover every name in courseSelectionBothAttributes.
            queryStr = "SELECT t.id, " +
                    "CASE WHEN t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " IS NULL " +
                    "THEN t.tDE ELSE t." + AMGUtils.getLanguageColumn(AMGApplication.getContext()) + " END AS language, " +
                    "COUNT(*) AS questionTotal, " +
                    "SUM(qs.legend_black) AS legend_black, " +
                    "SUM(qs.legend_green) AS legend_green, " +
                    "SUM(qs.legend_yellow) AS legend_yellow, " +
                    "SUM(qs.legend_red) AS legend_red, " +
                    "t.linkTable, " +
                    "t.doAlwaysDeleteAll " +
                    "FROM  pt_tag t JOIN wpt_questag qt ON qt.tag_id = t.id " +
                    "JOIN pt_ques q ON q.id = qt.ques_id " +
                    "JOIN pt_current_comb_quesclass qc ON qc.ques_id = q.id " +
                    "JOIN pt_quesstats qs ON qs.ques_id = q.id AND qs.exam_eTyp = 'PRAC' " +
                    "WHERE t.eTyp <> 'CHAP' AND q.isEnabled = 1 AND q.eCatalog LIKE '%" + catalogId + "%' " +
                    "GROUP BY t.id ORDER BY t.viewOrder";

            AMGUtils.doLogDebug("AMG DEBUG", queryStr);
            cursor = db.rawQuery(queryStr, null);

            List<CourseSelectionVO> workAllData = new ArrayList<CourseSelectionVO>();

            // This cursor stays open until after the merge and is closed below.
            workRowMapper(workAllData, cursor, db);


            // Merge All Data
            bothCourseList = AMGUtils.mergeList(persistentCourseSelectionList, persistentAllData, workAllData);

            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();

        } catch (Exception e) {
            Crashlytics.logException(e);
            String msg = "";
            if (e.getMessage() != null)
                msg = e.getMessage();
            Crashlytics.log("Exception in getBothCourse(), DatabaseManager ," + "query=" + queryStr + " " + msg);
        }
        return bothCourseList;
    }

    /**
     * The nine setters consume courseSelectionBothAttributes in order: id, name, total, black,
     * green, yellow, red, link table, doAlwaysDeleteAll. Reordering the array changes which column
     * feeds which field. The cursor must be positioned before its first row.
     */
    public void workRowMapper(List<CourseSelectionVO> workAllData, Cursor cursor, SQLiteDatabase db) {

        while (cursor.moveToNext()) {
            CourseSelectionVO courseSelectionVO = new CourseSelectionVO();
            int i = 0;
            courseSelectionVO.setCourseselectionid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setCoursename(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setTotalquestion(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setBlackcount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setGreencount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setYellowcount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setRedcount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setLinktable(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            courseSelectionVO.setDoalwaysdeleteall(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionBothAttributes[i++])));
            workAllData.add(courseSelectionVO);


        }

    }



}
