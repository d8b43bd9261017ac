/*
 * Registers a user from a background thread with one POST: name, email, serial number and device
 * ID go into the request URL and the password into a UTF-8 form body. The JSON reply is parsed
 * into a WSResultWrapper that onPostExecute reads on the UI thread. On SUCCESS it either starts
 * SaveCustomHeaderTask under a new wait dialog, when the reply carries custom resources, or stores
 * the email, sets the question catalog and opens RegistrationSuccessfulActivity. A rejected
 * registration shows the server's code and message with support details; a missing or unparsable
 * reply shows an invalid-response alert.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import com.obrirex.R;
import com.obrirex.activity.RegistrationSuccessfulActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGWebServerUtils;
import com.obrirex.vo.WSResultWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Registration extends AsyncTask<Void, Void, Void> {

    /**
     * Null when the request or parsing fails, which onPostExecute reports as an invalid server
     * response.
     */
    private WSResultWrapper resultWrapper;
    /**
     * Must be non-null, as onPostExecute dismisses it unconditionally; on the custom-resource path
     * it is replaced by a new wait dialog.
     */
    private Dialog dialog;
    private String name;
    private String email;
    private String password;
    private String serialNumber;
    private Activity activity;


    /**
     * Constructor method
     *
     * @param name
     * @param email
     * @param password
     * @param serialNumber
     * @param activity
     * @param dialog
     */
    public Registration(String name, String email, String password, String serialNumber, Activity activity, Dialog dialog) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.serialNumber = serialNumber;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... params) {
        registration();
        return null;
    }

    /**
     * Send the registration to the server and read its result
     */
    protected void registration() {
        HttpClient httpClient = null;
        HttpPost httpPost = null;
        String output = null;

        try {
            // A new client is made per call; its connection manager is shut down in finally
            // whether or not the request succeeded.
            httpClient = new DefaultHttpClient();
            String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            httpPost = new HttpPost(AMGWebServerUtils.getRegistrationURL(name, email, serialNumber, android_id));
            httpPost.setHeader("Accept", "application/json");
            // the password goes in the form body, not in the URL
            httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", password)), "UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            // The whole body is read as one string, decoded with the entity's declared charset or
            // ISO-8859-1 when none is given.
            output = EntityUtils.toString(httpEntity);

            Gson gson = new Gson();
            // An empty body makes fromJson return null, which leads to the invalid-response alert.
            resultWrapper = gson.fromJson(output, WSResultWrapper.class);
        } catch (Exception exp) {
            Crashlytics.logException(exp);
            Crashlytics.log("Exception in registration(), Registration " + (exp.getMessage() != null ? exp.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR", exp.getMessage());
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        dialog.dismiss();
        if (resultWrapper != null && resultWrapper.hasStatus()) {
            HashMap<String, String> resultHash = resultWrapper.getResult();
            if (resultHash.get("status").equals("SUCCESS")) {
                // The mere presence of custom_resources chooses the download path, even if it
                // lacks a home_header entry, in which case null is passed on.
                HashMap<String, String> customResourceHash = resultWrapper.getCustom_resources();
                //Check if there are custom resources
                if(customResourceHash != null) {
                    // The dialog dismissed above is replaced by a new themed wait dialog that the
                    // download task receives.
                    dialog = new Dialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
                    AMGUtils.showServerCallWaitDialog(dialog);
                    //Go ahead and download the custom header image if any
                    SaveCustomHeaderTask saveCustomHeaderTask = new SaveCustomHeaderTask(activity, dialog, Boolean.FALSE);
                    // On this path this method neither stores the email nor navigates; both happen
                    // only in the else branch below.
                    saveCustomHeaderTask.execute(customResourceHash.get("home_header"), email);
                }else {
                    //Proceed without downloading a custom header image
                    AMGUtils.setLoggedUserEmail(activity.getApplicationContext(), email);
                    // The question catalog is set to the fixed code OLDC before the success screen
                    // opens.
                    AMGUtils.setCurrentQuestionCatelog(activity, "OLDC");
                    Intent intent = new Intent(activity, RegistrationSuccessfulActivity.class);
                    // The registration screen is finished so Back does not return to it; the new
                    // activity is still started from it afterwards.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                    activity.startActivity(intent);
                }
            } else {
                //Get error token
                String errorToken = resultHash.get("status_code");
                String error = resultHash.get("status_message");

                //Show the error with support information
                AMGUtils.showServerSideErrorSupportAlertDialog(errorToken, error, activity, R.string.view_alert_oktitle,
                        R.string.email_support_subject_registration_fail,
                        Boolean.TRUE, serialNumber);
                //Now log the error
                AMGUtils.doLogError("AMG ERROR", error);
            }
        } else {
            AMGUtils.showOkDialog(activity,
                    R.string.view_alert_invalidServerResponse,
                    R.string.view_alert_oktitle);
        }
    }
}
