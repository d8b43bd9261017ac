/*
 * Turns the exams queued for upload into pipe-delimited text, one string per table.
 * updateExamIDsToUploadFromPendingTable copies pt_exam_upload_pending into
 * pt_exam_upload_selected, and the three queries join against that snapshot, so a CSVUploadData
 * followed by doLoad covers one fixed set of exams. removeUploadedExamIDsAfterJsonSuccess later
 * drops from the pending table only the exam IDs in the snapshot, so exams queued in between stay
 * for the next upload. tableToCSV writes a header line of column names and one line per row, and
 * getColValue decides how each cell is rendered.
 */
package ralrinia.utils;

import android.content.Context;
import android.database.Cursor;

import com.obrirex.libs.StringUtils;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGDbUtils;
import com.obrirex.util.AMGUtils;
import com.crashlytics.android.Crashlytics;

public class RalriNiaTableToCSV {
    //========================================================================================================
    public static class CSVTableData {
        public String csvString;
    }

    //========================================================================================================
    public static class CSVUploadData {
        /**
         * One CSV string per exported table, each filled by doLoad.
         */
        public CSVTableData pt_exam;
        public CSVTableData pt_examques;
        public CSVTableData pt_examresult;

        public CSVUploadData() {
            super();
            // Refreshes the pt_exam_upload_selected snapshot as a side effect, before doLoad reads
            // from it; a later hasDataToUpload call or another CSVUploadData replaces that
            // snapshot.
            RalriNiaTableToCSV.updateExamIDsToUploadFromPendingTable();
            pt_exam = new CSVTableData();
            pt_examques = new CSVTableData();
            pt_examresult = new CSVTableData();
        }

        public void doLoad(Context context) {
            // The three queries join on the snapshot table and sort by id, so rows come out in a
            // stable order; each tableToCSV call resets its target first, so a failing query
            // leaves that table blank rather than stale.
            RalriNiaTableToCSV.tableToCSV(Q_PT_EXAM_QRY, pt_exam);
            RalriNiaTableToCSV.tableToCSV(Q_PT_EXAMQUES_QRY, pt_examques);
            RalriNiaTableToCSV.tableToCSV(Q_PT_EXAMRESULT_QRY, pt_examresult);
        }
    }

    //========================================================================================================

    public static Character COL_DELIM = '|';
    /**
     * NULL_VALUE is written in place of SQL NULL for any column type; COL_DELIM above separates
     * both cells and header names.
     */
    public static String NULL_VALUE = "-";

    //========================================================================================================
    public static String Q_PT_EXAM_QRY = "select"
            + " id, eTyp, eStatus, eCatalog, tag_id, class_id, eLang_exam," +
            " donePassed, doneQuesCount, doneQuesAnswered, doneQuesCorrect," +
            " changedAt, createdAt"
            + " from pt_exam_upload_selected p join pt_exam ex on ex.id=p.exam_id"
            + " order by id";

    //========================================================================================================
    public static String Q_PT_EXAMQUES_QRY = "select"
            + " id, eq.exam_id, ques_id, subexamOrder, class_id_subexam, class_id_fund," +
            " viewOrder, variationBit," +
            " answerStatus, answer, answerViewOrder, isMarked," +
            " changedAt"
            + " from pt_exam_upload_selected p join pt_examques eq on eq.exam_id=p.exam_id"
            + " order by id";

    //========================================================================================================
    public static String Q_PT_EXAMRESULT_QRY = "select"
            + " id, er.exam_id, class_id_subexam," +
            " passed, quesCount, quesAnswered, quesCorrect, quesWrong," +
            " errorPointsPossible," +
            " errorPointGrant, errorPointGrantCal, errorPoints," +
            " error5PointGrant, error5Points," +
            " secGrant, secTook," +
            " changedAt"
            + " from pt_exam_upload_selected p join pt_examresult er on er.exam_id=p.exam_id"
            + " order by id";
    //========================================================================================================

    public static synchronized boolean hasDataToUpload() {
        // Refreshes the snapshot before counting, so calling this also replaces what an upload
        // being prepared would send.
        updateExamIDsToUploadFromPendingTable();
        String query = "select count(*) as rows from pt_exam_upload_selected";
        return AMGDbUtils.queryFirstColAsInt(query) > 0;
    }

    //========================================================================================================
    // SQL - Upload Main!
    private static synchronized void updateExamIDsToUploadFromPendingTable() {
        // Clearing first keeps the snapshot an exact copy of the pending table, with no exam IDs
        // left over from an earlier run.
        AMGDbUtils.execSQL("delete from pt_exam_upload_selected");
        //--
        AMGDbUtils.execSQL("insert into pt_exam_upload_selected select * from pt_exam_upload_pending");
    }

    //========================================================================================================
    // SQL - Upload Main!
    public static synchronized void removeUploadedExamIDsAfterJsonSuccess() {
        // Only IDs found in the snapshot are deleted, so pending rows added after the last refresh
        // survive.
        AMGDbUtils.execSQL("delete from pt_exam_upload_pending where exam_id in (select exam_id from pt_exam_upload_selected)");
    }

