/*
 * Uploads usage statistics from a background thread in two form-encoded POSTs to the same
 * endpoint, one after the other. The first sends the caller's statistics text, but only when it is
 * longer than two characters; the second sends CSV strings built from three exam tables in the
 * local database. Each JSON reply is parsed leniently into a WSResultWrapper. The field
 * resultWrapper holds the reply that onPostExecute judges: the text post's reply when one was
 * sent, otherwise the CSV post's. A failure in the first request is logged and does not stop the
 * second; alerts are shown only when a dialog was supplied.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.provider.Settings;

import com.obrirex.R;
import com.obrirex.activity.HomeActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGWebServerUtils;
import com.obrirex.vo.WSResultWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import ralrinia.utils.RalriNiaTableToCSV;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Params, progress and result are all Void, so inputs arrive through the constructor and the
 * outcome travels to the UI thread through the resultWrapper field.
 */
public class PostStatistics extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private Dialog dialog;
    /**
     * Written on the background thread and read in onPostExecute; it is null when the chosen reply
     * failed or could not be parsed, which is reported as an invalid response.
     */
    private WSResultWrapper resultWrapper;
    /**
     * Snapshot of the exam tables from the latest postCSVStats run; only its three csvString
     * values are sent.
     */
    private RalriNiaTableToCSV.CSVUploadData data;
    /**
     * Its length decides both whether the text request is sent and which reply is evaluated.
     */
    private String postText;

    /**
     * Constructor method
     *
     * @param activity
     * @param dialog
     * @param postText
     */
    public PostStatistics(Activity activity, Dialog dialog, String postText) {
        this.activity = activity;
        this.dialog = dialog;
        this.postText = postText;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The CSV upload is started from inside postStats after its finally block, so it runs even
        // when the text post is skipped or fails.
        postStats();
        return null;
    }

    /**
     * Post the statistics text to the server, then the CSV data
     */
    protected void postStats() {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        BufferedReader reader = null;

        // Read once and passed to both requests, so the two uploads carry the same device
        // identifier.
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Reset so that a skipped or failed text request leaves it null instead of keeping an
        // earlier value.
        resultWrapper = null;

        try {
            // A text of two characters or fewer, for example "ab", is not sent at all; the CSV
            // reply then becomes the evaluated result.
            if(postText.length()>2) {
                String urlParameters = AMGWebServerUtils.getPostStatsURLParams(postText, AMGUtils.getLoggedUserEmail(activity.getApplicationContext()), android_id);
                String request = "http://www.statsserver.example/mobile/job.php";
                URL url = new URL(request);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                // The header must match the bytes writeBytes sends, one per char; that equals
                // getBytes() for ASCII text such as URL-encoded parameters.
                connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
                connection.setUseCaches(false);

                outputStream = new DataOutputStream(connection.getOutputStream());
                //Send request
                outputStream.writeBytes(urlParameters);
                outputStream.flush();

                //Get the receive response
                String line;
                String result = "";
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped while joining, which leaves a JSON reply parseable
                    // because JSON strings carry no raw line breaks.
                    result = result + line;
                }

                //Process the response
                Gson gson = new Gson();
                JsonReader jreader = new JsonReader(new StringReader(result));
                // Lenient mode accepts JSON that strict parsing rejects, such as unquoted names or
                // single-quoted strings.
                jreader.setLenient(true);
                // An empty reply body yields null here, which onPostExecute reports as an invalid
                // server response.
                resultWrapper = gson.fromJson(jreader, WSResultWrapper.class);
            }
        } catch (Exception exp) {
            // Network errors and HTTP error statuses, which make getInputStream throw, end up
            // here; resultWrapper stays null and the CSV upload still runs.
            Crashlytics.logException(exp);
            Crashlytics.log("Exception in postStats(), PostStatistics " + (exp.getMessage() != null ? exp.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR", exp.getMessage());
        } finally {
            // Disconnecting first does not prevent the stream closes below; their IOExceptions are
            // only logged.
            if (connection != null) {
                connection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Exception in postStats(), PostStatistics " + (e.getMessage() != null ? e.getMessage() : ""));
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Exception in postStats(), PostStatistics " + (e.getMessage() != null ? e.getMessage() : ""));
                    e.printStackTrace();
                }
            }
        }

        //Sending CSV Files to the WS
        postCSVStats(android_id);
    }

    /**
     * Sends the three exam tables as CSV together with the user's email and the device ID, and on
     * a SUCCESS reply drops the uploaded exam IDs from the pending list; exceptions are caught and
     * logged, so nothing propagates to doInBackground.
     */
    private void postCSVStats(String android_id) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        BufferedReader reader = null;

        try {
            // The tables are read under the database manager's lock, as its own methods are, so a
            // close on the screen's thread cannot close the shared database under this read.
            synchronized (DatabaseManager.getInstance()) {
                // A fresh snapshot is loaded on each run and kept in the field; doLoad fills the
                // per-table CSV strings read below.
                data = new RalriNiaTableToCSV.CSVUploadData();
                data.doLoad(activity.getApplicationContext());
            }

            String urlParameters = AMGWebServerUtils.getPostUserDataURLParams(AMGUtils.getLoggedUserEmail(activity.getApplicationContext()), android_id, data.pt_exam.csvString, data.pt_examques.csvString, data.pt_examresult.csvString);
            String request = "http://www.statsserver.example/mobile/job.php";
            URL url = new URL(request);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
            connection.setUseCaches(false);

            outputStream = new DataOutputStream(connection.getOutputStream());
            //Send request
            outputStream.writeBytes(urlParameters);
            outputStream.flush();

            //Get the receive response
            String line;
            String result = "";
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }

            //Process the response
            Gson gson = new Gson();
            JsonReader jreader = new JsonReader(new StringReader(result));
            jreader.setLenient(true);
            WSResultWrapper csvResultWrapper = gson.fromJson(jreader, WSResultWrapper.class);
            //Only this response is evaluated when no statistics text was posted
            if(postText.length()<=2) {
                resultWrapper = csvResultWrapper;
            }
            //The uploaded exams leave the pending list only when the server accepted them
            if (csvResultWrapper != null && csvResultWrapper.hasStatus() && csvResultWrapper.getResult().get("status").equals("SUCCESS")) {
                // The removal takes the same lock as the load so it does not interleave with other
                // database work guarded by the manager.
                synchronized (DatabaseManager.getInstance()) {
                    RalriNiaTableToCSV.removeUploadedExamIDsAfterJsonSuccess();
                }
            }

        } catch (Exception exp) {
            // A failure anywhere in this method leaves the pending exam IDs untouched, and
            // resultWrapper keeps whatever the text post produced.
            Crashlytics.logException(exp);
            Crashlytics.log("Exception in postCSVStats(), PostStatistics " + (exp.getMessage() != null ? exp.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR", exp.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Exception in postCSVStats(), PostStatistics " + (e.getMessage() != null ? e.getMessage() : ""));
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Exception in postCSVStats(), PostStatistics " + (e.getMessage() != null ? e.getMessage() : ""));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Dismissed first, on every path, so the wait dialog never outlives the task.
        if (dialog != null) {
            dialog.dismiss();
        }
        // hasStatus guards the status lookup; a null wrapper or one without status falls to the
        // invalid-response branch.
        if (resultWrapper != null && resultWrapper.hasStatus()) {
            HashMap<String, String> resultHash = resultWrapper.getResult();
            // The comparison is exact and case-sensitive, so a status of "success" takes the
            // failure branch.
            if (resultHash.get("status").equals("SUCCESS")) {
                //If status is success
                AMGUtils.setLastPostedStatsTimestamp(activity.getApplicationContext(), AMGUtils.getCurrentTimeStampUnFormatted());
                AMGUtils.setUnpostedStatsExamIds(activity.getApplicationContext(), "");
                AMGUtils.setTestsRequiredPostStats(activity.getApplicationContext(), 0);
                //If menu is selected
                if (dialog != null) {
                    AMGUtils.showOkDialog(activity,
                            R.string.view_menuother_upload_success,
                            R.string.view_alert_oktitle);
                }
                //If home activity
                if(activity instanceof HomeActivity){
                    ((HomeActivity) activity).statisticsSycedSuccessfully();
                }
            } else {
                //If status is not success
                if (dialog != null) {
                    //Get error token
                    String errorToken = resultHash.get("status_code");
                    // HashMap.get returns null for an absent key, so a reply without code or
                    // message passes nulls on to the alert and the log.
                    String error = resultHash.get("status_message");

                    AMGUtils.showServerSideErrorAlertDialog(errorToken, error, activity, R.string.view_alert_oktitle);

                    //Log exception
                    AMGUtils.doLogError("AMG ERROR", error);
                }
            }
        } else {
            //Show invalid response message
            if (dialog != null) {
                AMGUtils.showOkDialog(activity,
                        R.string.view_alert_invalidServerResponse,
                        R.string.view_alert_oktitle);
            }
        }
    }
}
