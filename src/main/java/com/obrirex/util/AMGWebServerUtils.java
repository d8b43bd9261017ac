/*
 * Builds query strings for the portal's registration and job endpoints and posts user data as a
 * form body. Each builder appends task-specific key=value pairs, percent-encoding free-text values
 * with URLEncoder, and most then append the shared device block from appendCommonURLParams. The
 * URL builders return a full address for the caller to request; the two URLParams builders return
 * only a body, and postUserData sends one of them and parses the JSON reply into a
 * WSResultWrapper.
 */
package com.obrirex.util;

import com.obrirex.vo.WSResultWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AMGWebServerUtils {

	/**
	 * Appends deviceID, platform, deviceINFO, apprelease and AIT with no leading or trailing '&',
	 * so the caller must add the separator before calling and another after it if more pairs
	 * follow.
	 */
	private static void appendCommonURLParams(StringBuffer reqUrl,String deviceID) {
		reqUrl.append("deviceID");
		reqUrl.append("=");
		// URLEncoder.encode without a charset uses the platform default encoding.
		reqUrl.append(URLEncoder.encode(deviceID));
		reqUrl.append("&");
		reqUrl.append("platform");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode("android"));
		reqUrl.append("&");
		reqUrl.append("deviceINFO");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(AMGUtils.getDeviceInfo()));
		reqUrl.append("&");
		reqUrl.append("apprelease");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode("R3.09-0016"));
		reqUrl.append("&");
		reqUrl.append("AIT");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(AMGUtils.getAIT()));
	}
	/**
	 * The common block sits between email and displaysize here, so an '&' is added on both sides
	 * of it.
	 */
	public static String getLoginURL (String email, String deviceID, String deviceSize) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/register.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("login");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);
		reqUrl.append("&");
		reqUrl.append("displaysize");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(deviceSize));
		return reqUrl.toString();
	}

	/**
	 * Writes its own platform, apprelease, deviceINFO and deviceID pairs, in a different order,
	 * instead of the common block, and sends no AIT.
	 */
	public static String getHeaderHomeURL (String email,String deviceID) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/job.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("get_home_header");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		reqUrl.append("platform");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode("android"));
		reqUrl.append("&");
		reqUrl.append("apprelease");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode("R3.09-0016"));
		reqUrl.append("&");
		reqUrl.append("deviceINFO");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(AMGUtils.getDeviceInfo()));
		reqUrl.append("&");
		reqUrl.append("deviceID");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(deviceID));

		AMGUtils.doLogDebug("AMG DEBUG", reqUrl.toString());
		return reqUrl.toString();
	}

	/**
	 * Registration carries email, name and serial; the common block ends the string, so no
	 * trailing '&' follows it.
	 */
	public static String getRegistrationURL (String customerName, String email, String serialNumber, String deviceID) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/register.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("register");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		reqUrl.append("name");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(customerName));
		reqUrl.append("&");
		reqUrl.append("serial");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(serialNumber));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);
		return reqUrl.toString();
	}

	/**
	 * Password reset request; the common block closes the string.
	 */
	public static String getPasswordResetURL (String email, String deviceID) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/register.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("resend_password");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);
		AMGUtils.doLogDebug("AMG DEBUG", reqUrl.toString());
		return reqUrl.toString();
	}

	/**
	 * Only task and email are sent; no device parameters are appended.
	 */
	public static String getLicenseStatusUrl(String email) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/register.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("license_status");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		AMGUtils.doLogDebug("AMG DEBUG", reqUrl.toString());
		return reqUrl.toString();
	}

	public static String getFeedbackURL(String email, String deviceID, String message, Integer subjectIndex, String subject) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/job.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("feedback");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		reqUrl.append("subjectIndex");
		reqUrl.append("=");
		// subjectIndex goes through StringBuffer's Object overload without encoding, so a null
		// index becomes the text null; String.valueOf likewise turns a null subject into null
		// before encoding.
		reqUrl.append(subjectIndex);
		reqUrl.append("&");
		reqUrl.append("subject");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(String.valueOf(subject)));
		reqUrl.append("&");
		reqUrl.append("message");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(message));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);

		AMGUtils.doLogDebug("AMG DEBUG",reqUrl.toString());

		return reqUrl.toString();
	}


	/**
	 * Returns a form body without the endpoint address, for sending in a POST; data is encoded
	 * like every other free-text value.
	 */
	public static String getPostStatsURLParams(String data, String email, String deviceID) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("upload_results");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		reqUrl.append("data");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(data));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);
		AMGUtils.doLogDebug("AMG DEBUG", reqUrl.toString());
		return reqUrl.toString();
	}

	/**
	 * Form body for postUserData; base_questionset is appended raw from a constant, while the
	 * table payloads are each URL-encoded.
	 */
	public static String getPostUserDataURLParams(String email, String deviceID, String data_pt_exam, String data_pt_examques, String data_pt_examresult) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("upload_user_data");
		reqUrl.append("&");
		reqUrl.append("email");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(email));
		reqUrl.append("&");
		reqUrl.append("base_questionset");
		reqUrl.append("=");
		reqUrl.append(AMGConstants.BASE_QUESTION_SET);
		reqUrl.append("&");
		reqUrl.append("pt_exam");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(data_pt_exam));
		reqUrl.append("&");
		reqUrl.append("pt_exam");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(data_pt_exam));
		reqUrl.append("&");
		reqUrl.append("pt_examques");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(data_pt_examques));
		reqUrl.append("&");
		reqUrl.append("pt_examresult");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(data_pt_examresult));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);
		AMGUtils.doLogDebug("AMG DEBUG", reqUrl.toString());
		return reqUrl.toString();
	}

	/**
	 * Asks for the video download server, identified by display size, base question set and the
	 * active catalog date string, followed by the common block.
	 */
	public static String getVideoServerParamsFetchURL(String deviceID, String deviceSize) {
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append("http://www.learn-portal.example/mobile/job.php");
		reqUrl.append("?");
		reqUrl.append("task");
		reqUrl.append("=");
		reqUrl.append("get_video_download_server");
		reqUrl.append("&");
		reqUrl.append("displaysize");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(deviceSize));
		reqUrl.append("&");
		reqUrl.append("base_questionset");
		reqUrl.append("=");
		reqUrl.append(AMGConstants.BASE_QUESTION_SET);
		reqUrl.append("&");
		reqUrl.append("question_catalog");
		reqUrl.append("=");
		reqUrl.append(URLEncoder.encode(AMGUtils.getActiveCatalogDateStr()));
		reqUrl.append("&");
		appendCommonURLParams(reqUrl, deviceID);
		AMGUtils.doLogDebug("AMG DEBUG", reqUrl.toString());

		return reqUrl.toString();
	}

	/**
	 * Sends the user-data body to the job endpoint and returns the parsed reply, or null when
	 * building, sending, reading or parsing throws; errors are logged and never propagate.
	 */
	public static WSResultWrapper postUserData(String email, String deviceID, String data_pt_exam, String data_pt_examques, String data_pt_examresult) {
		String urlParameters = "";
		URL url;
		HttpURLConnection connection = null;  
		DataOutputStream wr = null;
		BufferedReader rd  = null;
		WSResultWrapper answer = null;
		try {
			urlParameters = getPostUserDataURLParams(email, deviceID, data_pt_exam, data_pt_examques, data_pt_examresult);
			url = new URL("http://www.learn-portal.example/mobile/job.php");
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// A redirect is not followed, so the reply parsed is the one from this endpoint.
			connection.setInstanceFollowRedirects(false); 
			connection.setRequestMethod("POST"); 
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			// Content-Length must equal the bytes writeBytes sends, one per character; this holds
			// while the body is ASCII, which URL encoding ensures for the encoded values.
			connection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.getBytes().length));
			connection.setUseCaches (false);

			wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();

			String line;
			String output = "";
			// For HTTP error statuses getInputStream throws, which ends in the catch with a null
			// result; line breaks dropped while joining lines are harmless between JSON tokens.
			rd = new BufferedReader(new InputStreamReader(connection.getInputStream())); 
			while ((line = rd.readLine()) != null) {
				output = output + line;
			}

			Gson gson = new Gson(); 
			JsonReader reader = new JsonReader(new StringReader(output));
			// Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
			// single-quoted strings, from the server.
			reader.setLenient(true);
			answer = gson.fromJson(reader, WSResultWrapper.class);
		}
		catch(Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in postUserData(), AMGWebServerUtils "+ (e.getMessage()!=null?e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		finally {
			if(connection != null) {
				connection.disconnect(); 
			}
			if(wr!=null) {
				try {
					wr.close();
				} catch (IOException e) {
					Crashlytics.logException(e);
					Crashlytics.log("Exception in postUserData(), AMGWebServerUtils "+ (e.getMessage()!=null?e.getMessage():""));
				}
			}
			if(rd!=null) {
				try {
					rd.close();
				} catch (IOException e) {
					Crashlytics.logException(e);
					Crashlytics.log("Exception in postUserData(), AMGWebServerUtils "+ (e.getMessage()!=null?e.getMessage():""));
					e.printStackTrace();
				}
			}
		}
		return answer;
	}
}