    //========================================================================================================
    // CSV HELPERS -START
    //==========================================================================================
    public static String format_CSV_String(String aColValue) {
        //-----------
        if (aColValue == null) {
            return NULL_VALUE;
        } else {
            // Passes the value through StringUtils.purgeChars with the delimiter, then trims
            // surrounding whitespace.
            return StringUtils.purgeChars(aColValue, COL_DELIM.toString()).trim();
        }
    }

    //==========================================================================================
    public static boolean isDateFieldByName(String aColName) {
        // Date columns are recognised by name alone, whatever their stored type, and these six
        // names are the full set.
        return (aColName.equals("changedAt"))
                || (aColName.equals("createdAt"))
                || (aColName.equals("doneAt"))
                || (aColName.equals("startAt"))
                || (aColName.equals("endAt"))
                || (aColName.equals("enteredAt"));
    }

    //==========================================================================================
    public static String date_ToCSV(String aColValue) {
        //-----------
        if (aColValue == null) {
            return NULL_VALUE;
        } else {
            // Reduces the value with StringUtils.returnChars against the ten decimal digits.
            return StringUtils.returnChars(aColValue, "0123456789");
        }
    }

    //==========================================================================================
    public static String integer_ToCSV(Integer aColValue) {
        //-----------
        if (aColValue == null) {
            return NULL_VALUE;
        } else {
            return aColValue.toString();
        }
    }

    //==========================================================================================
    public static String string_ToCSV(String aColValue) {
        //-----------
        if (aColValue == null) {
            return NULL_VALUE;
        } else {
            return format_CSV_String(aColValue);
        }
    }

    //==========================================================================================
    public static String getColValue(int aColIndex, Cursor cursor) {
        //---- date field special HACK
        String s;
        // The name check comes before the type check, so a date column goes through date_ToCSV
        // whether it is stored as text or as a number.
        if (isDateFieldByName(cursor.getColumnName(aColIndex))) {
            s = date_ToCSV(cursor.getString(aColIndex));
        } else {
            //---- normal
            int typ = cursor.getType(aColIndex);
            // Integer cells are read with getInt, while floats, strings and any other type are
            // read as text.
            if (typ == Cursor.FIELD_TYPE_NULL) {
                s = NULL_VALUE;
            } else if (typ == Cursor.FIELD_TYPE_INTEGER) {
                s = integer_ToCSV(cursor.getInt(aColIndex));
            } else {
                s = format_CSV_String(cursor.getString(aColIndex));
            }
        }
        return s;
    }

    //========================================================================================================
    public static String rowToCSV(String[] columnNames, Cursor cursor) {
        //----------
        StringBuilder sb = new StringBuilder();
        int numberOfColumns = columnNames.length;
        String aVal;
        //----------
        for (int i = 0; i < numberOfColumns; i++) {
            aVal = getColValue(i, cursor);
            // A delimiter is added only once the builder is non-empty, so the three cells 5, NULL
            // and abc give 5|-|abc.
            if (sb.length() == 0) {
                sb.append(aVal);
            } else {
                sb.append(COL_DELIM.toString() + aVal);
            }
        }
        //----------
        return sb.toString();
    }

    //========================================================================================================
    public static String headerToCSV(String[] columnNames) {
        //----------
        StringBuilder sb = new StringBuilder();
        int numberOfColumns = columnNames.length;
        String aVal;
        //----------
        for (int i = 0; i < numberOfColumns; i++) {
            aVal = columnNames[i];
            // Joins the names the same way rowToCSV joins cells, so the names id and eTyp give
            // id|eTyp.
            if (sb.length() == 0) {
                sb.append(aVal);
            } else {
                sb.append(COL_DELIM.toString() + aVal);
            }
        }
        //----------
        return sb.toString();
    }

    //========================================================================================================
    public static void tableToCSV(String aQuery, CSVTableData aData) {
        //---------------------------
        aData.csvString = "";
        Cursor cursor = null;
        // csvString was already reset to empty, so a null cursor or an exception anywhere below
        // leaves the empty string and not an earlier result.
        try {
            //---------------------------
            cursor = DatabaseManager.getInstance().runSqliteQuery(aQuery);
            StringBuilder sb;
            sb = new StringBuilder();
            //--------------------------- Header
            if (cursor != null) {
                String[] columnNames = cursor.getColumnNames();
                //------------ Header
                sb.append(headerToCSV(columnNames));
                //------------ Rows
                int rows = 0;
                while (cursor.moveToNext()) {
                    rows++;
                    // Each row is prefixed with a newline, so the text has no trailing newline
                    // after the last row.
                    sb.append("\n" + rowToCSV(columnNames, cursor));
                }//while rows
                // A header line with no rows is discarded here, so a table with no selected exams
                // yields an empty string.
                if (rows == 0)//no real data - so send a blank
                {
                    aData.csvString = "";
                } else {
                    aData.csvString = sb.toString();
                }

            }
        } catch (Exception e) {
            // Errors are logged and swallowed rather than rethrown, and the caller sees the empty
            // string set at the start.
            Crashlytics.logException(e);
            Crashlytics.log("Exception in tableToCSV(), RalriNiaTableToCSV " + ((e.getMessage() != null) ? e.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
        } finally {
            // The cursor is closed on every path, including when the query or a row conversion
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
