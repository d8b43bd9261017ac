package com.obrirex.manager;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.obrirex.R;
import com.obrirex.libs.StringUtils;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGDatabaseConstants;
import com.obrirex.util.AMGDbUtils;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassMarkVO;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.CourseSelectionVO;
import com.obrirex.vo.ExamPartVO;
import com.obrirex.vo.ExamVO;
import com.obrirex.vo.LandscapeQuestionNavigatorVO;
import com.obrirex.vo.LanguagesVO;
import com.obrirex.vo.MarkExamVO;
import com.obrirex.vo.PoolBatchQuesVO;
import com.obrirex.vo.PoolBatchVO;
import com.obrirex.vo.PoolTestClassVO;
import com.obrirex.vo.QuesPointCombiVO;
import com.obrirex.vo.QuesStatsVO;
import com.obrirex.vo.QuestionNavigatorVO;
import com.obrirex.vo.QuestionVO;
import com.obrirex.vo.ResultVO;
import com.obrirex.vo.StatisticsPostVO;
import com.obrirex.vo.StatusVO;
import com.obrirex.vo.TempQuesPoolVO;
import com.crashlytics.android.Crashlytics;
import ralrinia.utils.RalriNiaTableToCSV;
import java.sql.Date;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton helper over the main database file. Each open connection also gets the user and work
 * databases attached as userdb and workdb, so one query can join tables across all three files.
 *
 * Each public entry point opens its own database, closes it in its finally block and locks on this
 * instance, so one entry point's open and close never interleave with another's.
 *
 * The Class is responsible for all interactions with the data base.
 * 
 * 
 * SQLiteOpenHelper hands every caller the same cached database object, so each method here opens
 * it and closes it again before returning. The synchronized methods lock this instance so that one
 * of them cannot close the shared handle while another is still reading through it.
 *
 * Each method opens its own database handle, runs raw SQL, and closes the cursor and then the
 * database in finally. On any exception the error goes to Crashlytics and the log, and the method
 * returns whatever its result variable held at that point, usually null.
 *
 * Query helpers, answer and video-state updates, class fund lookups and a data migration routine.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * The single shared helper, created on first use by getInstance; every caller that goes
     * through getInstance shares its cached SQLiteDatabase and its monitor.
     */
    private static DatabaseManager self = null;

    /**
     * Returns the shared helper, building it on the first call under a class-level lock and
     * checking self a second time inside the lock, so two threads racing on the first call still
     * create only one instance.
     */
    public static DatabaseManager getInstance() {
        if (self == null) {
            synchronized (DatabaseManager.class) {
                if (self == null) {
                    AMGUtils.doLogDebug("AMG DEBUG", "Opening " + AMGDbUtils.getMainDatabasePath());

                    // Version 1 is passed with an empty onCreate and an empty onUpgrade, so the
                    // helper neither builds nor migrates a schema; the tables the queries below
                    // use have to be in the file already.
                    self = new DatabaseManager(AMGApplication.getContext(), "et_main-v22.sqlite", null, 1);
                }
            }
        }
        return self;
    }

    /**
     * SQLiteOpenHelper calls this whenever it opens a new connection. Most methods here close the
     * database before returning, so the next getReadableDatabase call opens the file again and the
     * two ATTACH statements run again on that fresh connection.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite looks up an unqualified table name in the temp and main schemas first and then in
        // attached databases in the order they were attached, so the plain table names used in
        // this class can resolve to tables in userdb or workdb.
        doAttach(db, AMGDbUtils.getUserDatabasePath().getAbsolutePath(), "userdb");
        doAttach(db, AMGDbUtils.getWorkDatabasePath().getAbsolutePath(), "workdb");
    }

    /**
     * Attaches one more database file to the given connection under the given alias. An ATTACH
     * lasts only for that connection, which is why onOpen repeats it on every open.
     */
    private void doAttach(SQLiteDatabase db, String fileName, String alias) {
        AMGUtils.doLogDebug("AMG DEBUG", "   ##Attaching " + fileName);
        // The file path is wrapped in double quotes by StringUtils.quote so that the slashes and
        // dots of an absolute path stay one token in the statement; the alias is used unquoted.
        String q = String.format("attach database %s as %s", StringUtils.quote(fileName, '"'), alias);
        AMGUtils.doLogDebug("AMG DEBUG", q);
        db.execSQL(q);
    }

    /**
     * The given context is not used: the superclass always gets the application context from
     * AMGApplication, while the name, cursor factory and version are passed through unchanged.
     */
    public DatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(AMGApplication.getContext(), name, factory, version);
    }

    /**
     * Left empty, so opening a database file with no tables creates nothing here; tables that the
     * code adds at run time come from explicit calls such as createBatchUseCounterTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty; with version 1 passed in getInstance the helper has no version step that would
     * call it, and data changes are done by inserNewQuestionsInStatsAndMigrateData instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Logs the SQL and runs it with no bind arguments. The caller owns the returned cursor and has
     * to close it before the database is closed.
     */
    public static Cursor rawQuery(SQLiteDatabase sqLiteDatabase, String query) {
        AMGUtils.doLogDebug("Open query: ", query);
        return sqLiteDatabase.rawQuery(query, null);
    }

    /**
     * Logs the SQL and executes it on the given connection; any SQLException reaches the caller,
     * which is how setRandomVariationBit catches and logs failures.
     */
    public static void execSQL(SQLiteDatabase sqLiteDatabase, String query) {
        AMGUtils.doLogDebug("Exec query: ", query);
        sqLiteDatabase.execSQL(query);
    }

    /**
     * Returns the first column of the first row as an Integer and closes the cursor itself. Both
     * an empty result and a NULL value give 0, so a MAX(...) over an empty table, whose single row
     * is NULL, also comes back as 0.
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
     * Same as rawQueryFirstColAsInteger but returns the text of the first column, and null when
     * there is no row or the value is NULL.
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

    /**
     * Creates a one-column table named temp in the main database while holding the lock; CREATE
     * TABLE has no IF NOT EXISTS here, so a second call throws because the table is already there.
     */
    public void test()  {
        synchronized (this) {
            final SQLiteDatabase writableDb = getWritableDatabase();
            writableDb.execSQL("CREATE TABLE temp (id INTEGER);");
        }
    }

    /**
     * Reads every remaining row of the cursor into a QuesPointCombiVO. The column names come from
     * AMGDatabaseConstants.quesPointCombiAttributes in index order 0 to 3, so that array has to
     * list id, count, total points and combination text in the same order as these setters.
     */
    private void quesPointCombiRowMapper(SQLiteDatabase sqLiteDatabase, Cursor cursor,
                                         List<QuesPointCombiVO> quesPointCombiVOList) {
        while (cursor.moveToNext()) {
            QuesPointCombiVO quesPointCombiVO = new QuesPointCombiVO();
            int i = 0;
            // Each i++ moves to the next name in the array; inserting or reordering a name there
            // shifts every later field onto the wrong column.
            quesPointCombiVO.setQuespointcombiid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVO.setQuescount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVO.setTotalpoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVO.setCombi(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.quesPointCombiAttributes[i++])));
            quesPointCombiVOList.add(quesPointCombiVO);
        }
    }

    /**
     * Lists enabled languages with a caption in the requested language. It returns an empty list
     * when no language is enabled and null when the query fails, because allData is only created
     * after the query has run.
     */
    public List<LanguagesVO> getAvailableLanguages(String languageColumn) {
        synchronized (this) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            String query = "";
            List<LanguagesVO> allData = null;
            try {
                db = getReadableDatabase();
                // languageColumn is spliced in as a column name; when that column is NULL for a
                // row, the German text in tDE is used, so for languageColumn tEN a row with tEN
                // NULL still gets a caption.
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
                if (db != null)
                    db.close();
            }
            return allData;
        }
    }


    /**
     * Lists every tag that has a numberGS with its question count and colour counts for the
     * selected class. On failure it rethrows as SQLiteException, so callers get an exception and
     * not null.
     */
    public List<CourseSelectionVO> getAllBasicCourse() {
        synchronized (this) {
            // The selected class id as text from AMGUtils, spliced straight into the join
            // condition on pt_quesclass.
            String classId = AMGUtils.getClassGrundIDStrForSelectedClass(AMGApplication.getContext());
            // COUNT(*) counts the rows joined per tag, and the legend columns, which updateStats
            // and resetStats keep at 0 or 1, are summed to counts per colour. For example, a tag
            // with three questions, one green and two red, gives questionTotal 3, legend_green 1
            // and legend_red 2. The inner join with the PRAC row of pt_quesstats drops questions
            // that have no practice stats row.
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
                // courseSelectionRowMapper finds the columns by name, so the aliases in this
                // SELECT (number, language, questionTotal and the legend names) must match the
                // names in AMGDatabaseConstants.courseSelectionAttributes.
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
                // The new exception carries the failing query in its message, which is what the
                // caller sees in its own stack trace.
                throw new SQLiteException(e.getMessage() + " getAllBasicCourse = " + query);
            }
        }
    }

    /**
     * Same shape as getAllBasicCourse, but for tags with a numberZS. It restricts questions
     * through pt_current_comb_quesclass instead of a per-class join, so it reflects whatever
     * updateCurrentClassCombination last stored there.
     */
    public List<CourseSelectionVO> getAllAdditiveCourse() {
        synchronized (this) {
            final SQLiteDatabase db = getReadableDatabase();
            // The catalog id is matched with LIKE '%id%', so an eCatalog value that contains the
            // id anywhere in its text matches, not only an exact one.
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
                // Like getAllBasicCourse, a failure reaches the caller as an SQLiteException
                // carrying the query text.
                throw new SQLiteException(e.getMessage() + " getAllAdditiveCourse = " + query);
            }
        }
    }


    /**
     * Builds the combined course list from three queries on one connection: names of all
     * non-chapter tags, their stats through the persistent pt_questag, and their stats through the
     * work table wpt_questag. AMGUtils.mergeList combines the three lists. It returns null when
     * any step throws.
     */
    public synchronized List<CourseSelectionVO> getBothCourse() {
        List<CourseSelectionVO> bothCourseList = null;
        String queryStr = "";
        try {

            SQLiteDatabase db = getReadableDatabase();

            queryStr = "SELECT * FROM pt_status";

            AMGUtils.doLogDebug("AMG DEBUG", queryStr);
            // pt_status holds the pending flags; the loop keeps the values of the last row it
            // reads.
            Cursor cursorStatus = db.rawQuery(queryStr, null);
            StatusVO statusVO = new StatusVO();

            // Fetching data from pt_status table
            while (cursorStatus.moveToNext()) {
                statusVO.setIsstatsupdatepending(cursorStatus.getInt(cursorStatus.getColumnIndex("isStatsUpdatePending")));
                statusVO.setIsworkquestagsupdatepending(cursorStatus.getInt(cursorStatus.getColumnIndex("isWorkQuesTagsUpdatePending")));
            }

            // When an answer or mark changed since the last rebuild, wpt_questag is rebuilt first
            // and only then is the flag cleared, so the third query below reads current work tags.
            // Clearing before the rebuild would skip the rebuild if it failed part way.
            if (statusVO.getIsworkquestagsupdatepending().equals(1)) {
                updateWPT(db);
                queryStr = "UPDATE pt_status SET isWorkQuesTagsUpdatePending = 0";
                AMGUtils.doLogDebug("AMG DEBUG", queryStr);
                db.execSQL(queryStr);
            }


            // The first query gives names only, so every non-chapter tag except id 5 is listed
            // even if no question of the current combination belongs to it.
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
                // Only the first two names of courseSelectionAttributes are read, and they must
                // name the id and language columns selected above.
                courseSelectionVO.setCourseselectionid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));
                courseSelectionVO.setCoursename(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.courseSelectionAttributes[i++])));

                persistentCourseSelectionList.add(courseSelectionVO);
            }

            // Fetching tag statistics via pt_questag

            String catalogId = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
            cursor.close();
            // Stats per tag through the persistent tag table, limited to enabled questions of the
            // current class combination and catalog, using practice stats only.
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
            // persistentRowMapper reads the first eight names of courseSelectionBothAttributes,
            // which match this query; it does not read doAlwaysDeleteAll, which this query does
            // not select.
            persistentRowMapper(persistentAllData, cursor);

            cursor.close();
            // The same statistics through the work tag table wpt_questag, which updateWPT fills;
            // doAlwaysDeleteAll is selected only here and read by workRowMapper.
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
     * Maps each row into a CourseSelectionVO using all nine names of
     * AMGDatabaseConstants.courseSelectionBothAttributes, in the same order as persistentRowMapper
     * plus doAlwaysDeleteAll as the ninth.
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

	/**
	 * This method deletes the persistent data for specific course
	 * 
	 * @param courseselectionid
	 */
	public void deleteWPTData(Integer courseselectionid) {
		// The child rows in pt_examques and pt_examresult are deleted before pt_exam because both
		// deletes pick their exam ids from pt_exam; removing the exams first would leave the
		// subqueries empty and the child rows behind.
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			try {
				// On Android, getReadableDatabase returns a database that can be written unless
				// the file can only be opened read-only, which is why the DELETEs below work
				// through it.
				db = this.getReadableDatabase();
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
		// Rebuilds three work tags in wpt_questag from current data. Tag 2000 gets practice
		// questions with no answer status, tag 2002 gets practice questions whose status is 0, and
		// tag 2003 gets questions with isMarked = 1. Errors are logged here and not rethrown, so
		// the calling method goes on.
		String qry = "";
		try {
			qry = "TWaE2bgtgu H dF__E t i0ORewqL =aEDE0Et psM0";
			// Each tag is emptied before it is refilled; REPLACE alone would only add rows, so
			// questions that no longer qualify would stay under the tag.
			qry = "DELETE FROM wpt_questag WHERE tag_id = 2000";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
			// REPLACE INTO resolves a conflict with an existing row by removing it first instead
			// of failing, and the SELECT supplies the constant tag id with each question id.
			qry = "REPLACE INTO wpt_questag (tag_id, ques_id) "
					+ "SELECT 2000, ques_id FROM pt_quesstats WHERE exam_eTyp = 'PRAC' AND answerStatus IS NULL";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);

			qry = "tERW T=Epg_ Eu2 gaEsat0OE0 R i qdHLwDtFp_eM";
			qry = "DELETE FROM wpt_questag WHERE tag_id = 2002";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
			qry = "  swACeOSs =eA _A/I_EEptq_R200qOFNDaTumwP 2 y(teE aR Let/L,ads E nx_ qE eutiEP,  ips/Hra0 Ta_  stsqSudtgT/tseMtdNssCCRpu)WRgue=ai";
			qry = "REPLACE INTO wpt_questag (tag_id, ques_id) "
					+ "SELECT 2002, ques_id FROM pt_quesstats WHERE exam_eTyp = 'PRAC' AND answerStatus = 0";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);

			qry = "T FEod D2E=iqugpML_ _W E3gEtH wOR e0t0Easat";
			qry = "DELETE FROM wpt_questag WHERE tag_id = 2003";
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			db.execSQL(qry);
			qry = "2_, kbTEdisR_ eueTw(_)iqiW ,=s1gq0uRaa0dA  EtCt E3H t sapauIsqM_eC Nd qEEOrxeStpmRFg sd_ OieuLPLeME";
			// Marked questions are taken from pt_examques of every exam, not only the current one.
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
		// Maps the stats query of getBothCourse into CourseSelectionVO objects, finding each
		// column by its name in courseSelectionBothAttributes rather than by position, so only the
		// names have to match and not the SELECT order.
		while (cursor.moveToNext()) {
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
		// Maps rows of the basic and additive course queries; the nine names in
		// courseSelectionAttributes are read in the order id, name, number, link table, total,
		// then the black, green, yellow and red counts.
		while (cursor.moveToNext()) {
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
		// Finds combination classes for a set of fund classes in three steps: the bitFlags of the
		// single classes whose fund1 is in fundList, then the distinct fund ids of combination
		// classes matching those flags, then the full pt_class rows for those ids.
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			Cursor cursor = null;
			List<ClassVO> classVOList = null;
			List<Integer> combinationFundList = null;
			try {
				db = this.getReadableDatabase();
				combinationFundList = new ArrayList<Integer>();
				// A first license looks at non-FUND classes that are not extensions; otherwise
				// only extension classes are considered, and getBitFlagsList filters the single
				// classes the same way.
				if (isFirstLicenseClass) {
					List<Integer> bitFlagsList = getBitFlagsList(db, cursor, fundList, Boolean.TRUE);
					// UNION removes duplicates across the three fund columns, so a fund that
					// appears as fund1 of one class and fund2 of another is returned once.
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
				// classFundRowMapper skips values of 0, so empty fund2 or fund3 slots read as 0 do
				// not enter the IN list.
				classFundRowMapper(combinationFundList, cursor);
				cursor.close();
				classVOList = new ArrayList<ClassVO>();
				// An empty fund list gives an empty string, which picks the fallback query below.
				String inValues = getFundValuesAsInStr(combinationFundList);
				if (!inValues.equals("")) {
					qry = "SELECT * FROM pt_class WHERE id IN " + inValues;
				} else {
					// With nothing found, the classes whose fund1 equals the first requested fund
					// are returned; an empty fundList makes get(0) throw, and the method then
					// returns the still empty classVOList.
					qry = "SELECT * FROM pt_class WHERE fund1 = " + fundList.get(0);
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
			// Returns null if the failure happens before classVOList is created. After that point it returns the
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
		// Builds an OR clause over fund1 and returns the bitFlags of the matching single classes.
		// For fundList [3, 7] the clause is (fund1 = 3 OR fund1 = 7): the loop writes every entry
		// except the last followed by OR, and the last one closes the bracket.
		List<Integer> bitFlagsList = new ArrayList<Integer>();
		StringBuilder fundClause = new StringBuilder();
		String qry = "";
		try {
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
			// An empty fundList makes get(-1) throw here; the exception is logged and an empty
			// list is returned.
			fundClause.append(fundList.get(fundList.size() - 1));
			fundClause.append(")");
			// The Boolean is unboxed here, so a null isFirstLicense would throw, be logged and
			// give an empty list.
			if (isFirstLicense) {
				qry = "SELECT bitFlags FROM pt_class WHERE " + fundClause
						+ " AND isSingleClass  = 1 and isExtention = 0";
			} else {
				qry = "SELECT bitFlags FROM pt_class WHERE " + fundClause
						+ " AND isSingleClass  = 1 and isPartOfExtention = 1";
			}
			AMGUtils.doLogDebug("AMG DEBUG", qry);
			// This assigns only the local parameter, so the caller's cursor variable is not
			// changed; the cursor is closed here.
			cursor = db.rawQuery(qry, null);
			while (cursor.moveToNext()) {
				bitFlagsList.add(cursor.getInt(cursor.getColumnIndex("bitFlags")));
			}
			cursor.close();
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
		// Copies every listed pt_class column into a ClassVO. The names are looked up in SELECT *
		// rows, so pt_class has to have all of them: getColumnIndex gives -1 for a missing name,
		// and reading index -1 fails.
		while (cursor.moveToNext()) {
			ClassVO classVO = new ClassVO();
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
		// Collects the fund column of each row and skips 0, so an empty fund slot does not become
		// class id 0 in a later IN list.
		while (cursor.moveToNext()) {
			Integer fund = cursor.getInt(cursor.getColumnIndex("fund"));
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
		// Returns the classes whose autoIncludeClass is set, or null when the query fails before
		// the list is created.
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			Cursor cursor = null;
			List<ClassVO> classVOList = null;
			try {
				db = this.getReadableDatabase();
				qry = " asIeclsENHnMut l ls LlFRtEcEua iltod pCsu_ aTR osSW*sCEO";
				// "is not Null" is the same as IS NOT NULL; SQL keywords are not case-sensitive in
				// SQLite.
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
			return classVOList;
		}
	}

	/**
	 * This method returns the list of first license classes
	 * 
	 * @return
	 */
	public List<ClassVO> getFirstLicenseClasses() {
		// Returns the FUND classes in display order, or null on a failure before the list exists.
		synchronized (this) {
			SQLiteDatabase db = null;
			String qry = "";
			Cursor cursor = null;
			List<ClassVO> classVOList = null;
			try {
				db = this.getReadableDatabase();
				qry = "v pDrTFt REO/SN R/dBFRa/wesED/=ir tL_ eME ylEcsUOEYW C p*TORH";
				// eTyp 'FUND' marks the classes listed here; getCombinationsByFundList excludes
				// them when it looks for combinations.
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

	/**
	 * Opens practice mode for a tag. When no BUSY exam matches, it creates one, fills it with the
	 * tag's questions, numbers them and opens the practice screen. When one exists, it either
	 * opens the screen directly or asks whether to go on or clear the answers. The chosen exam id
	 * is stored as the current practice exam.
	 */
	public synchronized void createPracticeMode(String examAssemble, String examType, Integer tagID, String linkTable, Activity fromAct, CourseSelectionVO csObj) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		Integer examId = -1;
		// The fund list is read before this method opens the database: getClassFundClassIDs opens
		// and closes the same shared handle, so calling it after the open would close the
		// connection this method is about to use.
		String fundIdList = getSelectedClass_FundList_withBase_InStr();


		try {
			db = this.getReadableDatabase();

			// Returns 0 when no BUSY exam matches and -1 when the lookup fails; -1 takes the else
			// branch, where the count query finds no pt_exam row with that id, so no screen opens
			// and -1 is stored as the current exam.
			examId = getPracticeModeExamId(db, examAssemble, examType, tagID, cursor);

			if (examId.equals(0)) {
				insertInExam(db, examAssemble, examType, tagID);
				// The new exam's id is taken as MAX(id) of pt_exam, which is only correct if no
				// other row was inserted between the insert above and this read; the instance lock
				// keeps this class's own inserts apart.
				examId = getLastExamId(db, cursor);

				// fill pt_examques with the questions selected through the link table
				insertInExamQues(db, examId, linkTable, fundIdList);

				// The inserts ran in shuffled or numbered order, so their ids already carry that
				// order; setViewOrder turns the ids into view orders 1, 2, 3 and so on.
				setViewOrder(db, examId);
				if (tagID == 2003) {//review marked
					// Sets isMarked = 1 on every question of the new exam.
					markMarkedQuestions(db, examId);
				}
				AMGUtils.setCurrentPracticeModeExamId(AMGApplication.getContext(), examId);
				AMGUtils.transferToPPMAct(csObj, fromAct);
			} else {
				AMGUtils.setCurrentPracticeModeExamId(AMGApplication.getContext(), examId);
				// One row per exam with the answered count (status 0 or 1), the total count and
				// the tag name in the current language column, without the tDE fallback the other
				// queries use. For 12 answered out of 40, the prompt gets 12, 40 and the tag name.
				String query="SELECT (SELECT COUNT(*) FROM pt_examques WHERE (answerStatus = 0 OR answerStatus = 1) AND exam_id = "+examId+") AS answeredCount, (SELECT COUNT(*) FROM pt_examques WHERE exam_id = "+ examId+") AS totalQuestionCount, e.tag_id, t."+AMGUtils.getLanguageColumn(AMGApplication.getContext())+" AS language FROM pt_exam e JOIN pt_tag t ON t.id = e.tag_id WHERE e.id = "+ examId;
				cursor=db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					String chapterName = cursor.getString(cursor.getColumnIndex("language"));
					Integer answeredQuestions = cursor.getInt(cursor.getColumnIndex("answeredCount"));
					Integer totalquestions = cursor.getInt(cursor.getColumnIndex("totalQuestionCount"));
					String userMessage = AMGUtils.getFormattedString(fromAct.getApplicationContext(),
							R.string.prompt_study_startProceedOrClear, answeredQuestions,totalquestions, chapterName);
					// When something is already answered, the dialog offers to proceed or clear;
					// the choice is handled by AMGUtils.showClearStudyModeDialog with this exam
					// id.
					if(!answeredQuestions.equals(0)){
						AMGUtils.showClearStudyModeDialog(fromAct, csObj, userMessage,
								fromAct.getResources().getString(R.string.prompt_study_startProceedOrClear_proceed),
								fromAct.getResources().getString(R.string.prompt_study_startProceedOrClear_clear), examId);
					}else {
						if(tagID==2003) {//review marked
							// For tag 2003 an untouched exam is marked in full again before the
							// screen opens.
							markMarkedQuestions(db, examId);
						}
						AMGUtils.transferToPPMAct(csObj, fromAct);
					}

				}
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

	/**
	 * Marks every question of the exam and sets the stats pending flag, on a connection the caller
	 * opened and closes. Errors are logged and swallowed, so the caller cannot tell whether the
	 * update ran.
	 */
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
	 * Looks up a BUSY exam matching type, assembly, tag, the current catalog and the selected
	 * class. It returns that exam's id, 0 when none matches and -1 when the query fails. The
	 * cursor parameter is not read; the method uses its own c.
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
			// There is no ORDER BY, so when several BUSY exams match, the first row SQLite returns
			// is used.
			if (c.moveToNext()) {
				examId = c.getInt(c.getColumnIndex("id"));
			} else {
				examId = 0;
			}
			c.close();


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
	 * Returns the highest pt_exam id, or null when the query throws. The cursor parameter is not
	 * used; the result is read from lastIdCursor.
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
		// Runs on the caller's open connection before a question is read, so that selectQuestion's
		// own query already sees the variation bit and answer order written here. It returns null
		// when no exam question has this view order.
		AMGUtils.doLogDebug("||Method updateQuestion for viewOrder: ", "" + viewOrder);

		String query = "SELECT q.id, q.eKind, q.number, q.penalty, q.answer,"
				+ " q.eKind, q.hasImage, q.hasVariation, eq.variationBit, eq.answerViewOrder, q.variationCount"
				+ " FROM pt_ques q, pt_examques eq"
				+ " WHERE eq.exam_id = " + examId
				+ " AND eq.viewOrder = " + viewOrder
				+ " AND q.id = eq.ques_id";

		AMGUtils.doLogDebug("AMG DEBUG", query);

		Cursor cursor = db.rawQuery(query, null);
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

	/**
	 * Stores a variation bit for one exam question. The IS NULL condition makes a repeat call a
	 * no-op, so a question keeps the variant it got the first time it was shown.
	 */
	private void setRandomVariationBit(SQLiteDatabase db, int viewOrder, Integer examId, Integer variationBit) {
		AMGUtils.doLogDebug("||Setting variationBit for viewOrder ", "" + viewOrder);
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

	/**
	 * Stores a random answer order for one exam question. It counts the question's parts whose
	 * eTyp starts with M and whose variationBitFlag is 1; with 4 such parts,
	 * AMGUtils.getRandomExamViewOrder(4) supplies the value. With none, nothing is written.
	 */
	private void setRandomAnswerViewOrder(SQLiteDatabase db, int viewOrder, Integer examId, Integer quesID) {
		AMGUtils.doLogDebug("||Setting answerViewOrder for viewOrder ", "" + viewOrder);
		// LIKE 'M%' is a prefix match and, in SQLite, ignores case for ASCII letters, so
		// lower-case m types match as well.
		String query = "SELECT count(*) as count FROM pt_quespart"
				+ " WHERE etyp LIKE 'M%'"
				+ " AND ques_id = " + quesID
				+ " AND variationBitFlag = 1";

		try {
			Integer numVariations = rawQueryFirstColAsInteger(db, query);

			if (numVariations >= 1) {
				Cursor cursor = rawQuery(db, query);
				if (cursor.moveToFirst()) {
					// query is reassigned to the UPDATE so that a failure logs the statement that
					// failed; the IS NULL condition keeps an already stored order unchanged.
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

		// Returns null if the database cannot be opened or a step throws before the VO is created,
		// and an empty QuestionVO carrying only the eKind when no row has this view order.
		QuestionVO question;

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
				// updateQuestion runs on the same open connection and before the SELECT, so
				// variationBit and answerViewOrder are set by the time they are read below.
				String qekind = updateQuestion(db, questionPosition, examId);
				AMGUtils.doLogDebug("AMG DEBUG", query);
				cursor = db.rawQuery(query, null);
				question = new QuestionVO();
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
					// answerStatus is read as text and converted by AMGUtils.getIntValue rather
					// than read with getInt, so that helper decides how a NULL status is
					// represented.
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
		return question;
	}

	//Checks whether the selected classes form a valid combination
	//and, if so, stores the matching class id as the selected class
	public boolean checkIsValidClassCombination_AndSetClassId(List<ClassVO> classList, Boolean isFirstTimePurchase) {

		// Collects fund1 of every selected class, runs the SQL that
		// AMGUtils.isValidClassCombinations builds for that list, and stores the id of each
		// returned row as the selected class, so with several rows the last one wins. It returns
		// true when at least one row came back, and nothing is stored when none did.
		Boolean isClassExist;
		synchronized (this) {
			String query = "";
			SQLiteDatabase db = null;
			isClassExist = false;
			Cursor cursor = null;
			try {
				db = this.getReadableDatabase();

				List<Integer> fundList = new ArrayList<>();

				for (ClassVO item : classList) {
					if (item.getIsselected()) {
						fundList.add(item.getFund1());
					}
				}

				if (isFirstTimePurchase) {
					// The trailing + 0 or + 1 appends the character 0 or 1 to the SQL text, so the
					// query built by isValidClassCombinations has to end where that digit
					// completes it.
					query = AMGUtils.isValidClassCombinations(fundList) + 0;
					AMGUtils.doLogDebug("AMG DEBUG", query);
					cursor = db.rawQuery(query, null);
				} else {
					query = AMGUtils.isValidClassCombinations(fundList) + 1;
					AMGUtils.doLogDebug("AMG DEBUG", query);
					cursor = db.rawQuery(query, null);
				}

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

	/**
	 * Returns the classes that can be part of an extension, sorted by their own extension order,
	 * or null on a failure before the list exists.
	 */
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
		return classList;
	}

    /**
     * Loads the parts of one exam question in itemSequence order, keeping only the parts whose
     * variationBitFlag contains every bit of the question's variationBit.
     */
    public List<QuestionVO> selectQuestionParts(int viewOrder, Integer examId) {
        synchronized (this) {

            SQLiteDatabase db = null;
            Cursor cursor = null;
            List<QuestionVO> questionVoList = null;

            String part_var_filter = " WHERE eq.exam_id = "+examId+" AND eq.viewOrder = "+viewOrder;
            
            // In SQLite & binds tighter than =, so the condition reads (flag & bit) = bit: with
            // bit 2, flag 3 matches because 3 & 2 is 2, and flag 1 does not. A NULL variationBit
            // matches no part, so selectQuestion, which stores the bit, has to run for this view
            // order first.
            String sqlString = "SELECT eq.id AS examques_id, eq.ques_id, qp.id AS quespart_id, qp.itemSequence, qp.eTyp, qp.binFileName, "
                                + "qp.answer AS itemAnswer, "+AMGUtils.getLanguageColumn(AMGApplication.getContext())+" AS caption FROM pt_examques eq JOIN pt_quespart qp"
                                + " ON qp.ques_id = eq.ques_id AND (qp.variationBitFlag & eq.variationBit = eq.variationBit)"+part_var_filter+" ORDER BY qp.itemSequence";
  
            
            try {
                
                db = getReadableDatabase();

                AMGUtils.doLogDebug("AMG DEBUG", sqlString);
                cursor = db.rawQuery(sqlString, null);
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
    
    /**
     * Fills pt_examques for a new practice exam with the enabled questions of the tag, read from
     * the given tag table and limited to the listed class ids and the current catalog. The list
     * has to be a bracketed id list such as (1,4).
     */
    private void insertInExamQues(SQLiteDatabase db, Integer examId, String quesTagTableName, String selectedclass_id_fund_highest_str) {
            
            // DISTINCT removes only rows that are equal in every column, so a question linked to
            // two of the listed classes yields two rows that differ in class_id_fund. INSERT OR
            // IGNORE turns a row that breaks a table constraint into a skip instead of aborting
            // the whole insert.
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
    
    /**
     * Inserts one BUSY exam row with the current catalog and selected class, view position 1,
     * German as both language fields and the local time as created and changed time. Errors are
     * logged and not rethrown.
     */
    private void insertInExam(SQLiteDatabase db, String examAssembleType, String examType, Integer tag_id) {

        String questionCatalog = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
       
        
        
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
        // Maps pt_exampart rows using the ten names of AMGDatabaseConstants.examPartAttributes in
        // order, from the part id through quesCount, minPhotoCount and pointCount to the overflow
        // points.
        while (cursor.moveToNext()) {
            ExamPartVO vo = new ExamPartVO();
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
     * Maps pt_classmark rows with the thirteen names of classMarkAttributes; changedAt is read as
     * a number of milliseconds into a java.sql.Date.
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
            classMarkVO.setChangedat(new Date(
                    cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++]))));
            classMarkVO.setUid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setSyncid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            classMarkVO.setExtraid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.classMarkAttributes[index++])));
            list.add(classMarkVO);
        }
    }

    /**
     * Maps pt_pooltestclass rows with the sixteen names of poolTestClassAttributes, including the
     * pool class group, fund class, sub-exam class and sub order that examCreationLogicNew uses to
     * pick batches.
     */
    private void poolTestClassRowMapper(List<PoolTestClassVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            int index = 0;

            PoolTestClassVO poolTestClassVO = new PoolTestClassVO();
            poolTestClassVO.setPoolTestClassId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setClass_id_exam(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setClassStrExam(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setClass_id_fund(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setClassStrFund(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setPoolclassgroup_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.seteKind(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.seteTyp(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.seteExamLevel(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setClass_id_subexam(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setAllOrder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setSubOrder(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setQuesCount(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setErrorPoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setTestFailGreaterErrorPoints(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));
            poolTestClassVO.setTestFailGreater5PointQuesWrong(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolTestClassAttributes[index++])));


            list.add(poolTestClassVO);
        }
    }
    

    /**
     * Maps one pool batch row with the eight names of poolBatchAttributes; the cursor comes from a
     * join, so these names have to be unambiguous in that result.
     */
    private void poolBatchRowMapper(List<PoolBatchVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            int index = 0;
            PoolBatchVO vo = new PoolBatchVO();

            vo.setPoolBatchId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setBatch_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setPoolclassgroup_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            int class_id_fund = cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++]));

            // By this point index has moved past four names, so the debug line prints 4 followed
            // by the fund class id.
            AMGUtils.doLogDebug("SQL DEBUG11 : count", index + ", " + class_id_fund);

            vo.setClass_id_fund(class_id_fund);
            vo.setQuestionSet(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setClass_str(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setBatch_group_counter(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            vo.setQues_count(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchAttributes[index++])));
            list.add(vo);
        }
    }
    
    /**
     * Maps pt_poolbatchques rows with the four names of poolBatchQuesAttributes: row id, batch,
     * fund class and question.
     */
    private void poolBatchQuestionsRowMapper(List<PoolBatchQuesVO> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            int index = 0;
            PoolBatchQuesVO vo = new PoolBatchQuesVO();

            vo.setPoolBatchQuesId(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));
            vo.setBatch_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));
            vo.setClass_id_fund(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));
            vo.setQues_id(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.poolBatchQuesAttributes[index++])));

            list.add(vo);
        }
    }

	/**
	 * Maps pt_markexam rows with the eleven names of markExamAttributes; the last column is read
	 * as milliseconds into a java.sql.Date for the created date.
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
			
			long createdDateInMilliseconds = cursor.getLong(cursor.getColumnIndex(AMGDatabaseConstants.markExamAttributes[columnCounter++]));
			Date createdDate = new Date(createdDateInMilliseconds);
			markExamVO.setCreatedDate(createdDate);
			markExamVOList.add(markExamVO);
		}
	}

	/**
	 * Counts the questions of one exam; it returns 0 both for an exam with no questions and for a
	 * failed query.
	 */
	public Integer getQuestionCount(Integer examId) {
		synchronized (this) {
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

	/**
	 * Stores one answer and raises the follow-up work: session status in the stats rows for the
	 * exam type and for ALL, both pending flags, an upload-pending entry and the exam's changed
	 * time. Each statement commits on its own, so a failure part way leaves the earlier ones
	 * applied.
	 */
	public void updateAnswer(Integer quesId, Integer examQuesId, String userAnswer, Integer answerStatus, Integer isMarked, String examType, Integer examId) {
		synchronized (this) {
			SQLiteDatabase db = null;
			String query = "";
			try {
				db = this.getReadableDatabase();
				// With a status, the answer is written as a quoted literal with its quotes
				// doubled, so it's becomes 'it''s'. Without a status, both values are written
				// unquoted, which with a null answer gives answer = null, answerStatus = null.
				if (answerStatus != null) {
					// quotes in the answer are doubled so the SQL literal stays intact
					query = "UPDATE pt_examques SET changedAt=datetime('now', 'localtime'), answer = '"
							+ (userAnswer != null ? userAnswer.replace("'", "''") : null) + "', answerStatus = "
							+ answerStatus + ", isMarked = " + isMarked + " WHERE id = " + examQuesId;
				} else {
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

	/**
	 * Writes the question's mark flag to its exam question row and raises the work-tag flag so the
	 * marked-questions tag is rebuilt by the next getBothCourse.
	 */
	public void updateMarkFlag(QuestionVO question) {
		synchronized (this) {
			SQLiteDatabase db = null;
			String query= "UPDATE pt_examques SET isMarked = " ;
			try {
				db = this.getReadableDatabase();
				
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
		// The update matches on ques_id, so the question is unmarked in every exam that contains
		// it, not only in the current one.
		synchronized (this) {
			SQLiteDatabase db = null;
			try {
				db = this.getReadableDatabase();
				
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
	 * This always returns null.
	 */
	public synchronized Integer setLastViewOrder(Integer order, Integer examId) {
		SQLiteDatabase db = null;
		// view_ques_id is used to hold a view order, the same value getLastViewOrder reads back
		// and restartPracticeMode resets to 1.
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
		return null;
	}

	/**
	 * Returns the stored view position of the exam, or 1 when the exam row is missing or the query
	 * fails.
	 */
	public Integer getLastViewOrder(Integer examId) {
		synchronized (this) {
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

	/**
	 * Creates a TEST exam for the selected class with tag 5 and assembly COMB, fills it through
	 * examCreationLogicNew and numbers it in shuffled or id order depending on the mix setting.
	 * The new id reaches callers through setCurrentTestModeExamId; the method itself returns null.
	 */
	public List<QuestionVO> createTest() {
		synchronized (this) {
			SQLiteDatabase db = null;
			String query = "INSERT INTO pt_exam"
					+ " (eTyp, eStatus, eAssemble, eCatalog, tag_id, class_id, startAt, view_ques_id, eLang_mask, eLang_exam, createdAt, changedAt) VALUES ('TEST', 'BUSY', 'COMB', '";
			try {
				db = this.getReadableDatabase();

				Integer classId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
				String catalog = AMGUtils.getQuestionCatelog(AMGApplication.getContext());
				query += catalog + "', 5, " + classId + ", null, 1, 'DE', 'DE', datetime('now', 'localtime'), datetime('now', 'localtime'))";
				AMGUtils.doLogDebug("AMG DEBUG", query);
				db.execSQL(query);
				
				// The INSERT above has to run first: examCreationLogicNew takes MAX(id) of pt_exam
				// as the new exam's id.
				Integer examIdPk = examCreationLogicNew(db);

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
				if (db != null) {
					// tmp_ques_pool is dropped in finally, on success and on failure, so it is not
					// left in the file after a test is built.
					deleteTemporaryQuesPoolTable(db);
					db.close();
				}
			}
		}
		return null;
	}
	
	/**
	 * Creates the batch use-counter table if it is missing, so repeat calls are harmless; returns
	 * true when the statement ran.
	 */
	public boolean createBatchUseCounterTable(){
		boolean result=false;
		SQLiteDatabase db = null;
		String query = "create table if not exists pt_batch_usecounter_v2 (batch_id int,"
				+ "class_id_fund int, use_counter int)";
		
		
		try {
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
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
	
	public void insertIntoBatchUseCounterTable(){
		SQLiteDatabase db = null;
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
			if (db != null) {
				db.close();
			}
		}
	}
	
	
	/**
	 * Fills the newest exam with questions. For each pool test class of the selected class, in
	 * allOrder, it takes one batch and copies that batch's questions into pt_examques. The id it
	 * returns and stores as the current test exam is MAX(id), so createTest's INSERT has to come
	 * first.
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
			
			for(PoolTestClassVO poolTestClassVO:poolTestClassVOList){
				
				List<PoolBatchVO> poolBatchVOList = new ArrayList<>();
				
				// least used batch of this class group, ties broken at random
				query="select * from pt_poolbatch pb join pt_batch_usecounter_v2 buc on pb.batch_id = buc.batch_id where " +
						"pb.poolclassgroup_id="+poolTestClassVO.getPoolclassgroup_id()+" and pb.class_id_fund="+poolTestClassVO.getClass_id_fund()+" and pb.questionSet="+AMGUtils.getCurrentQuestionSet()+" order by buc.use_counter, random() limit 1";
		
				AMGUtils.doLogDebug("SQL DEBUG1", query);
				Cursor cursorPoolBatch = db.rawQuery(query, null);
				poolBatchRowMapper(poolBatchVOList,cursorPoolBatch);
				
				for(PoolBatchVO poolBatchVO:poolBatchVOList){
					List<PoolBatchQuesVO> poolBatchQuesVOList=new ArrayList<>(); 
					query = "select * from pt_poolbatchques where batch_id="+poolBatchVO.getBatch_id()+" and class_id_fund="+poolTestClassVO.getClass_id_fund();
					Cursor cursorPoolBatchQues = db.rawQuery(query, null);
					poolBatchQuestionsRowMapper(poolBatchQuesVOList,cursorPoolBatchQues);
					AMGUtils.doLogDebug("SQL DEBUG2", query);
					// Copies all questions of the chosen batch and fund class, tagged with the
					// sub-exam class and sub order of this pool row.
					insertInExamQuesNew(examId,poolTestClassVO.getClass_id_subexam(),poolTestClassVO.getSubOrder(),poolTestClassVO.getClass_id_fund(),db,poolBatchVO.getBatch_id());
					// Raising the counter after use moves this batch behind the others: with
					// counters 0, 0 and 1, one of the two zeros is picked at random and then
					// becomes 1.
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
	 * Adds one to the use counter of a batch and fund class by reading it and writing the value
	 * plus one, so 2 becomes 3; when no counter row exists, nothing is written.
	 */
	private void updateUseCounter(SQLiteDatabase db,Integer batch_id,
			Integer class_id_fund){
		int newUseCounter = 0;
		String query ="select use_counter from pt_batch_usecounter_v2 where batch_id="+batch_id+" and class_id_fund="+class_id_fund;
		Cursor cursor = db.rawQuery(query,null);
		try{
			if(cursor.moveToFirst()){
				newUseCounter = cursor.getInt(cursor.getColumnIndex("use_counter"))+1;
				query ="UPDATE pt_batch_usecounter_v2 set use_counter="+newUseCounter+" where batch_id="+batch_id+" and class_id_fund="+class_id_fund;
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

    /**
     * Builds a test from class marks and exam parts. For each part it fills a random candidate
     * pool in tmp_ques_pool and tries point combinations until one can be met. No test may exceed
     * AMGConstants.MAX_VIDEO_IN_TEST video questions in total, and questions used by earlier parts
     * are excluded through takenQuesIdList.
     */
    private int examCreationLogic(SQLiteDatabase sqLiteDatabase) {
        Integer classId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
        String query = "";
        StringBuilder takenQuesIdList = new StringBuilder();
        // takenQuesIdList starts as "()"; SQLite accepts an empty list, and NOT IN () is true for
        // every row, so the first part can use any question.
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

            // For sub order 0 the part is found by sub-exam class and exam level; otherwise
            // sel_class_id must also equal that same class.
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

                // The pool table is dropped and created again for each part, so every part starts
                // from its own candidates.
                deleteTemporaryQuesPoolTable(sqLiteDatabase);
                createTemporaryQuesPoolTable(classMarkVO, sqLiteDatabase, cursor);

                insertInTemporaryQuesPoolTable(examPartVO, examId, sqLiteDatabase);

                tempQuesPoolVOList = new ArrayList<TempQuesPoolVO>();
                loadTempQuesPool(sqLiteDatabase, cursor, tempQuesPoolVOList, takenQuesIdList);

                quesPointCombiVOList = new ArrayList<QuesPointCombiVO>();
                // Only combinations whose question count and total points equal the part's are
                // loaded, in random order, so the first one that can be filled is a random valid
                // choice.
                getPossiblePointsCombination(sqLiteDatabase, cursor, examPartVO, quesPointCombiVOList);

                // Try each points combination until one can be filled completely
                combinationLoop:
                for (QuesPointCombiVO quesPointCombiVO : quesPointCombiVOList) {
                    Boolean questionFound;
                    // Clears the taken flags left by the previous combination attempt before this
                    // one starts picking.
                    AMGUtils.clearHasTakenFlag(tempQuesPoolVOList);
                    quesIdList = new ArrayList<Integer>();

                    pointsCombinationList = AMGUtils.getPointsCombinationList(quesPointCombiVO.getCombi());

                    // The first getMinphotocount picks are made with 1 as the last argument of
                    // insertInQuesIdList and the rest with 0; if any pick fails, the list is
                    // cleared and the next combination is tried.
                    for (int count = 1; count <= examPartVO.getMinphotocount(); count++) {
                        questionFound = false;
                        if (!AMGUtils.insertInQuesIdList(questionFound, tempQuesPoolVOList, quesIdList, pointsCombinationList, count, 1)) {
                            quesIdList.clear();
                            continue combinationLoop;
                        }
                    }

                    // Adjusts the points list for the picks already used by the first loop before
                    // the remaining questions are chosen.
                    pointsCombinationList = AMGUtils.updatePointsCombinationList(pointsCombinationList, examPartVO.getMinphotocount());

                    int remainingQuestions = examPartVO.getQuescount() - examPartVO.getMinphotocount();
                    int numberOfVideoTaken = 0;

                    if (!isAllVideoTaken) {
                        // For each video slot still free in the whole test, the first untaken
                        // video question in the pool is added if the part still has room. With two
                        // slots left and ten questions to go, up to two videos are added and eight
                        // picks remain. These picks are not checked against pointsCombinationList.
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

                    // Video questions are only counted once the combination has been filled, so a
                    // failed attempt does not use up the test's video allowance.
                    totalVideoTaken += numberOfVideoTaken;

                    if (totalVideoTaken == AMGConstants.MAX_VIDEO_IN_TEST) {
                        isAllVideoTaken = true;
                    }

                    // The first combination that fills completely is kept, and no further
                    // combinations are tried.
                    break;
                }

                // When no combination worked, the first getQuescount entries of the pool are
                // taken, which are random because the pool was inserted in random order.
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
     * Shuffles the view order within sub-exams. The row ids of the exam are copied into
     * tmpShuffleSubExam sorted by subexamOrder and then randomly, and each question gets its new
     * rowid as its view order. Three rows with subexamOrder 0, 0 and 1 get 1 and 2 in random order
     * for the two zeros and 3 for the last.
     */
    private void setViewOrderRandom(SQLiteDatabase sqLiteDatabase, Integer examId) {
        String query = "";
        try {
            // Step 1: Drop the temp table if it exists
            query = "DROP TABLE IF EXISTS tmpShuffleSubExam";
            sqLiteDatabase.execSQL(query);

            // Step 2: Create a temp table to store shuffled rowids
            query = "CREATE TABLE tmpShuffleSubExam AS SELECT rowid AS original_rowid FROM pt_examques WHERE exam_id = " + examId + " ORDER BY subexamOrder, random()";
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

    /**
     * Numbers the exam's questions by id distance from its lowest id: ids 50, 51 and 52 become 1,
     * 2 and 3. A gap in the ids leaves the same gap in the view order, so ids 50 and 52 give 1 and
     * 3.
     */
    private void setViewOrder(SQLiteDatabase sqLiteDatabase, Integer examId) {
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

    /**
     * Drops the candidate pool table; IF EXISTS keeps it from failing when no pool was built.
     */
    private void deleteTemporaryQuesPoolTable(SQLiteDatabase sqLiteDatabase) {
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
     * Inserts the picked questions of one exam part and returns the updated taken list. Starting
     * from "()", the closing bracket is removed, 5 and 6 are appended with commas, the trailing
     * comma is dropped and the bracket is closed again, giving "(5,6)"; the next call turns that
     * into "(5,6,7)".
     */
    @Deprecated
    private StringBuilder insertInExamQues(List<Integer> quesIdList, Integer examId, Integer subexamclassid, Integer suborder, Integer selclassid, SQLiteDatabase sqLiteDatabase, Cursor cursor, StringBuilder takenQuesIdList) {
        String tempTakenQuesIdList = takenQuesIdList.toString();
        tempTakenQuesIdList = tempTakenQuesIdList.substring(0, tempTakenQuesIdList.length() - 1);
        takenQuesIdList = new StringBuilder(tempTakenQuesIdList);

        // The comma is only needed when the list already has an id after its opening bracket.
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
     * Copies one batch's questions into the exam in a single INSERT ... SELECT. The join with
     * pt_ques drops batch entries whose question is not in pt_ques.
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
     * Reads the part's candidates from tmp_ques_pool, leaving out the ids already in
     * takenQuesIdList, which must be a bracketed list as built by insertInExamQues.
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
     * Loads the point combinations matching the part's question count and total points, in random
     * order, into the given list.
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
     * Fills the pool with the enabled questions of the part's exam cluster that belong to its
     * selected class and whose catalog contains the exam's catalog. GROUP BY q.id keeps one row
     * per question, and the random order means the INTEGER PRIMARY KEY t_id values follow a random
     * sequence.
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

    /**
     * Creates the candidate pool table; without IF NOT EXISTS it fails when the table is still
     * there, which is why examCreationLogic drops it first.
     */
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
     * Returns the name of the selected class, or an empty string when no row matches or the query
     * fails.
     */
    public synchronized String getSelectedClassCombinationName() {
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
     * Counts exam questions with no stored answer text (answer IS NULL, not answerStatus); it
     * returns null when the query fails.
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

	/**
	 * Scores the current test exam. answerStatusEvaluate copies answerStatus with NULL turned into
	 * 0, so unanswered questions count as wrong. Each pt_markexam row of the selected class is
	 * scored by evaluateSubTest, and the sums and the pass flag are written to pt_exam before the
	 * exam is set to DONE.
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

			query = "UPDATE pt_examques SET answerStatusEvaluate = answerStatus WHERE exam_id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
			// After these two updates, statuses 1, 0 and NULL give evaluate values 1, 0 and 0: two
			// wrong and one correct, while quesAnswered, which still reads answerStatus, is 2.
			query = "UPDATE pt_examques SET answerStatusEvaluate = 0 WHERE exam_id = " + examId + " AND answerStatusEvaluate IS NULL";
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);

			List<MarkExamVO> markExamVOList = new ArrayList<>();
			query = "SELECT * FROM pt_markexam WHERE class_id_exam = " + selectedClassId + " ORDER BY subOrder";
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			markExamRowMapper(markExamVOList, cursor);

			for (MarkExamVO markExamVO : markExamVOList) {
				// The shared cursor variable is passed down, but each helper assigns its own
				// cursor locally, so this method only closes the cursor of the pt_markexam query.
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
			// donePassed is 1 only when every result row passed: results 1, 1, 0 give SUM 2 and
			// COUNT 3, hence 0. With no result rows SUM is NULL, the comparison is NULL, and CASE
			// falls to 0.
			query = "UPDATE pt_exam SET donePassed = (SELECT CASE WHEN SUM(passed) = COUNT(*) THEN 1 ELSE 0 END FROM pt_examresult WHERE exam_id = " + examId + ") WHERE id = " + examId;
			AMGUtils.doLogDebug("AMG DEBUG", query);
			database.execSQL(query);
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
	 * Scores one sub-exam over the exam questions whose fund class is in the list from
	 * getEvaluateSubTestClassIds, which must be a bracketed id list, and writes the outcome to
	 * pt_examresult with REPLACE.
	 */
	private void evaluateSubTest(Integer examId, Integer examclassid, Integer subexamclassid, SQLiteDatabase database, Cursor cursor) {
		Integer errorPointGrant = null;
		Integer error5PointGrant = null;
		String query = "SELECT errorPointGrant, error5PointGrant FROM pt_markexam WHERE class_id_exam = " + examclassid + " AND class_id_subexam = " + subexamclassid;
		try {
			AMGUtils.doLogDebug("AMG DEBUG", query);
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				errorPointGrant = cursor.getInt(cursor.getColumnIndex("errorPointGrant"));
				error5PointGrant = cursor.getInt(cursor.getColumnIndex("error5PointGrant"));
			}

			String evaluateSubTestClassIds = AMGUtils.getEvaluateSubTestClassIds(subexamclassid);
			Integer examQuesCount = getExamQuesCount(database, cursor, evaluateSubTestClassIds, examId);
			Integer quesAnswered = getQuesAnswered(database, cursor, evaluateSubTestClassIds, examId);
			Integer quesCorrect = getQuesCorrect(database, cursor, evaluateSubTestClassIds, examId);
			Integer quesWrong = getQuesWrong(database, cursor, evaluateSubTestClassIds, examId);
			Integer errorPointsPossible = 0;
			Integer errorPoints = 0;
			Integer error5Points = 0;
			boolean passed = false;
			// A sub-exam with no answered question does not pass, and its error points stay 0.
			// Otherwise it fails when either count exceeds its grant. With grants 10 and 1: 12
			// error points fail, 8 points with two 5-point errors fail, and 8 points with one
			// pass.
			if (quesAnswered > 0) {
				passed = true;
				errorPointsPossible = getErrorPointsPossible(database, cursor, examId, evaluateSubTestClassIds);
				errorPoints = getErrorPoints(database, cursor, examId, evaluateSubTestClassIds);
				error5Points = getError5Points(database, cursor, examId, evaluateSubTestClassIds);
				// When pt_markexam has no matching row the grants stay null; unboxing them here
				// throws, the exception is logged, and no result row is written.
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
	 * Counts, rather than sums, the wrong or unanswered questions whose penalty is 5, so two such
	 * questions give 2.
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
	 * Sums the penalties of wrong and unanswered questions, because answerStatusEvaluate is 0 for
	 * both: penalties 3, 4 and 5 give 12.
	 */
	private Integer getErrorPoints(SQLiteDatabase database, Cursor cursor, Integer examId, String evaluateSubTestClassIds) {
		Integer errorPoints = null;
		String query = "SELECT SUM(q.penalty) AS penalty FROM pt_examques eq, pt_ques q WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds + " AND eq.answerStatusEvaluate = 0 AND q.id = eq.ques_id";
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
	 * Sums the penalties of answered questions only, using answerStatus rather than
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
	 * Counts questions with answerStatusEvaluate 0, which after evaluateTest includes the
	 * unanswered ones.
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

	/**
	 * Counts questions whose evaluated status is 1.
	 */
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
	 * Counts questions with a stored answerStatus; unanswered ones are left out here, unlike in
	 * getQuesWrong.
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
	 * Counts all questions of the sub-exam's fund classes in this exam, answered or not.
	 */
	private Integer getExamQuesCount(SQLiteDatabase database, Cursor cursor, String evaluateSubTestClassIds, Integer examId) {
		Integer examQuesCount = null;
		String query = "SELECT COUNT(*) as examQuesCount FROM pt_examques eq WHERE eq.exam_id = " + examId + " AND eq.class_id_fund IN " + evaluateSubTestClassIds;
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
	 * Maps pt_exam rows with the nineteen names of examAttributes. Most dates are read as
	 * milliseconds, but createdAt is parsed from its datetime text by
	 * AMGUtils.convertDatetimeToDate, which is where the ParseException comes from.
	 */
	private void examRowMapper(SQLiteDatabase database, Cursor cursor, List<ExamVO> examVOList) throws ParseException {
		while (cursor.moveToNext()) {
			int counter = 0;
			ExamVO examVO = new ExamVO();
			examVO.setExamid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEtyp(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEstatus(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEcatalog(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setEassemble(cursor.getString(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setTagid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
			examVO.setClassid(cursor.getInt(cursor.getColumnIndex(AMGDatabaseConstants.examAttributes[counter++])));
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

	/**
	 * Returns all TEST exams with the newest id first. The list is created before the database
	 * opens, so a failure returns the rows mapped so far instead of null.
	 */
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
					db.close();
				}
			}
			return retList;
		}
	}
	
	/**
	 * Runs only while isStatsUpdatePending is 1. For each stats row with a session answer, it
	 * stores the old answer status, resets the colours, sets exactly one colour from the old and
	 * new status, folds the session into the counters and clears the session. Rows with no session
	 * answer keep their colours.
	 */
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
				while (cursor.moveToNext()) 
				{
					statusVO.setIsstatsupdatepending(cursor.getInt(cursor.getColumnIndex("isStatsUpdatePending")));
					statusVO.setIsworkquestagsupdatepending(cursor.getInt(cursor.getColumnIndex("isWorkQuesTagsUpdatePending")));
				}
				cursor.close();
				
				if(statusVO.getIsstatsupdatepending().equals(1))
				{	
					query = "r, Ee_b R ltnuteUa  0r =o_AwSeHsedeSaesuacnI_l wsai dq n uosn lsT  sd0ntpT e_uw  a=Ust"
							 +",gtateyN  sgSganlOSt endesateNs=E SdPDeanebsLsE0wret__0Wrell_kE,eTsgeg l=,n"
							 +"= rtl";
					// last_answerStatus has to be copied before the colour rules, which read it,
					// and the colours are zeroed so that exactly one rule below sets a flag.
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
					// A first correct answer, or a correct answer after a previous correct one,
					// turns green.
					query = "UPDATE pt_quesstats"
									 + " SET legend_green = 1"
					+ " WHERE (session_answerStatus = 1 AND last_answerStatus IS NULL)"
					+ " OR (session_answerStatus = 1 AND last_answerStatus = 1)";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
					
					query = "eass tlDtrn sn tDp1  TEo wsuSHtsqr0Ttnn=_uasues t=Ele)aR(eS  =Psed1at A l_SsotA "
							 +"s _ewWlagNyEaeisU_Ew";
					// A correct answer after a previous wrong one turns yellow, so a question that
					// was 0 and is now answered 1 moves from red to yellow, not green.
					query = "UPDATE pt_quesstats"
							+ " SET legend_yellow = 1" 
				+ " WHERE (session_answerStatus = 1 AND last_answerStatus = 0)";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
		
					// Any wrong session answer turns red, whatever the previous status was.
					query = "UPDATE pt_quesstats"
						 + " SET legend_red = 1"
			+ " WHERE (session_answerStatus = 0)";
					AMGUtils.doLogDebug("AMG DEBUG", query);
					db.execSQL(query);
					
					// This runs last because it clears session_answerStatus, which the colour
					// rules above select on; correct_count grows by the session value, 1 for
					// correct and 0 for wrong.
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
					// The flag is cleared only after all steps have run; when one throws, the flag
					// stays 1 and the whole recompute runs again on the next call.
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

	
	/**
	 * Sums colour flags over the current class combination's enabled questions in the current
	 * catalog for one exam type, and adds test counts. It returns an all-zero VO, not null, when
	 * the aggregate row is empty, and null only when the database fails before the VO is created.
	 */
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
			// blackLegendData is the constant 0, and the two test counts cover every TEST exam in
			// pt_exam, not only those of the current catalog or class.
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
			// values are bound as parameters; a null eType becomes the text "null"
			cursor = db.rawQuery(query, new String[] { String.valueOf(eType), "%" + selCatelog + "%" });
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
	
	/**
	 * Sums the error points of all sub-exam results of one exam; it returns null when the query
	 * fails.
	 */
	public Integer getCompletedTestErrorPoints(Integer examId) 
	{
		Integer retVal 	= null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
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

	/**
	 * Lists each exam question once for every tag from the fixed id list that the question
	 * carries, with its fund class name, chapter number, tag name and the pass state of its
	 * sub-exam and exam. A question carrying two of those tags appears twice.
	 */
	public List<ResultVO> getResults(Integer examId) 
	{
		List<ResultVO> retList = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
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
					+ ", (SELECT passed FROM pt_examresult WHERE class_id_subexam = eq.class_id_subexam AND exam_id = eq.exam_id) AS isClassPassed"
					+ ", (SELECT errorPoints FROM pt_examresult WHERE class_id_subexam = eq.class_id_subexam AND exam_id = eq.exam_id) AS classErrorPoints"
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
			retList = new ArrayList<ResultVO>();
			while (cursor.moveToNext()) 
			{
				ResultVO result = new ResultVO();
				result.setId(cursor.getInt(cursor.getColumnIndex("id")));
				result.setClassfundid(cursor.getInt(cursor.getColumnIndex("class_id_fund")));
				result.setFundclass(cursor.getString(cursor.getColumnIndex("fundClass")));
				result.setChapter(cursor.getString(cursor.getColumnIndex("chapter")));
				result.setCaption(cursor.getString(cursor.getColumnIndex("tagName")));
				result.setNumber(cursor.getString(cursor.getColumnIndex("number")));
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

	/**
	 * Lists the exam's questions in view order for the navigator, taking the title from the part
	 * with eTyp 'Q'; a question with no such part is left out, and one with two such parts appears
	 * twice.
	 */
	public List<QuestionNavigatorVO> getAllNavigatorQuestions(Integer examId) 
	{
		synchronized (this) 
		{
			List<QuestionNavigatorVO> retList = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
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
					questionNavigator.setAnswerstatus(AMGUtils.getIntValue(cursor.getString(cursor.getColumnIndex("answerStatus"))));
					questionNavigator.setIsmarked(cursor.getInt(cursor.getColumnIndex("isMarked")));
					questionNavigator.setCaption(cursor.getString(cursor.getColumnIndex("title")));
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

    /**
     * Same list as getAllNavigatorQuestions, limited to rows with isMarked = 1.
     */
    public List<QuestionNavigatorVO> getMarkedNavigatorQuestions(Integer exam_Id) {

        List<QuestionNavigatorVO> rs = null;
        synchronized (DatabaseManager.this) {
            SQLiteDatabase sqldb = null;
            Cursor cursor = null;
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
     * Lists the exam's questions grouped by fund class and then by view order, with class short
     * name, answer text and video flag.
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
     * Returns the view order of a question in an exam, or null when it is not there; if the
     * question occurs twice, the last row read wins.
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
     * Clears marks in every exam and rebuilds the work tags straight away, without waiting for the
     * pending flag. It returns true once the clear succeeds, because updateWPT logs its own errors
     * and does not throw.
     */
    public synchronized boolean clearAllMarks() {

        boolean clearResult = false;
        SQLiteDatabase sqldb = null;
        String query = "Update pt_examques set isMarked = 0";
        try {
            sqldb = this.getReadableDatabase();
            sqldb.execSQL(query);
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


    /**
     * Deletes the exams of one type with their questions, results and upload entries, and resets
     * that type's stats rows to black; an empty type clears every exam and every stats row. The
     * work tags are rebuilt afterwards.
     */
    public void resetStats(String examType) {

        synchronized (DatabaseManager.this) {
            SQLiteDatabase sqldb = null;
            String query = "";
            try {
                sqldb = this.getReadableDatabase();

                // A null examType throws here; the exception is logged and nothing is deleted.
                if (examType.length() > 0) {
                    Object[] typeArgs = new Object[]{examType};

                    // The type is bound as an argument here instead of being spliced in, and child
                    // rows are deleted before pt_exam because every subquery selects exam ids from
                    // it.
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

                    query = "UPDATE pt_quesstats SET answerStatus = null, answer_count = 0, correct_count = 0, legend_black = 1, legend_green = 0, legend_yellow = 0, legend_red = 0, session_answerStatus = null, last_answerStatus = null WHERE exam_eTyp = ?";
                    AMGUtils.doLogDebug("AMG DEBUG", query);
                    sqldb.execSQL(query, typeArgs);

                } else {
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
     * Returns the label for a fund class: the basic-chapter string for the two basic class ids,
     * the class label plus the short name for other ids, and null when the id has no row.
     */
    public synchronized String getClassName(Integer classFundId) {
        String rs = null;

        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        String query = "SELECT nameClean FROM pt_class WHERE id = " + classFundId;
        try {
            // class ids 1 and 99 are shown as the basic chapter instead of a class name
            if (classFundId.equals(AMGConstants.CLASS_GRUND_ID) || classFundId.equals(AMGConstants.CLASS_GRUND_MOFA_ID)) {
                rs = AMGApplication.getContext().getResources().getString(R.string.view_chapter_grundstoff);
            } else {
                sqldb = this.getReadableDatabase();
                AMGUtils.doLogDebug("AMG DEBUG", query);
                cursor = sqldb.rawQuery(query, null);
                while (cursor.moveToNext()) {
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
     * Lists the exam's questions whose number starts with the input or whose title contains it.
     * The input is bound as a LIKE pattern, so % and _ typed by the user act as wildcards.
     */
    public synchronized List<QuestionNavigatorVO> getSearchedNavigatorQuestions(Integer exam_Id, CharSequence usrInput) {

        List<QuestionNavigatorVO> rs = null;

        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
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

    /**
     * Returns the explanation text matching the exam question's variation, using the same (flag &
     * bit) = bit rule as selectQuestionParts. If several rows match, the last one read is
     * returned, and null comes back when none matches.
     */
    public synchronized String getQuestionExplanation(Integer examQuesId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;
        String questionExplanation = null;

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

        /**
         * Same navigator list filtered to answerStatus IS NULL; this differs from
         * getUnAttemptedQuestionCount, which tests answer IS NULL.
         */
        public List<QuestionNavigatorVO> getUnAttemptedNavigatorQuestions(
                Integer examId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;
        List<QuestionNavigatorVO> vos = null;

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
            vos = new ArrayList<QuestionNavigatorVO>();
            while (cursor.moveToNext()) {
                QuestionNavigatorVO vo = new QuestionNavigatorVO();
                vo.setExamid(cursor.getInt(cursor.getColumnIndex("exam_id")));
                vo.setVieworder(cursor.getInt(cursor
                        .getColumnIndex("viewOrder")));
                vo.setName(cursor.getString(cursor.getColumnIndex("name")));
                vo.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                vo.setPenalty(cursor.getInt(cursor.getColumnIndex("penalty")));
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

    /**
     * Clears the answers, marks and entry times of an exam's questions and sends its view position
     * back to 1. The variation bits and answer orders stay, so each question keeps its variant,
     * and the stats tables are not touched.
     */
    public synchronized void restartPracticeMode(Integer examId) {
        SQLiteDatabase db = null;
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
         * Counts questions of the exam with answerStatus 1; it returns null when the query fails.
         */
        public synchronized Integer getPracticeCorrectAnswersCount(Integer examId) {

        Integer correctAnswers = null;
        String query = "SELECT COUNT(*) AS correctAnswers "
                + "FROM pt_examques WHERE exam_id = " + examId
                + " AND answerStatus = 1";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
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

    /**
     * Counts questions of the exam with answerStatus 0; unanswered questions are not included.
     */
    public Integer getPracticeWrongAnswersCount(Integer examId) {

        Integer wrongAnswers = null;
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
                    wrongAnswers = cursor.getInt(cursor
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
        return wrongAnswers;
    }

    /**
     * Collects exam and result rows for the exam ids that AMGUtils reports as not yet posted, one
     * VO per result row ordered by result id.
     */
    public List<StatisticsPostVO> getStatsPostVOList() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = "";
        List<StatisticsPostVO> vos = null;


        synchronized (this) {
            try {
                String unpostedStatsExamIds = AMGUtils.getUnpostedStatsExamIds(AMGApplication
                        .getContext());
                // The id list arrives with a trailing comma that is cut off, so "12,15," becomes
                // "12,15"; an empty list yields IN(), which SQLite accepts and which matches no
                // row.
                if (unpostedStatsExamIds.length() > 0) {
                    unpostedStatsExamIds = unpostedStatsExamIds.substring(0, unpostedStatsExamIds
                            .length() - 1);
                }

                db = this.getReadableDatabase();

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

    /**
     * Deletes one exam with its results and questions, children first so that they are removed by
     * exam id before the exam row goes.
     */
    public synchronized void deleteTest(Integer examId) {
        SQLiteDatabase db = null;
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

    /**
     * Reads the data version text stored under id 2 in xd_sysvars, or null when the row is
     * missing.
     */
    public synchronized String getDBVersion() {

        String dbVersion = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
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

    public synchronized HashMap<Integer, Integer> getViewOrderHM(Integer examId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;
        HashMap<Integer, Integer> hm = null;

        query = "SELECT viewOrder FROM pt_examques WHERE exam_id = " + examId + " ORDER BY viewOrder";
        try {
            db = this.getReadableDatabase();
            AMGUtils.doLogDebug("AMG DEBUG", query);
            cursor = db.rawQuery(query, null);
            // Keys run 1..n in view order (the exam_id index alone would return ques_id order).
            // Rows with viewOrder 4, 1, 9 give {1=1, 2=4, 3=9}. No rows give an empty map, and a
            // failure gives null.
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

    /**
     * Returns the first unanswered view order strictly after the given one, or null when none
     * follows. There is no wrap-around: from 5 with 3 and 8 unanswered it gives 8, and from 8 it
     * gives null.
     */
    public synchronized Integer getNextUnansweredViewOrder(Integer examId, Integer viewOrder) {

        Integer returnViewOrder = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = null;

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
            Crashlytics.log("Exception in getNextUnansweredViewOrder(), " + "DatabaseManager "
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

	/**
	 * Returns the view order of the first unanswered question of the given exam, or null if there is none
	 */
	public Integer getFirstUnansweredViewOrder(Integer exam_id) {
		// With unanswered view orders 4 and 9, LIMIT 1 after the sort returns 4.
		Integer returnValue = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		String SQLQuery = "SELECT viewOrder FROM pt_examques WHERE exam_id = " + exam_id
				+ " AND answerStatus IS NULL ORDER BY viewOrder LIMIT 1";
		try {
			db = this.getReadableDatabase();
			AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			cur = db.rawQuery(SQLQuery, null);
			while(cur.moveToNext()) {
				returnValue = cur.getInt(cur.getColumnIndex("viewOrder"));
			}
		} catch (Exception e) {
			Crashlytics.logException(e);

			String exceptionMsg = "" ;
			if (e.getMessage() != null) {
				exceptionMsg = e.getMessage();
			}

			Crashlytics.log("Exception in getFirstUnansweredViewOrder(), DatabaseManager , examId="+exam_id+", viewOrder="+returnValue+" , query = " + SQLQuery + " " + exceptionMsg );

			AMGUtils.doLogError("AMG ERROR",e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return returnValue;
	}

	public void doAppStartupQueries() {
	}
	

	
	/**
	 * Fills every unanswered question of the exam with its correct answer and status 1. It then
	 * sets the ALL and TEST stats rows to green for questions now at 1 and to red for those at 0,
	 * without touching session values or the pending flags.
	 */
	public void tickAllAnswersCorrect(Integer exam_id) {
		synchronized(this) {
			SQLiteDatabase db = null;
			// SQLite column names ignore case, so answerstatus here is the same column as
			// answerStatus elsewhere.
			String SQLQuery = "UPDATE pt_examques SET answerstatus = 1, answer = (SELECT answer FROM pt_ques q WHERE q.id = ques_id) WHERE exam_id = " + exam_id + " AND answerstatus IS NULL";
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    db.execSQL(SQLQuery);
			    SQLQuery = "UPDATE pt_quesstats SET answerStatus = 1, legend_black = 0, legend_green = 1, legend_yellow = 0, legend_red = 0, changedAt = datetime() " +
			    		"WHERE exam_eTyp IN ('ALL','TEST') AND ques_id IN (SELECT eq.ques_id FROM pt_examques eq WHERE eq.exam_id = " + exam_id + " AND eq.answerStatus = 1)";
			    db.execSQL(SQLQuery);
			    SQLQuery = "UPDATE pt_quesstats SET answerStatus = 0, legend_black = 0, legend_green = 0, legend_yellow = 0, legend_red = 1, changedAt = datetime() " +
			    		"WHERE exam_eTyp IN ('ALL','TEST') AND ques_id IN (SELECT eq.ques_id FROM pt_examques eq WHERE eq.exam_id = " + exam_id + " AND eq.answerStatus = 0)";
			    db.execSQL(SQLQuery); 
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in tickAllAnswersCorrect(), DatabaseManager ,examId="+exam_id+" , query = " + SQLQuery + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		}
	}
	
	/**
	 * Update the number of times the user has accessed the video for a question
	 */
	public synchronized void updateVideoPlayCount(Integer exam_id, Integer viewOrder, Integer currentVideoPlayCount) {
		// The new count is the caller's value plus one, with no read from the table, so a stale
		// value passed in overwrites a newer count: 2 passed in always stores 3.
		SQLiteDatabase db = null;
		String SQLQuery = "UPDATE pt_examques SET videoPlayCount = ";
		try {
			db = this.getReadableDatabase();
			SQLQuery += (currentVideoPlayCount + 1) + " WHERE exam_id = " + exam_id + " AND viewOrder = " + viewOrder;
			AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
		    db.execSQL(SQLQuery);
		} catch (Exception e) {
			Crashlytics.logException(e);


			String exceptionMsg = "" ;
			if (e.getMessage() != null) {
				exceptionMsg = e.getMessage();
			}

			Crashlytics.log("Exception in updateVideoPlayCount(), DatabaseManager ,examId="+exam_id+", viewOrder="+viewOrder+", currentVideoPlayCount="+currentVideoPlayCount+" , query = " + SQLQuery  + " " + exceptionMsg);

			AMGUtils.doLogError("AMG ERROR",e.getMessage());
		} finally {
	    	if (db != null) {
	    		db.close();
	    	}
	    }	
	}
	
	/**
	 * Update the DB to show that the user has clicked to see the available answers for this question
	 */
	public void updateShowVideoOptions(Integer exam_id, Integer viewOrder) {
		// Sets the flag for the exam question at the given view order; calling it again leaves it
		// at 1.
		synchronized(this) {
			SQLiteDatabase db = null;
			String SQLQuery = "UPDATE pt_examques SET showVideoOptions = 1 " + " WHERE exam_id = "
					+ exam_id + " AND viewOrder = " + viewOrder;
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				db.execSQL(SQLQuery);
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in updateShowVideoOptions(), DatabaseManager ,examId="+exam_id+", viewOrder="+viewOrder+" , query = " + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		}	
	}

	/**
	 * Counts finished TEST exams; it returns null when the query fails.
	 */
	public Integer getCompletedTestsCount() {
		synchronized(this) {
			Integer returnValue = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
			String SQLQuery = "SELECT COUNT(*) AS count FROM pt_exam WHERE eTyp = 'TEST' AND eStatus = 'DONE'";
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    cur = db.rawQuery(SQLQuery, null);
			    while(cur.moveToNext()) {
			    	returnValue = (cur.getInt(cur.getColumnIndex("count")));
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in getCompletedTestsCount(), DatabaseManager  , query = " + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return returnValue;
		}
	}
	
	/**
	 * Adds PRAC, TEST and ALL stats rows for questions that lack them, and removes the practice
	 * exams labelled OLDC together with their results and questions. It then labels every
	 * remaining exam OLDC and rebuilds the work tags. A second run would delete the practice exams
	 * that the first run relabelled.
	 */
	public void inserNewQuestionsInStatsAndMigrateData() {
		synchronized(this) {
			SQLiteDatabase db = null;
			// New rows start black with zero counters; OR IGNORE skips any row that conflicts with
			// one already stored, so existing stats survive.
			String SQLQuery = "INSERT OR IGNORE INTO pt_quesstats (ques_id, exam_eTyp, answer_count, correct_count, "+
			"legend_black, legend_green,legend_yellow, legend_red, changedAt) SELECT id, 'PRAC', 0, 0, 1, 0, 0, 0, datetime() FROM pt_ques";
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    db.execSQL(SQLQuery);
			    SQLQuery = "INSERT OR IGNORE INTO pt_quesstats (ques_id, exam_eTyp, answer_count, correct_count, "+
						"legend_black, legend_green,legend_yellow, legend_red, changedAt) SELECT id, 'TEST', 0, 0, 1, 0, 0, 0, datetime() FROM pt_ques";
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				db.execSQL(SQLQuery);
			    SQLQuery = "INSERT OR IGNORE INTO pt_quesstats (ques_id, exam_eTyp, answer_count, correct_count, "+
						"legend_black, legend_green,legend_yellow, legend_red, changedAt) SELECT id, 'ALL', 0, 0, 1, 0, 0, 0, datetime() FROM pt_ques";
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				db.execSQL(SQLQuery);
			 SQLQuery = "LCW RNRteeFe=SHRt LCEEEm aRAOOrxIO T   dpiH=/DTsL l_oa//d)m   TEeEuRDW/t//E CFDa _xEt/MP eN(ti _gmMCaAE/ lxaE eyp" ;
			 SQLQuery = "DELETE FROM pt_examresult WHERE exam_id IN (SELECT id FROM pt_exam WHERE eCatalog = 'OLDC' AND eTyp = 'PRAC')";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 SQLQuery = "DELETE FROM pt_examques WHERE exam_id IN (SELECT id FROM pt_exam WHERE eCatalog = 'OLDC' AND eTyp = 'PRAC')";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 SQLQuery = "/ E Cxl_pECOOTDeAEtTDp/WE//RR oRaN=AgDH   p/e tPLaMEa= /e  /F/CyL" ;
			 SQLQuery = "DELETE FROM pt_exam WHERE eCatalog = 'OLDC' AND eTyp = 'PRAC'";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 // The relabel comes after the deletes; the other way round, the deletes would also
			 // remove the practice exams of the current catalog.
			 SQLQuery = "UPDATE pt_exam SET eCatalog = 'OLDC'";
			 AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			 db.execSQL(SQLQuery);
			 updateWPT(db);
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in inserNewQuestionsInStatsAndMigrateData(), DatabaseManager  , query = " + SQLQuery  + " " + exceptionMsg );
				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		}
	}
	

	
	/**
	 * Returns an open cursor for any SQL; the caller must close it, and the database is left open
	 * here because the cursor still reads from it.
	 */
	public Cursor runSqliteQuery(String aQuery) {
		synchronized(this) {
			SQLiteDatabase db = this.getReadableDatabase();
			return rawQuery(db, aQuery);
		}
	}
	
	/**
	 * True when at least one exam of any type has status DONE.
	 */
	public Boolean isExamAvailabe() {
		synchronized(this) {
			Boolean returnValue = false;
			SQLiteDatabase db = null;
			Cursor cur = null;
			String SQLQuery = "SELECT COUNT(*) AS count FROM pt_exam WHERE eStatus = 'DONE'";
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    cur = db.rawQuery(SQLQuery, null);
			    if (cur.moveToNext() && cur.getInt(0) > 0) {
					returnValue = true;
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in isExamAvailabe(), DatabaseManager  , query = " + SQLQuery  + " " + exceptionMsg );
				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return returnValue;
		}
	}

	/**
	 * Returns the first column of the first row as text, or null when there is no row or the query
	 * fails.
	 */
	public String queryFirstCol_AsString(String SQLQuery) {
		synchronized(this) {
			String res = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
			    cur = db.rawQuery(SQLQuery, null);
			    if (cur.moveToNext()) {
			    	res = cur.getString(0);
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}
				Crashlytics.log("Exception in queryFirstCol_AsString, DatabaseManager, query=" + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return res;
		}
	}

	/**
	 * Returns the first column as an Integer, or null for no row, a NULL value or a failed query;
	 * unlike rawQueryFirstColAsInteger it does not turn these into 0.
	 */
	public Integer queryFirstCol_AsInteger(String SQLQuery) {
		synchronized(this) {
			Integer res = null;
			SQLiteDatabase db = null;
			Cursor cur = null;
		    try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				cur = db.rawQuery(SQLQuery, null);
			    if (cur.moveToNext() && !cur.isNull(0)) {
					res = cur.getInt(0);
			    }
			} catch (Exception e) {
				Crashlytics.logException(e);


				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in queryFirstCol_AsInteger, DatabaseManager, query=" + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
		    	if (cur != null) {
		    		cur.close();
		    	}
		    	if (db != null) {
		    		db.close();
		    	}
		    }
		    return res;
		}
	}
	
	/**
	 * Same as queryFirstCol_AsInteger but maps null to -1; the nested lock on this instance is
	 * reentrant, so it does not block.
	 */
	public Integer queryFirstCol_AsInt(String SQLQuery) {
		synchronized(this) {
			Integer res = queryFirstCol_AsInteger(SQLQuery);
			if (res == null) {
				res = -1;
			}
			return res;
		}
	}
	
	/**
	 * Delegates to RalriNiaTableToCSV.hasDataToUpload while holding this instance's lock.
	 */
	public Boolean isExamAvailableToUpload() {
		synchronized(this) {
			return RalriNiaTableToCSV.hasDataToUpload();
		}
	}

	/**
	 * Looks up a translated text by resource id in the current language column, falling back to
	 * tDE; it returns null when the id has no row. The id is spliced inside quotes without
	 * escaping.
	 */
	public String getTranslatedInSelectedLanguage(String resID) {
		synchronized(this) {
			String SQLQuery = "Select case when "+AMGUtils.getLanguageColumn(AMGApplication.getContext())+" is null then tDE else "
					+AMGUtils.getLanguageColumn(AMGApplication.getContext())+"  end as caption "+
					"from pt_translate where resID='"+resID+"'";
			return queryFirstCol_AsString(SQLQuery);
		}
	}

	/**
	 * A column missing from the cursor counts as null, so callers can ask about optional columns
	 * without a lookup error.
	 */
	public static boolean fld_is_null(Cursor rs, String fieldname) {
		if (rs.getColumnIndex(fieldname) < 0) {
			return true;
		}
		return rs.isNull(rs.getColumnIndex(fieldname));
	}

	/**
	 * Reads an int by column name with no null or missing-column check.
	 */
	public static Integer fld_as_Int(Cursor rs, String fieldname) {
		return rs.getInt(rs.getColumnIndex(fieldname));
	}
	
	/**
	 * Returns -1 for a NULL or missing column, which getClassFundClassIDs then drops with its
	 * greater-than-zero test.
	 */
	public static Integer fld_as_Int_minus_if_null(Cursor rs, String fieldname) {
		if (fld_is_null(rs, fieldname)) {
			return -1;
		} else {
			return rs.getInt(rs.getColumnIndex(fieldname));
		}
	}
	
	/**
	 * Returns the base class (when requested), fund1, fund2 and fund3 of a class, in that order,
	 * keeping only positive ids. For baseClass 1, fund1 4, fund2 NULL and fund3 0 the result is
	 * [1, 4]. An unknown class or a failed query gives an empty list.
	 */
	public List<Integer> getClassFundClassIDs(Integer class_id, boolean include_baseClass) {
		synchronized(this) {
			List<Integer> res = new ArrayList<Integer>();
			SQLiteDatabase db = null;
			Cursor cur = null;
			int x;
			String SQLQuery = "SELECT * FROM pt_class where id="+class_id;
			try {
				db = this.getReadableDatabase();
				AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
				cur = db.rawQuery(SQLQuery,null);
				if (cur.moveToFirst()) {
					if (include_baseClass) {
						x = fld_as_Int_minus_if_null(cur, "baseClass");
						if (x > 0) {
							res.add(x);
						}
					}
					x = fld_as_Int_minus_if_null(cur, "fund1");
					if (x > 0) {
						res.add(x);
					}
					x = fld_as_Int_minus_if_null(cur, "fund2");
					if (x > 0) {
						res.add(x);
					}
					x = fld_as_Int_minus_if_null(cur, "fund3");
					if (x > 0) {
						res.add(x);
					}
				}
			} catch (Exception e) {
				Crashlytics.logException(e);

				String exceptionMsg = "" ;
				if (e.getMessage() != null) {
					exceptionMsg = e.getMessage();
				}

				Crashlytics.log("Exception in getClassFundClassIDs(), DatabaseManager, class_id="+class_id+" , query=" + SQLQuery  + " " + exceptionMsg );

				AMGUtils.doLogError("AMG ERROR",e.getMessage());
			} finally {
				if (cur != null) {
					cur.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return res;
		}
	}

	/**
	 * Turns [3, 7] into "(3,7)" by appending each id with a comma, cutting the last comma and
	 * closing the bracket; an empty list gives an empty string.
	 */
	public static String getFundValuesAsInStr(List<Integer> arrList) {
		if (arrList.size() == 0) {
			return "";
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			for (Integer i : arrList) {
				sb.append(i);
				sb.append(",");
			}
			if (sb.length() > 1) {
				sb = new StringBuffer(sb.toString().substring(0, sb.length() - 1));
			}
			sb.append(")");
			return sb.toString();
		}
	}
	
	/**
	 * Fund class ids of the selected class without its base class.
	 */
	public List<Integer> getSelectedClass_FundList() {
		return getClassFundClassIDs(AMGUtils.getSelectedClassId(AMGApplication.getContext()),false);
	}
	
	/**
	 * Fund class ids of the selected class, with its base class first.
	 */
	public List<Integer> getSelectedClass_FundList_withBase() {
		return getClassFundClassIDs(AMGUtils.getSelectedClassId(AMGApplication.getContext()),true);
	}
	
	/**
	 * The same ids as a bracketed IN list, or an empty string when the class has none.
	 */
	public String getSelectedClass_FundList_withBase_InStr() {
		return getFundValuesAsInStr(getClassFundClassIDs(AMGUtils.getSelectedClassId(AMGApplication.getContext()),true));
	}
	
	
	/**
	 * Rebuilds pt_current_comb_quesclass with the questions of the selected class's fund and base
	 * classes, which the additive and combined course queries join against. The id list is read
	 * before this method opens the database, because getClassFundClassIDs closes the shared
	 * handle. With no ids, the second statement is malformed and fails after the delete, so the
	 * table is left empty.
	 */
	public void updateCurrentClassCombination() {
		String fundIdList = getSelectedClass_FundList_withBase_InStr();
		SQLiteDatabase db = null;
		String SQLQuery = "DELETE FROM pt_current_comb_quesclass";
		try {
			db = this.getReadableDatabase();
			AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
		    db.execSQL(SQLQuery);
			SQLQuery = "REPLACE INTO pt_current_comb_quesclass (ques_id) SELECT ques_id FROM pt_quesclass "+
					"WHERE class_id IN "+fundIdList;
		    AMGUtils.doLogDebug("AMG DEBUG", SQLQuery);
		    db.execSQL(SQLQuery);
		} catch (Exception e) {
			Crashlytics.logException(e);

			String exceptionMsg = "" ;
			if (e.getMessage() != null) {
				exceptionMsg = e.getMessage();
			}

			Crashlytics.log("Exception in updateCurrentClassCombination(), DatabaseManager , query = " + SQLQuery  + " " + exceptionMsg );
			AMGUtils.doLogError("AMG ERROR",e.getMessage());
		} finally {
	    	if (db != null) {
	    		db.close();
	    	}
	    }
	}
}
