package com.obrirex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrirex.R;
import com.obrirex.libs.StringUtils;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.task.LicenseStatusTask;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.CourseSelectionVO;
import com.obrirex.vo.TempQuesPoolVO;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import com.obrirex.activity.AppActivity;
import com.obrirex.activity.HomeActivity;
import com.obrirex.activity.LandscapeTestModeActivity;
import com.obrirex.activity.PortraitPracticeModeActivity;
import com.obrirex.task.DownloadVideosTask;
import com.obrirex.task.PostStatistics;
import com.obrirex.task.VideoServerParamsFetchTask;
import com.obrirex.vo.ResultVO;
import com.obrirex.vo.ExamVO;
import com.obrirex.vo.LandscapeQuestionNavigatorVO;
import com.obrirex.vo.QuesStatsVO;
import com.obrirex.vo.QuestionNavigatorVO;
import com.obrirex.vo.QuestionVO;
import com.obrirex.vo.ResultWrapperVO;
import com.obrirex.vo.StatisticsPostVO;
import com.google.gson.Gson;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AMGUtils {

	// Language list positions 0-12 (pt_languages order): DE, GB, TR, ES, FR, GR, HR, IT, PL, PT, RO, RU, AR
	private static final String[] LANGUAGE_ABBRS = { AMGConstants.GERMAN_ABBR, AMGConstants.ENGLISH_ABBR,
			AMGConstants.TURKISH_ABBR, AMGConstants.SPANISH_ABBR, AMGConstants.FRENCH_ABBR, AMGConstants.GREEK_ABBR,
			AMGConstants.CROATIAN_ABBR, AMGConstants.ITALIAN_ABBR, AMGConstants.POLISH_ABBR,
			AMGConstants.PORTUGUESE_ABBR, AMGConstants.ROMANIAN_ABBR, AMGConstants.RUSSIAN_ABBR,
			AMGConstants.ARABIC_ABBR };
	private static final String[] LOCALE_CODES = { "de", "en", "tr", "es", "fr", "el", "hr", "it", "pl", "pt", "ro",
			"ru", "ar" };
	private static final String[] LANGUAGE_COLUMNS = { AMGConstants.LANGUAGE_TAB_GER_ABBR,
			AMGConstants.LANGUAGE_TAB_ENG_ABBR, AMGConstants.LANGUAGE_TAB_TUR_ABBR, AMGConstants.LANGUAGE_TAB_SPA_ABBR,
			AMGConstants.LANGUAGE_TAB_FRE_ABBR, AMGConstants.LANGUAGE_TAB_GRE_ABBR, AMGConstants.LANGUAGE_TAB_CRO_ABBR,
			AMGConstants.LANGUAGE_TAB_ITA_ABBR, AMGConstants.LANGUAGE_TAB_POL_ABBR, AMGConstants.LANGUAGE_TAB_POR_ABBR,
			AMGConstants.LANGUAGE_TAB_ROM_ABBR, AMGConstants.LANGUAGE_TAB_RUS_ABBR,
			AMGConstants.LANGUAGE_TAB_ARABIC_ABBR };
	private static final String[] LANGUAGE_NAMES = { AMGLanguageUtils.GERMAN, AMGLanguageUtils.ENGLISH,
			AMGLanguageUtils.TURKISH, AMGLanguageUtils.SPANISH, AMGLanguageUtils.FRENCH, AMGLanguageUtils.GREEK,
			AMGLanguageUtils.CROATIAN, AMGLanguageUtils.ITALIAN, AMGLanguageUtils.POLISH, AMGLanguageUtils.PORTUGUESE,
			AMGLanguageUtils.ROMANIAN, AMGLanguageUtils.RUSSIAN, AMGLanguageUtils.ARABIC };
	private static final int[] FLAGS = { R.drawable.german_flag, R.drawable.english_flag, R.drawable.turkish_flag,
			R.drawable.spanish_flag, R.drawable.french_flag, R.drawable.greek_flag, R.drawable.croatian_flag,
			R.drawable.italian_flag, R.drawable.polish_flag, R.drawable.portuguese_flag, R.drawable.romanian_flag,
			R.drawable.russian_flag, R.drawable.arabic_flag };
	private static final int[] FLAGS_TABLET = { R.drawable.german_flag_tablet, R.drawable.english_flag_tablet,
			R.drawable.turkish_flag_tablet, R.drawable.spanish_flag_tablet, R.drawable.french_flag_tablet,
			R.drawable.greek_flag_tablet, R.drawable.croatian_flag_tablet, R.drawable.italian_flag_tablet,
			R.drawable.polish_flag_tablet, R.drawable.portuguese_flag_tablet, R.drawable.romanian_flag_tablet,
			R.drawable.russian_flag_tablet, R.drawable.arabic_flag_tablet };
	private static final int ARABIC_POSITION = 12;
	// Class tabs per row of the class selection grid
	private static final int CLASS_TABS_PER_ROW = 4;
	private static final Random RANDOM = new Random();

	// ================= LOGGING =================

	public static void doLogDebug(String tag, String message) {
		if (AMGConstants.DEBUG)
			Log.d(tag, String.valueOf(message));
	}

	public static void doLogError(String tag, String message) {
		if (AMGConstants.ERROR)
			Log.e(tag, String.valueOf(message));
	}

	// ================= PREFERENCES =================

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(AMGConstants.SHARED, Context.MODE_PRIVATE);
	}

	public static String getSharedStrPreference(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void saveSharedStrPreference(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	private static void saveBooleanPreference(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	private static void saveIntPreference(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static boolean getIfCopyException(Context context) {
		return getPrefs(context).getBoolean(AMGConstants.PREF_IF_COPY_EXCEPTION, false);
	}

	public static void setIfCopyException(Context context, boolean copyException) {
		saveBooleanPreference(context, AMGConstants.PREF_IF_COPY_EXCEPTION, copyException);
	}

	public static int getVersionCode(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_VERSION_CODE, 0);
	}

	public static void setVersionCode(Context context, int versionCode) {
		saveIntPreference(context, AMGConstants.PREF_VERSION_CODE, versionCode);
	}

	/** "NEWC", "OLDC", or "" while no catalogue is chosen. */
	public static String getQuestionCatelog(Context context) {
		return getSharedStrPreference(context, AMGConstants.PREF_QUESTION_CATELOG);
	}

	public static void setCurrentQuestionCatelog(Context context, String catelog) {
		saveSharedStrPreference(context, AMGConstants.PREF_QUESTION_CATELOG, catelog);
	}

	public static void setIsAfterAugust2014Build(Context context, boolean isAfterAugust2014Build) {
		saveBooleanPreference(context, AMGConstants.PREF_AUGUST_2014_BUILD, isAfterAugust2014Build);
	}

	public static void setIsAfterAugust2014BuildDB(Context context, boolean isAfterAugust2014BuildDB) {
		saveBooleanPreference(context, AMGConstants.PREF_AUGUST_2014_BUILD_DB, isAfterAugust2014BuildDB);
	}

	/** Comma-terminated list of exam ids whose results are not posted yet, e.g. "12,15,". */
	public static String getUnpostedStatsExamIds(Context context) {
		return getSharedStrPreference(context, AMGConstants.PREF_EXAM_IDS);
	}

	public static void setUnpostedStatsExamIds(Context context, String examIds) {
		saveSharedStrPreference(context, AMGConstants.PREF_EXAM_IDS, examIds);
	}

	public static void setLastPostedStatsTimestamp(Context context, long timestamp) {
		getPrefs(context).edit().putLong(AMGConstants.PREF_POST_STATS_CURRENT_TIMESTAMP, timestamp).commit();
	}

	public static long getCurrentTimeStampUnFormatted() {
		return System.currentTimeMillis();
	}

	/** "" while no user is logged in. */
	public static String getLoggedUserEmail(Context context) {
		return getSharedStrPreference(context, AMGConstants.PREF_EMAIL);
	}

	public static void setLoggedUserEmail(Context context, String email) {
		saveSharedStrPreference(context, AMGConstants.PREF_EMAIL, email);
	}

	/** Code of the screen that opened the language selection (0 start ... 4 settings). */
	public static int getLSACallCode(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_LSA_CALL_CODE, 0);
	}

	public static void setLSACallCode(Context context, int code) {
		saveIntPreference(context, AMGConstants.PREF_LSA_CALL_CODE, code);
	}

	/** True for a first licence, false for an extension. */
	public static boolean getLicenseFlag(Context context) {
		return getPrefs(context).getBoolean(AMGConstants.PREF_LICENSE_FLAG, true);
	}

	public static void setLicenseFlag(Context context, boolean isFirstLicense) {
		saveBooleanPreference(context, AMGConstants.PREF_LICENSE_FLAG, isFirstLicense);
	}

	public static Integer getSelectedClassId(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_CLASS_ID, AMGConstants.DEFAULT_CLASS_ID);
	}

	public static void setSelectedClassId(Context context, int classId) {
		saveIntPreference(context, AMGConstants.PREF_CLASS_ID, classId);
	}

	/** Gson JSON of the ClassVOListWrapper; null until the first class selection is stored. */
	public static String getClassVOWrapperJson(Context context) {
		return getPrefs(context).getString(AMGConstants.PREF_CLASS_VO_WRAPPER, null);
	}

	public static void setClassVOWrapperJson(Context context, String classVOWrapperJson) {
		saveSharedStrPreference(context, AMGConstants.PREF_CLASS_VO_WRAPPER, classVOWrapperJson);
	}

	/** "GRND", "ZUSA", "UNDF", or "" before the first use. */
	public static String getSelectedCourse(Context context) {
		return getSharedStrPreference(context, AMGConstants.PREF_SELECTED_COURSE);
	}

	public static void setSelectedCourse(Context context, String course) {
		saveSharedStrPreference(context, AMGConstants.PREF_SELECTED_COURSE, course);
	}

	public static boolean getMixIssues(Context context) {
		return getPrefs(context).getBoolean(AMGConstants.PREF_MIX_ISSUES, false);
	}

	public static void setMixIssues(Context context, boolean mixIssues) {
		saveBooleanPreference(context, AMGConstants.PREF_MIX_ISSUES, mixIssues);
	}

	public static boolean getAutomaticUploadTest(Context context) {
		return getPrefs(context).getBoolean(AMGConstants.PREF_AUTOMATIC_UPLOAD_TEST, false);
	}

	public static void setAutomaticUploadTest(Context context, boolean automaticUpload) {
		saveBooleanPreference(context, AMGConstants.PREF_AUTOMATIC_UPLOAD_TEST, automaticUpload);
	}

	public static boolean getVibrateFeedbackStatus(Context context) {
		return getPrefs(context).getBoolean(AMGConstants.PREF_VIBRATE_FEEDBACK, false);
	}

	public static void setVibrateFeedbackStatus(Context context, boolean status) {
		saveBooleanPreference(context, AMGConstants.PREF_VIBRATE_FEEDBACK, status);
	}

	public static boolean getVisualFeedbackStatus(Context context) {
		return getPrefs(context).getBoolean(AMGConstants.PREF_VISUAL_FEEDBACK, false);
	}

	public static void setVisualFeedbackStatus(Context context, boolean status) {
		saveBooleanPreference(context, AMGConstants.PREF_VISUAL_FEEDBACK, status);
	}

	/** Tests finished since the last results upload. */
	public static Integer getTestsRequiredPostStats(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_UNSUBMITTED_STATS_TEST_COUNT, 0);
	}

	public static void setTestsRequiredPostStats(Context context, int count) {
		saveIntPreference(context, AMGConstants.PREF_UNSUBMITTED_STATS_TEST_COUNT, count);
	}

	public static Integer getCurrentPracticeModeExamId(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_PRACTICE_MODE_EXAM_ID, 0);
	}

	public static void setCurrentPracticeModeExamId(Context context, int examId) {
		saveIntPreference(context, AMGConstants.PREF_PRACTICE_MODE_EXAM_ID, examId);
	}

	public static Integer getCurrentTestModeExamId(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_TEST_MODE_EXAM_ID, 0);
	}

	public static void setCurrentTestModeExamId(Context context, int examId) {
		saveIntPreference(context, AMGConstants.PREF_TEST_MODE_EXAM_ID, examId);
	}

	/** home_header_time of the last header image fetched, "" before the first. */
	public static String getHeaderAPITimeStamp(Context context) {
		return getSharedStrPreference(context, AMGConstants.HEADER_API_TIME_STAMP);
	}

	public static void setHeaderAPITimeStamp(Context context, String timeStamp) {
		saveSharedStrPreference(context, AMGConstants.HEADER_API_TIME_STAMP, timeStamp);
	}

	public static void setHeaderTimeStamp(Context context, long timeStamp) {
		getPrefs(context).edit().putLong(AMGConstants.HEADER_TIME_STAMP, timeStamp).commit();
	}

	public static void setIsCustomLogo(Context context, boolean isCustomLogo) {
		saveBooleanPreference(context, AMGConstants.PREF_IS_CUSTOM_LOGO, isCustomLogo);
	}

	public static String getOldSelectedClassName(Context context) {
		return getSharedStrPreference(context, AMGConstants.PREF_CLASS_OLD_TEMP);
	}

	public static void setOldSelectedClassName(Context context, String className) {
		saveSharedStrPreference(context, AMGConstants.PREF_CLASS_OLD_TEMP, className);
	}

	public static String getSelectedCatType(Context context) {
		return getSharedStrPreference(context, AMGConstants.PREF_CAT_OLD_TEMP);
	}

	public static void setSelectedCatType(Context context, String catType) {
		saveSharedStrPreference(context, AMGConstants.PREF_CAT_OLD_TEMP, catType);
	}

	// ================= LANGUAGE =================

	/** Position of the selected language in the language list; German (0) by default. */
	public static Integer getSelectedLanguage(Context context) {
		return getPrefs(context).getInt(AMGConstants.PREF_SELECTED_LANG, 0);
	}

	public static void setSelectedLanguage(Context context, int position) {
		saveIntPreference(context, AMGConstants.PREF_SELECTED_LANG, position);
	}

	/** Translation column of the selected language, e.g. "tDE". */
	public static String getLanguageColumn(Context context) {
		return LANGUAGE_COLUMNS[getSelectedLanguage(context)];
	}

	/** Upper-case language code, e.g. "GB": the folder name of the info pages. */
	public static String getLanguageCode(int position) {
		return LANGUAGE_ABBRS[position].toUpperCase(Locale.ROOT);
	}

	public static String getLanguageName(int position) {
		return LANGUAGE_NAMES[position];
	}

	public static String getGermanAbbrUpperCase() {
		return AMGConstants.GERMAN_ABBR.toUpperCase(Locale.ROOT);
	}

	public static boolean isArabiceSelected(Context context) {
		return getSelectedLanguage(context) == ARABIC_POSITION;
	}

	private static Locale getLocale(int position) {
		return new Locale(LOCALE_CODES[position]);
	}

	/** Applies the language at the given list position to the activity and the application. */
	public static void setAppLocale(int position, Activity activity) {
		Locale locale = getLocale(position);
		Locale.setDefault(locale);
		for (Resources res : new Resources[] { activity.getResources(),
				activity.getApplicationContext().getResources() }) {
			Configuration config = new Configuration(res.getConfiguration());
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	public static void setLanguageFlag(ImageButton flagIB, Context context) {
		int position = getSelectedLanguage(context);
		flagIB.setImageResource(context.getResources().getBoolean(R.bool.isTablet) ? FLAGS_TABLET[position]
				: FLAGS[position]);
	}

	// ================= TEXT =================

	public static String getFormattedString(Context context, int resId, Object... args) {
		return context.getResources().getString(resId, args);
	}

	public static String getFormattedTestCreatedDate(Date date, Context context) {
		return new SimpleDateFormat(AMGConstants.DATE_FORMAT, getLocale(getSelectedLanguage(context))).format(date);
	}

	/** Parses a pt_exam createdAt text, e.g. "2019-04-01 13:45:00". */
	public static Date convertDatetimeToDate(String datetime) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(datetime);
	}

	/** Tab caption of a class, e.g. "Class B". */
	public static String getClassName(String classText, String className) {
		return classText + AMGConstants.SPACE + className;
	}

	/** The typed serial without blanks and hyphens, grouped by four: XXXX-XXXX-XXXX-XXXX. */
	public static String getSerialKey(String typedSerial) {
		String serial = StringUtils.purgeChars(typedSerial, " -");
		StringBuilder serialKey = new StringBuilder();
		for (int i = 0; i < serial.length(); i++) {
			if (i > 0 && i % 4 == 0)
				serialKey.append(AMGConstants.HYPHEN);
			serialKey.append(serial.charAt(i));
		}
		return serialKey.toString();
	}

	public static boolean getValidEmail(String email) {
		return email.matches(AMGConstants.VALID_EMAIL_PATTERN);
	}

	/** Base64 text (as sent by the video server parameters) decoded to UTF-8. */
	public static String getDecodedCredentials(String encoded) {
		return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	public static String getCurrentCatelogName(Activity activity) {
		String catelog = getQuestionCatelog(activity.getApplicationContext());
		if (catelog.equals(AMGConstants.NEW_CATELOG_ABBR))
			return activity.getString(R.string.view_selectCatalog_newCatalog);
		if (catelog.equals(AMGConstants.OLD_CATELOG_ABBR))
			return activity.getString(R.string.view_selectCatalog_oldCatalog);
		return "";
	}

	/** Question catalogue date sent to the video server, e.g. "2019-04". */
	public static String getActiveCatalogDateStr() {
		return getQuestionCatelog(AMGApplication.getContext()).equals(AMGConstants.NEW_CATELOG_ABBR)
				? AMGConstants.QUESTION_CATALOG_NEW_DATE_STR : AMGConstants.QUESTION_CATALOG_OLD_DATE_STR;
	}

	public static String getInstantFeedbackText(Activity activity) {
		Context context = activity.getApplicationContext();
		boolean vibrate = getVibrateFeedbackStatus(context), visual = getVisualFeedbackStatus(context);
		if (vibrate && visual)
			return activity.getString(R.string.view_settings_instantFeedback_vibrate) + AMGConstants.COMMA
					+ AMGConstants.SPACE + activity.getString(R.string.view_settings_instantFeedback_visual);
		if (vibrate)
			return activity.getString(R.string.view_settings_instantFeedback_vibrate);
		if (visual)
			return activity.getString(R.string.view_settings_instantFeedback_visual);
		return activity.getString(R.string.view_settings_instantFeedback_off);
	}

	public static List<String> getFeedbackOptionsList(Activity activity) {
		List<String> options = new ArrayList<String>();
		options.add(activity.getString(R.string.view_feedback_subject_option0));
		options.add(activity.getString(R.string.view_feedback_subject_option1));
		options.add(activity.getString(R.string.view_feedback_subject_option2));
		options.add(activity.getString(R.string.view_feedback_subject_option3));
		return options;
	}

	public static String getVersionAndDBVersionText(Activity activity) throws PackageManager.NameNotFoundException {
		String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		return activity.getString(R.string.view_menuother_version) + AMGConstants.SPACE + versionName + ", "
				+ activity.getString(R.string.view_menuother_DBVersion) + AMGConstants.SPACE
				+ DatabaseManager.getInstance().getDBVersion();
	}

	/** Space text of the video download info, the template taking the needed and the free MB. */
	public static String getSpaceAvailableText(String template, long totalVideoSize, long availableSpace) {
		return String.format(template, totalVideoSize, availableSpace);
	}

	// ================= DEVICE =================

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static String getDeviceInfo() {
		return Build.MANUFACTURER + AMGConstants.SPACE + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/** Installation id sent as AIT: made once and kept in the preferences. */
	public static String getAIT() {
		Context context = AMGApplication.getContext();
		String ait = getSharedStrPreference(context, AMGConstants.PREF_AIT);
		if (ait.equals("")) {
			ait = UUID.randomUUID().toString();
			saveSharedStrPreference(context, AMGConstants.PREF_AIT, ait);
		}
		return ait;
	}

	/** Display size in pixels, e.g. "1080x1920". */
	public static String getDeviceSize(Context context) {
		return getDeviceWidth(context) + "x" + getDeviceHeight(context);
	}

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int convertDpToPixel(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getDrawerWidth(Context context) {
		return getDeviceWidth(context) * 4 / 5;
	}

	/** Question index buttons that fit in one row of the given width (at least one). */
	public static int getQuestionIndexLoopCounter(int width, int buttonWidth) {
		return Math.max(1, width / buttonWidth);
	}

	public static int getResultQuestionIndexLoopCounter(int width, int buttonWidth) {
		return Math.max(1, width / buttonWidth);
	}

	private static float getVideoAspectRatio(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			return Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
					/ Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		} catch (Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getVideoAspectRatio(), AMGUtils " + (e.getMessage() != null ? e.getMessage() : ""));
			doLogError(AMGConstants.ERROR_TAG, e.getMessage());
			// unreadable size: the usual 16:9 video frame
			return 16f / 9f;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				doLogError(AMGConstants.ERROR_TAG, e.getMessage());
			}
		}
	}

	public static int getVideoViewHeightBasedOnWidth(int width, String videoPath) {
		return Math.round(width / getVideoAspectRatio(videoPath));
	}

	public static int getVideoViewWidthBasedOnHeight(int height, String videoPath) {
		return Math.round(height * getVideoAspectRatio(videoPath));
	}

	// ================= VIDEOS =================

	private static File getVideoBaseFolder(Context context) {
		File folder = context.getExternalFilesDir(null);
		return folder != null ? folder : context.getFilesDir();
	}

	/** Folder of the downloaded videos, ending with '/'. */
	public static String getActualVideoFolder() {
		return getVideoBaseFolder(AMGApplication.getContext()).getAbsolutePath() + AMGConstants.FORWARD_SLASH
				+ AMGConstants.VIDEO_DOWNLOAD_FOLDER + AMGConstants.FORWARD_SLASH;
	}

	/** Free space in MB where the videos are stored. */
	public static long getAvailableSpace(long requiredSize, Activity activity) {
		StatFs stat = new StatFs(getVideoBaseFolder(activity.getApplicationContext()).getPath());
		long available = stat.getAvailableBytes() / (1024L * 1024L);
		doLogDebug(AMGConstants.DEBUG_TAG, "Video space required " + requiredSize + " MB, available " + available + " MB");
		return available;
	}

	// ================= IMAGES =================

	/** Options for scaled asset images: drawn at medium density, scaled to the screen density. */
	public static BitmapFactory.Options getBitmapOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		options.inTargetDensity = AMGApplication.getContext().getResources().getDisplayMetrics().densityDpi;
		return options;
	}

	public static Bitmap getAssetScaledSplashBitmap(Activity activity) {
		AssetManager assetManager = activity.getAssets();
		Bitmap bm = null;
		try {
			String aRelPathName = AMGImageUtils.getStoredScaledAssetRelPathOrCalculate(activity,
					AMGConstants.ASSET_FOLDER_SPLASH, AMGConstants.PREF_ASSET_SPLASH_IMAGE);
			bm = AMGImageUtils.getAssetImage(assetManager, AMGConstants.ASSET_FOLDER_SPLASH, aRelPathName, false);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getAssetScaledSplashBitmap(), AMGUtils " + (e.getMessage() != null ? e.getMessage() : ""));
			doLogError(AMGConstants.ERROR_TAG, e.getMessage());
		}
		return bm;
	}

	/** The custom logo from the server if one is stored, else the scaled header logo of the assets. */
	public static void setLogo(Activity activity, ImageView logoI) {
		Bitmap logo = null;
		if (getPrefs(activity.getApplicationContext()).getBoolean(AMGConstants.PREF_IS_CUSTOM_LOGO, false)) {
			File logoFile = new File(Environment.getExternalStorageDirectory() + File.separator
					+ AMGConstants.CUSTOM_IMAGE_FOLDER, AMGConstants.CUSTOM_LOGO_IMAGE);
			if (logoFile.exists())
				logo = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
		}
		if (logo == null)
			logo = AMGImageUtils.getAssetScaledHeaderLogoBitmap(activity);
		logoI.setImageBitmap(logo);
	}

	/** Drawable name of the side menu row icon. */
	public static String getHSSImageName(int position) {
		switch (position) {
		case 1:
			return "flyout_formula";
		case 2:
			return "flyout_useful_information_icon";
		case 3:
			return "flyout_help_icon";
		case 4:
			return "flyout_learning_outcome_icon";
		case 6:
			return "information";
		case 7:
			return "ic_launcher";
		case 8:
			return "flyout_rating_icon";
		default:
			return "";
		}
	}

	// ================= TASKS =================

	public static void startLicenseTask(Activity activity, String email) {
		new LicenseStatusTask(activity, email).execute();
	}

	// ================= CLASS SELECTION =================

	/** Index in the class list of the tab at the given grid row and slot (0-3). */
	public static Integer getId(int position, int slot) {
		return position * CLASS_TABS_PER_ROW + slot;
	}

	public static boolean canAdd(List<ClassVO> classVOList, int position, int slot) {
		return getId(position, slot) < classVOList.size();
	}

	public static int getCountToRenderFirstPurchase(int classCount) {
		return (classCount + CLASS_TABS_PER_ROW - 1) / CLASS_TABS_PER_ROW;
	}

	/** Drawable name of a class tab, e.g. "b" for class B. */
	public static String getImageName(List<ClassVO> classVOList, int position, int slot) {
		return classVOList.get(getId(position, slot)).getNameclean().toLowerCase(Locale.ROOT);
	}

	/** Drawable name of a selected class tab, e.g. "combination_b". */
	public static String getImageCombinationName(List<ClassVO> classVOList, int position, int slot) {
		return "combination_" + getImageName(classVOList, position, slot);
	}

	/** Adds the fund of the clicked class to the fund list, or removes it when it is there already. */
	public static void refreshFundList(List<ClassVO> classVOList, List<Integer> fundList, Integer fund) {
		if (fundList.contains(fund))
			fundList.remove(fund);
		else
			fundList.add(fund);
	}

	/** A clicked class that does not combine with the current selection starts a new selection. */
	public static void processSelectedTabFields(List<ClassVO> classVOList, Integer fund, List<Integer> fundList) {
		for (ClassVO classVO : classVOList) {
			if (fund.equals(classVO.getFund1()) && !classVO.getIsactive() && !classVO.getIsselected()) {
				fundList.clear();
				fundList.add(fund);
				return;
			}
		}
	}

	public static void resetActiveAndSelectedFields(List<ClassVO> classVOList) {
		for (ClassVO classVO : classVOList) {
			classVO.setIsactive(false);
			classVO.setIsselected(false);
		}
	}

	/** Marks as active the classes that can be combined (the classes of the combination result). */
	public static void setActiveTabs(List<ClassVO> resultClassVOList, List<ClassVO> classVOList) {
		if (resultClassVOList == null)
			return;
		for (ClassVO classVO : classVOList) {
			for (ClassVO resultClassVO : resultClassVOList) {
				if (classVO.getClassid().equals(resultClassVO.getClassid()))
					classVO.setIsactive(true);
			}
		}
	}

	public static void setSelectedTabs(List<ClassVO> classVOList, List<Integer> fundList) {
		for (ClassVO classVO : classVOList) {
			if (fundList.contains(classVO.getFund1()))
				classVO.setIsselected(true);
		}
	}

	/** SQL condition: bitFlags holds every given single-class bit. */
	public static String getBitFlagsClause(List<Integer> bitFlagsList) {
		int mask = 0;
		for (Integer bitFlags : bitFlagsList)
			mask |= bitFlags;
		return "(bitFlags & " + mask + ") = " + mask;
	}

	/**
	 * Query of the class whose funds are exactly the given ones; it ends with "isExtention = " so the
	 * caller appends 0 (first licence) or 1 (extension). No class (basic material has no fund) for an
	 * empty list.
	 */
	public static String isValidClassCombinations(List<Integer> fundList) {
		StringBuilder query = new StringBuilder("SELECT id FROM pt_class WHERE fund1 > 0 AND ");
		for (Integer fund : fundList)
			query.append(fund).append(" IN (fund1, fund2, fund3) AND ");
		query.append("((IFNULL(fund1, 0) > 0) + (IFNULL(fund2, 0) > 0) + (IFNULL(fund3, 0) > 0)) = ")
				.append(fundList.size()).append(" AND isExtention = ");
		return query.toString();
	}

	/** Text of the selected class combination, e.g. "(A + B)". */
	public static String getSelectedClasses(Activity activity) {
		return AMGConstants.ROUND_BRACKET_START + getSelectedClassCombinationName() + AMGConstants.ROUND_BRACKET_END;
	}

	public static String getSelectedClassCombinationName() {
		return DatabaseManager.getInstance().getSelectedClassCombinationName();
	}

	/** Class id of the basic material for the selected class: "1", "1001" (extension) or "99" (Mofa). */
	public static String getClassGrundIDStrForSelectedClass(Context context) {
		String classGrundId = AMGConstants.CLASS_GRUND_ID_STR;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance().getReadableDatabase();
			cursor = db.rawQuery("SELECT fund1, isExtention FROM pt_class WHERE id = ?",
					new String[] { String.valueOf(getSelectedClassId(context)) });
			if (cursor.moveToFirst()) {
				ClassVO classVO = new ClassVO();
				classVO.setFund1(cursor.getInt(cursor.getColumnIndex("fund1")));
				classVO.setIsextention(cursor.getInt(cursor.getColumnIndex("isExtention")));
				classGrundId = classVO.myBaseClassIDStr();
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getClassGrundIDStrForSelectedClass(), AMGUtils " + (e.getMessage() != null ? e.getMessage() : ""));
			doLogError(AMGConstants.ERROR_TAG, e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return classGrundId;
	}

	// ================= DATABASE HELPERS =================

	/** SQL condition: the catalogue column contains the selected catalogue. */
	public static String getCatalogFilterStr(String catalogColumn) {
		return "(" + catalogColumn + " LIKE '%" + getQuestionCatelog(AMGApplication.getContext()).replace("'", "''")
				+ "%')";
	}

	public static int getCurrentQuestionSet() {
		return AMGConstants.BASE_QUESTION_SET;
	}

	/** A column text as Integer; null stays null (e.g. an unanswered answerStatus). */
	public static Integer getIntValue(String value) {
		return value == null ? null : Integer.valueOf(value);
	}

	public static Integer convertBitToInt(int bit) {
		return bit != 0 ? 1 : 0;
	}

	/** Sub-test classes to evaluate: basic material (1, 99) and the given class, e.g. "(1,99,4)". */
	public static String getEvaluateSubTestClassIds(Integer subExamClassId) {
		return String.format(Locale.US, AMGConstants.EVALUATE_SUB_TEST_CLASS_IDS, subExamClassId);
	}

	/** Random variation bit (1, 2 or 4) among the question's variations; 1 without variations. */
	public static Integer getVariationBit(Integer hasVariation, Integer variationCount) {
		if (hasVariation != null && hasVariation == 1 && variationCount != null && variationCount > 1)
			return AMGConstants.VARIATION_BIT[RANDOM.nextInt(Math.min(variationCount, AMGConstants.VARIATION_BIT.length))];
		return AMGConstants.VARIATION_BIT[0];
	}

	/** Random answer order: an index into RandomAnswerOrderGenerator.getList(numOptions). */
	public static Integer getRandomExamViewOrder(Integer numOptions) {
		return RANDOM.nextInt(new RandomAnswerOrderGenerator().getList(numOptions).size());
	}

	/**
	 * Puts each tag of tagList in order, with the statistics of the same tag from persistentData or,
	 * failing that, workData; a tag found in neither keeps zero counts.
	 */
	public static List<CourseSelectionVO> mergeList(List<CourseSelectionVO> tagList,
			List<CourseSelectionVO> persistentData, List<CourseSelectionVO> workData) {
		List<CourseSelectionVO> merged = new ArrayList<CourseSelectionVO>();
		for (CourseSelectionVO tag : tagList) {
			CourseSelectionVO stats = findCourse(persistentData, tag.getCourseselectionid());
			if (stats == null)
				stats = findCourse(workData, tag.getCourseselectionid());
			if (stats != null) {
				tag.setTotalquestion(stats.getTotalquestion());
				tag.setBlackcount(stats.getBlackcount());
				tag.setGreencount(stats.getGreencount());
				tag.setYellowcount(stats.getYellowcount());
				tag.setRedcount(stats.getRedcount());
				tag.setLinktable(stats.getLinktable());
				tag.setDoalwaysdeleteall(stats.getDoalwaysdeleteall());
			}
			merged.add(tag);
		}
		return merged;
	}

	private static CourseSelectionVO findCourse(List<CourseSelectionVO> list, Integer id) {
		for (CourseSelectionVO vo : list) {
			if (vo.getCourseselectionid().equals(id))
				return vo;
		}
		return null;
	}

	public static void clearHasTakenFlag(List<TempQuesPoolVO> tempQuesPoolVOList) {
		for (TempQuesPoolVO tempQuesPoolVO : tempQuesPoolVOList)
			tempQuesPoolVO.setTtaken(0);
	}

	/** Points of each question of a combination, e.g. "5,5,4,3" gives [5, 5, 4, 3]. */
	public static List<Integer> getPointsCombinationList(String combi) {
		List<Integer> points = new ArrayList<Integer>();
		for (String point : combi.split("[^0-9]+")) {
			if (point.length() > 0)
				points.add(Integer.valueOf(point));
		}
		return points;
	}

	/** Drops the points already used by the first picks. */
	public static List<Integer> updatePointsCombinationList(List<Integer> pointsCombinationList, Integer usedCount) {
		return new ArrayList<Integer>(
				pointsCombinationList.subList(Math.min(usedCount, pointsCombinationList.size()), pointsCombinationList.size()));
	}

	/**
	 * Takes for the count-th pick (1-based) the first untaken pool question with that pick's points,
	 * an image question when withImage is 1; false when there is none.
	 */
	public static boolean insertInQuesIdList(Boolean questionFound, List<TempQuesPoolVO> tempQuesPoolVOList,
			List<Integer> quesIdList, List<Integer> pointsCombinationList, int count, int withImage) {
		if (count > pointsCombinationList.size())
			return questionFound;
		Integer points = pointsCombinationList.get(count - 1);
		for (TempQuesPoolVO tempQuesPoolVO : tempQuesPoolVOList) {
			if (tempQuesPoolVO.getTtaken() == 0 && points.equals(tempQuesPoolVO.getTpenalty())
					&& (withImage == 0 || tempQuesPoolVO.getThasimage() == 1)) {
				tempQuesPoolVO.setTtaken(1);
				quesIdList.add(tempQuesPoolVO.getTquesid());
				questionFound = true;
				break;
			}
		}
		return questionFound;
	}


	/**
	 * Question images by file name and video flag, kept for the whole process.
	 */
	private static HashMap<String, Bitmap> questionImageCache = new HashMap<String, Bitmap>();

	// ====================== DIALOGS ======================

	public static void showOkDialog(Activity activity, int messageResId, int buttonResId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(activity.getResources().getString(messageResId));
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), null);
		alertDialog.show();
	}

	/**
	 * A dialog that cannot be cancelled reloads the activity from its button (e.g. "Refresh").
	 */
	public static void showOkDialog(final Activity activity, int messageResId, int buttonResId, final boolean isCancelable) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setCancelable(isCancelable);
		alertDialog.setMessage(activity.getResources().getString(messageResId));
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!isCancelable) {
					Intent intent = activity.getIntent();
					activity.finish();
					activity.startActivity(intent);
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * Shows the wait dialog of a server call; the task that gets the dialog dismisses it.
	 */
	public static void showServerCallWaitDialog(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.progress_bar_dialog);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showServerSideErrorAlertDialog(String statusCode, String statusMessage, Activity activity, int buttonResId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(statusMessage);
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), null);
		alertDialog.show();
	}

	/**
	 * Server error with a button that writes to support. The mail carries the error code and, for a
	 * failed registration, the serial.
	 */
	public static void showServerSideErrorSupportAlertDialog(final String statusCode, String statusMessage, final Activity activity,
			int buttonResId, final int subjectResId, final Boolean isRegistration, final String serialNumber) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(statusMessage);
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), null);
		alertDialog.setNeutralButton(activity.getResources().getString(R.string.prompt_general_emailSupport), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String body = statusCode + (isRegistration ? AMGConstants.NEW_LINE + serialNumber : "");
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AMGConstants.SUPPORT_EMAIL));
				intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(subjectResId));
				intent.putExtra(Intent.EXTRA_TEXT, body);
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					Crashlytics.logException(e);
					Crashlytics.log("Exception in showServerSideErrorSupportAlertDialog(), AMGUtils " + (e.getMessage() != null ? e.getMessage() : ""));
				}
			}
		});
		alertDialog.show();
	}

	public static void showFeedbackOkDialog(final Activity activity, String message, int buttonResId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// leaves the feedback screen the way back does
				activity.onBackPressed();
			}
		});
		alertDialog.show();
	}

	public static void showOkDialogAndTransferToHomeAct(final Activity activity, String message, String buttonText) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, HomeActivity.class);
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				activity.startActivity(intent);
			}
		});
		alertDialog.show();
	}

	/**
	 * OK opens the password dialog again for the same purpose.
	 */
	public static void showOkDialogForBDWrongPassword(Activity activity, int messageResId, int buttonResId, final Boolean isShowAnswer) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(activity.getResources().getString(messageResId));
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LandscapeTestModeActivity.showCorrectAllAnswersPasswordDialog(isShowAnswer);
			}
		});
		alertDialog.show();
	}

	/**
	 * Cancel closes the dialog, "continue later" keeps the test BUSY and returns to the test list,
	 * "end" (only once a question is answered) evaluates the test and opens its result.
	 */
	public static void showTestSubmitDialog(final Activity activity, int titleResId, int messageResId, int cancelResId,
			int continueLaterResId, int endResId, boolean isShowFinalB) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setTitle(activity.getResources().getString(titleResId));
		alertDialog.setMessage(activity.getResources().getString(messageResId));
		alertDialog.setNegativeButton(activity.getResources().getString(cancelResId), null);
		alertDialog.setNeutralButton(activity.getResources().getString(continueLaterResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LandscapeTestModeActivity.transferToTestAct();
			}
		});
		if (isShowFinalB) {
			alertDialog.setPositiveButton(activity.getResources().getString(endResId), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DatabaseManager.getInstance().evaluateTest();
					// one more finished test without upload; ResultActivity asks at the maximum
					Context context = activity.getApplicationContext();
					AMGUtils.setTestsRequiredPostStats(context, AMGUtils.getTestsRequiredPostStats(context) + 1);
					LandscapeTestModeActivity.transferToResultAct();
				}
			});
		}
		alertDialog.show();
	}

	/**
	 * All practice questions answered: results (navigator with results), restart from question 1,
	 * or close the dialog.
	 */
	public static void showPracticeCompleteDialog(final Activity activity, int headerResId, int viewResultsResId, int restartResId, int closeResId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(activity.getResources().getString(headerResId));
		alertDialog.setPositiveButton(activity.getResources().getString(viewResultsResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PortraitPracticeModeActivity.transferToPQNAct(true);
			}
		});
		alertDialog.setNeutralButton(activity.getResources().getString(restartResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatabaseManager.getInstance().restartPracticeMode(PortraitPracticeModeActivity.examId);
				PortraitPracticeModeActivity.viewOrder = 1;
				Intent intent = activity.getIntent();
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				activity.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton(activity.getResources().getString(closeResId), null);
		alertDialog.show();
	}

	/**
	 * A started practice chapter: proceed where it was left, or clear its answers and start again.
	 */
	public static void showClearStudyModeDialog(final Activity activity, final CourseSelectionVO courseSelectionVO, String message,
			String proceedText, String clearText, final Integer examId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(proceedText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				transferToPPMAct(courseSelectionVO, activity);
			}
		});
		alertDialog.setNegativeButton(clearText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatabaseManager.getInstance().restartPracticeMode(examId);
				// as for a new exam of the marked-questions chapter, its questions stay marked
				if (courseSelectionVO.getCourseselectionid().equals(2003)) {
					SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
					DatabaseManager.getInstance().markMarkedQuestions(db, examId);
					db.close();
				}
				transferToPPMAct(courseSelectionVO, activity);
			}
		});
		alertDialog.show();
	}

	/**
	 * examType "PRAC", "TEST" or "" (all) goes to resetStats.
	 */
	public static void showStatsClearDialog(Activity activity, int titleResId, int messageResId, int cancelResId, int confirmResId, final String examType) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setTitle(activity.getResources().getString(titleResId));
		alertDialog.setMessage(activity.getResources().getString(messageResId));
		alertDialog.setNegativeButton(activity.getResources().getString(cancelResId), null);
		alertDialog.setPositiveButton(activity.getResources().getString(confirmResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatabaseManager.getInstance().resetStats(examType);
			}
		});
		alertDialog.show();
	}

	public static void showClearAllMarksDialog(Activity activity, int titleResId, int messageResId, int cancelResId, int confirmResId, String examType) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setTitle(activity.getResources().getString(titleResId));
		alertDialog.setMessage(activity.getResources().getString(messageResId));
		alertDialog.setNegativeButton(activity.getResources().getString(cancelResId), null);
		alertDialog.setPositiveButton(activity.getResources().getString(confirmResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatabaseManager.getInstance().clearAllMarks();
			}
		});
		alertDialog.show();
	}

	/**
	 * OK stops the download; the videos loaded so far are registered and the user goes on where the
	 * download would have led.
	 */
	public static void showOkCancelDialogForVideoDownloadCancel(final Activity activity, String message, String okText, String cancelText,
			final DownloadVideosTask downloadVideosTask, final Boolean isCallFromHomeMenuPagerActivity) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(message);
		alertDialog.setNegativeButton(cancelText, null);
		alertDialog.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DownloadVideosTask.isCancelVideoDownloadPressed = true;
				if (downloadVideosTask != null) {
					downloadVideosTask.cancel(true);
				}
				if (isCallFromHomeMenuPagerActivity) {
					AMGVideoUtils.updateVideoQuesInstalled();
				} else {
					AppActivity.doStartHomeActivity(true);
				}
				activity.finish();
			}
		});
		alertDialog.show();
	}

	public static void showOkCancelDialogForPostStats(final Activity activity, String message, String yesText, String noText, final Dialog dialog) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(message);
		alertDialog.setNegativeButton(noText, null);
		alertDialog.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				postStats(activity, dialog);
			}
		});
		alertDialog.show();
	}

	public static void showVisualInstantFeedbackCustomToast(Activity activity, String message) {
		View layout = activity.getLayoutInflater().inflate(R.layout.instant_feedback_visual_toast,
				(ViewGroup) activity.findViewById(R.id.instant_feedback_visual_toast_layout_root));
		((TextView) layout.findViewById(R.id.instant_feedback_visual_toast_text)).setText(message);
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	// ====================== STATISTICS UPLOAD ======================

	/**
	 * Menu upload: checks network and data, shows the wait dialog and runs PostStatistics.
	 */
	public static void postStats(Activity activity, Dialog dialog) {
		if (!AMGUtils.isNetworkAvailable(activity)) {
			showOkDialog(activity, R.string.view_alert_noConnection, R.string.view_alert_oktitle);
			return;
		}
		String postText = postStats(DatabaseManager.getInstance().getStatsPostVOList(), activity);
		if (postText.length() <= 2 && !DatabaseManager.getInstance().isExamAvailableToUpload()) {
			// nothing left to send: either everything is uploaded or there never was a finished test
			if (DatabaseManager.getInstance().isExamAvailabe()) {
				showOkDialog(activity, R.string.view_menuother_upload_dataalreadysync, R.string.view_alert_oktitle);
			} else {
				showOkDialog(activity, R.string.view_menuother_upload_nodatafound, R.string.view_alert_oktitle);
			}
			return;
		}
		showServerCallWaitDialog(dialog);
		new PostStatistics(activity, dialog, postText).execute();
	}

	/**
	 * The results to post as a JSON list; an empty list gives "[]".
	 */
	public static String postStats(List<StatisticsPostVO> statisticsPostVOList, Activity activity) {
		return new Gson().toJson(statisticsPostVOList != null ? statisticsPostVOList : new ArrayList<StatisticsPostVO>());
	}

	// ====================== PRACTICE NAVIGATION ======================

	/**
	 * Opens the practice screen for the chapter; a chapter whose tag is always deleted gives its
	 * id, so leaving the practice deletes it. The view order is read again from the exam.
	 */
	public static void transferToPPMAct(CourseSelectionVO courseSelectionVO, Activity activity) {
		Intent intent = new Intent(activity, PortraitPracticeModeActivity.class);
		Integer deleteCourseTagId = Integer.valueOf(1).equals(courseSelectionVO.getDoalwaysdeleteall()) ? courseSelectionVO.getCourseselectionid() : 0;
		intent.putExtra(AMGConstants.DELETE_COURSE_TAG_ID, deleteCourseTagId);
		intent.putExtra(AMGConstants.ARG_OPEN_MARKED_QUESTIONS, courseSelectionVO.getCourseselectionid().equals(2003));
		PortraitPracticeModeActivity.viewOrder = null;
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		activity.startActivity(intent);
	}

	public static void setToastFlag() {
		PortraitPracticeModeActivity.toastFlag = true;
	}

	/**
	 * Pager key (1-based) of a view order; 1 when it is not in the map.
	 */
	public static Integer getCurrentQuestionKey(HashMap<Integer, Integer> viewOrderHM, Integer viewOrder) {
		for (Map.Entry<Integer, Integer> entry : viewOrderHM.entrySet()) {
			if (entry.getValue().equals(viewOrder)) {
				return entry.getKey();
			}
		}
		return 1;
	}

	public static int getCurrentQuestionIndex(List<QuestionNavigatorVO> questionNavigatorVOList, Integer viewOrder) {
		for (int i = 0; i < questionNavigatorVOList.size(); i++) {
			if (questionNavigatorVOList.get(i).getVieworder().equals(viewOrder)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * e.g. "Nr. 1.1.01-001 (3 FP)"
	 */
	public static String getQuestionIdentifier(QuestionNavigatorVO questionNavigatorVO) {
		return AMGConstants.NUMBER_ABBR + AMGConstants.DOT + AMGConstants.SPACE + questionNavigatorVO.getNumber()
				+ AMGConstants.SPACE + AMGConstants.ROUND_BRACKET_START + questionNavigatorVO.getPenalty()
				+ AMGConstants.SPACE + AMGConstants.FALSE_POINT_ABBR + AMGConstants.ROUND_BRACKET_END;
	}

	public static String getPPMHeader(Integer questionCount, QuestionVO questionVO, Integer currentKey, Context context) {
		return context.getResources().getString(R.string.view_exam_studyQuestionNumber, currentKey, questionCount,
				questionVO.getNumber(), questionVO.getPenalty());
	}

	/**
	 * Weights of the practice progress bar: attempted, wrong (not shown apart), unattempted.
	 */
	public static List<Float> getPPMActQuestionPBWeights(Integer unAttemptedQuestionCount, Integer questionCount) {
		return Arrays.asList((float) (questionCount - unAttemptedQuestionCount), 0f, (float) unAttemptedQuestionCount);
	}

	/**
	 * Weights of the progress bar in solution mode: correct, wrong, unattempted.
	 */
	public static List<Float> getPPMReviewActQuestionPBWeights(Integer unAttemptedQuestionCount, Integer questionCount, Integer examId) {
		Integer correct = DatabaseManager.getInstance().getPracticeCorrectAnswersCount(examId);
		Integer wrong = DatabaseManager.getInstance().getPracticeWrongAnswersCount(examId);
		return Arrays.asList((float) (correct != null ? correct : 0), (float) (wrong != null ? wrong : 0), (float) unAttemptedQuestionCount);
	}

	// ====================== TEST SCREEN ======================

	/**
	 * e.g. "Frage 3/30"
	 */
	public static String getTestModeQuestionCounter(Integer questionCount, Integer viewOrder) {
		return AMGConstants.FRAGE + AMGConstants.SPACE + viewOrder + AMGConstants.FORWARD_SLASH + questionCount;
	}

	public static String getTestModeQuestionFalsePoint(QuestionVO questionVO, Context context) {
		return context.getResources().getString(R.string.view_exam_errorPoints, questionVO.getPenalty());
	}

	public static String getRemainingQuestions(Context context, Integer unAttemptedQuestionCount) {
		if (unAttemptedQuestionCount.equals(0)) {
			return context.getResources().getString(R.string.view_exam_allAnsweredQuestionsInfo);
		}
		return context.getResources().getString(R.string.view_exam_remainingQuestionsInfo, unAttemptedQuestionCount);
	}

	public static String getMarkUnmarkText(int resId, Context context) {
		return context.getResources().getString(resId) + AMGConstants.SPACE + context.getResources().getString(R.string.view_exam_question);
	}

	/**
	 * The hidden answer unlock has no password in this build, so no entry matches and the gate
	 * stays closed.
	 */
	public static String getBackDoorPassword() {
		return null;
	}

	/**
	 * The correct answer as shown on the test screen: the number, or one 'X'/'O' per option in
	 * the order the options are displayed.
	 */
	public static String getBackDoorCorrectAnswer(QuestionVO questionVO) {
		if (!AMGConstants.MUL.equals(questionVO.getEkind())) {
			return questionVO.getCorrectanswer();
		}
		List<QuestionVO> questionParts = DatabaseManager.getInstance().selectQuestionParts(questionVO.getVieworder(), questionVO.getExamid());
		StringBuilder correctAnswer = new StringBuilder();
		for (QuestionVO optionVO : getQuestionOptionsList(getProcessedQuestionList(questionParts, questionVO))) {
			correctAnswer.append(isCorrectOption(questionVO, optionVO) ? AMGConstants.ATTEMPTED_OPTION : AMGConstants.UNATTEMPTED_OPTION);
		}
		return correctAnswer.toString();
	}

	// ====================== TEST NAVIGATOR ======================

	/**
	 * Flags every entry of a class whose questions include a marked one.
	 */
	public static void setClassMarkFlag(List<LandscapeQuestionNavigatorVO> landscapeQuestionNavigatorVOList) {
		List<Integer> markedClassIds = new ArrayList<Integer>();
		for (LandscapeQuestionNavigatorVO navigatorVO : landscapeQuestionNavigatorVOList) {
			if (navigatorVO.getIsmarked() != null && !navigatorVO.getIsmarked().equals(0)) {
				markedClassIds.add(navigatorVO.getClassidfund());
			}
		}
		for (LandscapeQuestionNavigatorVO navigatorVO : landscapeQuestionNavigatorVOList) {
			navigatorVO.setIsclassmarked(markedClassIds.contains(navigatorVO.getClassidfund()));
		}
	}

	/**
	 * Flags the entries of the class holding the current question as the first (open) class tab.
	 */
	public static List<LandscapeQuestionNavigatorVO> getFormattedLQNList(List<LandscapeQuestionNavigatorVO> landscapeQuestionNavigatorVOList, Integer viewOrder) {
		Integer currentClassId = null;
		for (LandscapeQuestionNavigatorVO navigatorVO : landscapeQuestionNavigatorVOList) {
			if (navigatorVO.getVieworder().equals(viewOrder)) {
				currentClassId = navigatorVO.getClassidfund();
			}
		}
		for (LandscapeQuestionNavigatorVO navigatorVO : landscapeQuestionNavigatorVOList) {
			navigatorVO.setIsfirstclasstab(navigatorVO.getClassidfund().equals(currentClassId));
		}
		return landscapeQuestionNavigatorVOList;
	}

	/**
	 * First and last list index (both inclusive) of the class with this clean name.
	 */
	public static int[] getIndexArray(String className, List<LandscapeQuestionNavigatorVO> landscapeQuestionNavigatorVOList) {
		int[] indexArray = { -1, -1 };
		for (int i = 0; i < landscapeQuestionNavigatorVOList.size(); i++) {
			if (landscapeQuestionNavigatorVOList.get(i).getNameclean().equals(className)) {
				if (indexArray[0] == -1) {
					indexArray[0] = i;
				}
				indexArray[1] = i;
			}
		}
		return indexArray;
	}

	public static void setClassMarkImagePadding(ImageView imageView, Activity activity) {
		if (activity.getResources().getBoolean(R.bool.isTablet)) {
			imageView.setImageResource(R.drawable.class_tab_mark_icon_tablet);
		} else {
			imageView.setImageResource(R.drawable.class_tab_mark_icon);
		}
		imageView.setPadding(AMGUtils.convertDpToPixel(5, activity), 0, AMGUtils.convertDpToPixel(5, activity), 0);
	}

	public static void setClassUnmarkImagePadding(ImageView imageView, Activity activity) {
		imageView.setImageDrawable(null);
		imageView.setPadding(AMGUtils.convertDpToPixel(5, activity), 0, 0, 0);
	}

	// ====================== QUESTION LISTS ======================

	/**
	 * Practice list of a multiple-choice question: the parts in their order, the options in the
	 * stored answer order and ticked from the stored answer. The VID part only marks the question
	 * as a video question.
	 */
	public static List<QuestionVO> getProcessedQuestionList(List<QuestionVO> questionParts, QuestionVO questionVO) {
		List<QuestionVO> processedList = new ArrayList<QuestionVO>();
		List<QuestionVO> optionList = new ArrayList<QuestionVO>();
		int optionPosition = -1;
		for (QuestionVO part : questionParts) {
			if (AMGConstants.ETYPE_VIDEO.equals(part.getEtyp())) {
				setVideoQuestion(questionVO, part);
			} else if (isOption(part)) {
				if (optionPosition < 0) {
					optionPosition = processedList.size();
				}
				optionList.add(part);
			} else {
				processedList.add(part);
			}
		}
		if (optionPosition >= 0) {
			processedList.addAll(optionPosition, getOrderedOptions(optionList, questionVO));
		}
		return processedList;
	}

	/**
	 * Test list of a multiple-choice question: Q, TTOP, one row holding the question image
	 * (first) and the ordered options, TBOT. The row is VIDEO_OPTIONS for a video question.
	 */
	public static List<QuestionVO> getProcessedLTMQuestionList(List<QuestionVO> questionParts, QuestionVO questionVO) {
		List<QuestionVO> processedList = new ArrayList<QuestionVO>();
		List<QuestionVO> optionList = new ArrayList<QuestionVO>();
		QuestionVO imageVO = null;
		QuestionVO optionsRowVO = new QuestionVO();
		optionsRowVO.setEtyp(AMGConstants.ETYPE_IMAGE_OPTIONS);
		optionsRowVO.setBinfilename("");
		int imagePosition = -1, optionPosition = -1;
		for (QuestionVO part : questionParts) {
			if (AMGConstants.ETYPE_VIDEO.equals(part.getEtyp())) {
				setVideoQuestion(questionVO, part);
				optionsRowVO.setEtyp(AMGConstants.ETYPE_VIDEO_OPTIONS);
			} else if (AMGConstants.ETYPE_QUESTION_IMAGE.equals(part.getEtyp())) {
				imagePosition = processedList.size();
				imageVO = part;
			} else if (isOption(part)) {
				if (optionPosition < 0) {
					optionPosition = processedList.size();
				}
				optionList.add(part);
			} else {
				processedList.add(part);
			}
		}
		List<QuestionVO> imageOptionsList = new ArrayList<QuestionVO>();
		if (imageVO != null) {
			imageOptionsList.add(imageVO);
		}
		imageOptionsList.addAll(getOrderedOptions(optionList, questionVO));
		optionsRowVO.setImageOptionsList(imageOptionsList);
		processedList.add(optionPosition >= 0 ? optionPosition : (imagePosition >= 0 ? imagePosition : processedList.size()), optionsRowVO);
		return processedList;
	}

	/**
	 * Practice list of a numerical question: the K part carries the KTOP, KBOT and KMID texts
	 * ("" when missing; a KMID makes it a range question).
	 */
	public static List<QuestionVO> getProcessedNumericalQuestionList(List<QuestionVO> questionParts) {
		return getNumericalList(questionParts, false);
	}

	/**
	 * Test list of a numerical question: as in practice, and the K row also carries the question
	 * image's file name ("" without image).
	 */
	public static List<QuestionVO> getProcessedNumericalLTMQuestionList(List<QuestionVO> questionParts) {
		return getNumericalList(questionParts, true);
	}

	private static List<QuestionVO> getNumericalList(List<QuestionVO> questionParts, boolean isImageInKRow) {
		List<QuestionVO> processedList = new ArrayList<QuestionVO>();
		QuestionVO kVO = null;
		int kPosition = 0;
		String kTop = "", kBot = "", kMid = "", image = "";
		for (QuestionVO part : questionParts) {
			String etyp = part.getEtyp();
			if (AMGConstants.ETYPE_CALC.equals(etyp)) {
				kVO = part;
				kPosition = processedList.size();
			} else if (AMGConstants.ETYPE_KTOP.equals(etyp)) {
				kTop = part.getCaption();
			} else if (AMGConstants.ETYPE_KBOT.equals(etyp)) {
				kBot = part.getCaption();
			} else if (AMGConstants.ETYPE_KMID.equals(etyp)) {
				kMid = part.getCaption();
			} else if (AMGConstants.ETYPE_QUESTION_IMAGE.equals(etyp) && isImageInKRow) {
				image = part.getBinfilename();
			} else if (!AMGConstants.ETYPE_VIDEO.equals(etyp)) {
				processedList.add(part);
			}
		}
		if (kVO != null) {
			kVO.setKtop(kTop != null ? kTop : "");
			kVO.setKbot(kBot != null ? kBot : "");
			kVO.setKmid(kMid != null ? kMid : "");
			if (isImageInKRow) {
				kVO.setBinfilename(image != null ? image : "");
			}
			processedList.add(kPosition, kVO);
		}
		return processedList;
	}

	/**
	 * The option rows (M1, M2, ...) of a processed list.
	 */
	public static List<QuestionVO> getQuestionOptionsList(List<QuestionVO> processedQuestionList) {
		List<QuestionVO> optionList = new ArrayList<QuestionVO>();
		for (QuestionVO questionVO : processedQuestionList) {
			if (isOption(questionVO)) {
				optionList.add(questionVO);
			}
		}
		return optionList;
	}

	/**
	 * True when the first entry of the row's option list is the question image.
	 */
	public static boolean checkForImage(QuestionVO questionVO) {
		List<QuestionVO> imageOptionsList = questionVO.getImageOptionsList();
		return imageOptionsList != null && !imageOptionsList.isEmpty()
				&& AMGConstants.ETYPE_QUESTION_IMAGE.equals(imageOptionsList.get(0).getEtyp());
	}

	public static boolean canShowVideo(Integer showVideoOptions) {
		return showVideoOptions != null && showVideoOptions.equals(1);
	}

	/**
	 * "position optionIndex", split at the space by the click handler.
	 */
	public static String getLandscapeOptionLayoutTag(int position, int optionIndex) {
		return position + AMGConstants.SPACE + optionIndex;
	}

	private static boolean isOption(QuestionVO questionVO) {
		return questionVO.getEtyp() != null && questionVO.getEtyp().matches("M\\d+");
	}

	private static void setVideoQuestion(QuestionVO questionVO, QuestionVO videoPartVO) {
		questionVO.setVideoLink(videoPartVO.getBinfilename());
		questionVO.setIsVideoQuestion(true);
	}

	/**
	 * Position of the option in the answer text: M1 is 0, M2 is 1, ...
	 */
	private static int getOptionIndex(QuestionVO optionVO) {
		return Integer.parseInt(optionVO.getEtyp().substring(1)) - 1;
	}

	/**
	 * Options in the question's stored answer order (a permutation index of
	 * RandomAnswerOrderGenerator, 0 = as stored), each ticked as in the stored answer.
	 */
	private static List<QuestionVO> getOrderedOptions(List<QuestionVO> optionList, QuestionVO questionVO) {
		List<QuestionVO> orderedList = new ArrayList<QuestionVO>();
		if (optionList.isEmpty()) {
			return orderedList;
		}
		int answerViewOrder = questionVO.getAnswervieworder() != null ? questionVO.getAnswervieworder() : 0;
		for (Integer optionNumber : new RandomAnswerOrderGenerator().getList(optionList.size()).get(answerViewOrder)) {
			QuestionVO optionVO = optionList.get(optionNumber - 1);
			optionVO.setOptionClickHandler(isTicked(questionVO.getAnswer(), getOptionIndex(optionVO)));
			orderedList.add(optionVO);
		}
		return orderedList;
	}

	private static boolean isTicked(String answer, int optionIndex) {
		return answer != null && optionIndex < answer.length()
				&& AMGConstants.ATTEMPTED_OPTION.equals(String.valueOf(answer.charAt(optionIndex)));
	}

	/**
	 * The option's own flag (pt_quespart.answer), else its character in the question's answer.
	 */
	private static boolean isCorrectOption(QuestionVO questionVO, QuestionVO optionVO) {
		if (optionVO.getItemanswer() != null && optionVO.getItemanswer().length() > 0) {
			return AMGConstants.ATTEMPTED_OPTION.equals(optionVO.getItemanswer());
		}
		return isTicked(questionVO.getCorrectanswer(), getOptionIndex(optionVO));
	}

	// ====================== ANSWERS ======================

	/**
	 * Stores the ticked options as one 'X'/'O' per option in option order and sets the answer
	 * status (1 correct, 0 wrong); nothing ticked stores no answer and no status.
	 */
	public static String saveAnswer(QuestionVO questionVO, List<QuestionVO> questionVOList, String examType, Integer examId) {
		int optionCount = questionVO.getCorrectanswer() != null ? questionVO.getCorrectanswer().length() : 0;
		for (QuestionVO optionVO : questionVOList) {
			if (isOption(optionVO)) {
				optionCount = Math.max(optionCount, getOptionIndex(optionVO) + 1);
			}
		}
		char[] answer = new char[optionCount];
		Arrays.fill(answer, AMGConstants.UNATTEMPTED_OPTION.charAt(0));
		boolean isAttempted = false, isCorrect = true;
		for (QuestionVO optionVO : questionVOList) {
			if (isOption(optionVO)) {
				boolean isTickedOption = optionVO.getOptionClickHandler();
				if (isTickedOption) {
					answer[getOptionIndex(optionVO)] = AMGConstants.ATTEMPTED_OPTION.charAt(0);
					isAttempted = true;
				}
				if (isTickedOption != isCorrectOption(questionVO, optionVO)) {
					isCorrect = false;
				}
			}
		}
		String userAnswer = isAttempted ? new String(answer) : null;
		Integer answerStatus = isAttempted ? (isCorrect ? 1 : 0) : null;
		DatabaseManager.getInstance().updateAnswer(questionVO.getQuesid(), questionVO.getExamquesid(), userAnswer, answerStatus,
				questionVO.getIsmarked(), examType, examId);
		questionVO.setAnswer(userAnswer);
		questionVO.setAnswerstatus(answerStatus);
		return userAnswer;
	}

	/**
	 * Stores a numerical answer ("" stores none) and sets the answer status.
	 */
	public static void saveNumericalAnswer(String answer, QuestionVO questionVO, String examType, Integer examId) {
		String userAnswer = null;
		Integer answerStatus = null;
		if (answer != null && answer.length() > 0) {
			userAnswer = answer;
			answerStatus = isCorrectNumericalAnswer(answer, questionVO.getCorrectanswer()) ? 1 : 0;
		}
		DatabaseManager.getInstance().updateAnswer(questionVO.getQuesid(), questionVO.getExamquesid(), userAnswer, answerStatus,
				questionVO.getIsmarked(), examType, examId);
		questionVO.setAnswerstatus(answerStatus);
	}

	/**
	 * Plain answers compare as text, ranges "from-to" half by half (split at the first '-'); a
	 * decimal comma equals a decimal point.
	 */
	public static boolean isCorrectNumericalAnswer(String answer, String correctAnswer) {
		if (answer == null || correctAnswer == null) {
			return false;
		}
		int answerSplit = answer.indexOf(AMGConstants.HYPHEN);
		int correctSplit = correctAnswer.indexOf(AMGConstants.HYPHEN);
		if (correctSplit < 0) {
			return answerSplit < 0 && isSameNumber(answer, correctAnswer);
		}
		return answerSplit >= 0 && isSameNumber(answer.substring(0, answerSplit), correctAnswer.substring(0, correctSplit))
				&& isSameNumber(answer.substring(answerSplit + 1), correctAnswer.substring(correctSplit + 1));
	}

	private static boolean isSameNumber(String first, String second) {
		return first.trim().replace(AMGConstants.COMMA, AMGConstants.DOT).equals(second.trim().replace(AMGConstants.COMMA, AMGConstants.DOT));
	}

	/**
	 * 0 correct and ticked, 1 correct and not ticked, 2 wrong and ticked, 3 wrong and not ticked.
	 */
	public static Integer getOptionCombination(QuestionVO questionVO, QuestionVO optionVO) {
		boolean isTickedOption = isTicked(questionVO.getAnswer(), getOptionIndex(optionVO));
		if (isCorrectOption(questionVO, optionVO)) {
			return isTickedOption ? 0 : 1;
		}
		return isTickedOption ? 2 : 3;
	}

	/**
	 * An answer with no option ticked, as long as the correct answer.
	 */
	public static String getDefaultAnswer(String correctAnswer) {
		StringBuilder defaultAnswer = new StringBuilder();
		for (int i = 0; correctAnswer != null && i < correctAnswer.length(); i++) {
			defaultAnswer.append(AMGConstants.UNATTEMPTED_OPTION);
		}
		return defaultAnswer.toString();
	}

	// ====================== IMAGES ======================

	/**
	 * Question image from assets, kept in the cache. Video stills are used as they are, other
	 * images are scaled to the screen density.
	 */
	public static Bitmap getAndPutQuestionImageInBitmapCache(String imageName, Activity activity, boolean isVideoImage) {
		String key = imageName + AMGConstants.OR + isVideoImage;
		Bitmap bitmap = questionImageCache.get(key);
		if (bitmap == null) {
			try {
				bitmap = AMGImageUtils.getAssetImage(activity.getAssets(), AMGConstants.QUESTION_IMAGES_FOLDER, imageName, !isVideoImage);
				if (bitmap != null) {
					questionImageCache.put(key, bitmap);
				}
			} catch (IOException e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in getAndPutQuestionImageInBitmapCache(), AMGUtils " + (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			}
		}
		return bitmap;
	}

	public static Bitmap getOptionImageFromAssets(String imageName, Activity activity) {
		Bitmap bitmap = null;
		try {
			bitmap = AMGImageUtils.getAssetImage(activity.getAssets(), AMGConstants.OPTION_IMAGES_FOLDER, imageName, false);
		} catch (IOException e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getOptionImageFromAssets(), AMGUtils " + (e.getMessage() != null ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		return bitmap;
	}

	// ====================== STATISTICS AND RESULTS ======================

	/**
	 * Pie values in legend order: green, red, yellow, black.
	 */
	public static List<Double> getLegendsList(QuesStatsVO quesStatsVO) {
		return Arrays.asList((double) quesStatsVO.getLegendgreen(), (double) quesStatsVO.getLegendred(),
				(double) quesStatsVO.getLegendyellow(), (double) quesStatsVO.getLegendblack());
	}

	/**
	 * Share of green (correctly answered) questions in percent, one decimal.
	 */
	public static String getStatsPercent(QuesStatsVO quesStatsVO) {
		double percent = quesStatsVO.getTotalquestions() > 0 ? quesStatsVO.getLegendgreen() * 100.0 / quesStatsVO.getTotalquestions() : 0;
		return String.format(Locale.getDefault(), "%.1f", percent);
	}

	/**
	 * Chapter bar weights in legend order: green, red, yellow, black.
	 */
	public static List<Float> getWeights(CourseSelectionVO courseSelectionVO) {
		return Arrays.asList((float) courseSelectionVO.getGreencount(), (float) courseSelectionVO.getRedcount(),
				(float) courseSelectionVO.getYellowcount(), (float) courseSelectionVO.getBlackcount());
	}

	/**
	 * Bar weights of a finished test: correct, not correct.
	 */
	public static List<Float> getTestQuestionPBWeights(ExamVO examVO) {
		return Arrays.asList((float) examVO.getDonequestioncorrect(), (float) (examVO.getDonequestioncount() - examVO.getDonequestioncorrect()));
	}

	public static Integer getVideoDownloadPercentProgress(int max, Integer progress) {
		return max > 0 ? progress * 100 / max : 0;
	}

	/**
	 * Error points of the whole test, then one line per class with passed or failed.
	 */
	public static String getClassWiseResult(List<ResultWrapperVO> resultWrapperVOList, Activity activity) {
		Integer examId = activity.getIntent().getIntExtra(AMGConstants.TEST_EXAM_ID, 0);
		Integer errorPoints = DatabaseManager.getInstance().getCompletedTestErrorPoints(examId);
		StringBuilder classWiseResult = new StringBuilder(activity.getResources().getString(R.string.view_exam_errorPoints, errorPoints != null ? errorPoints : 0));
		for (ResultWrapperVO resultWrapperVO : resultWrapperVOList) {
			if (resultWrapperVO.getIsHeader()) {
				classWiseResult.append(AMGConstants.NEW_LINE).append(getResultHeaderText(resultWrapperVO, activity)).append(AMGConstants.COLON)
						.append(AMGConstants.SPACE).append(activity.getResources().getString(Integer.valueOf(1).equals(resultWrapperVO.getIsclasspassed())
								? R.string.view_testStart_testPassed : R.string.view_testStart_testFailed));
			}
		}
		return classWiseResult.toString();
	}

	/**
	 * Class of a header row: basic material for classes 1 and 99, else "Class <name>".
	 */
	public static String getResultHeaderText(ResultWrapperVO resultWrapperVO, Activity activity) {
		if (Integer.valueOf(AMGConstants.CLASS_GRUND_ID).equals(resultWrapperVO.getClassfundid())
				|| Integer.valueOf(AMGConstants.CLASS_GRUND_MOFA_ID).equals(resultWrapperVO.getClassfundid())) {
			return activity.getResources().getString(R.string.view_chapter_grundstoff);
		}
		return AMGUtils.getClassName(activity.getResources().getString(R.string.view_settings_class), resultWrapperVO.getFundclass());
	}

	/**
	 * Chapter number and name, e.g. "1.2 Danger signs".
	 */
	public static String getCourseName(ResultWrapperVO resultWrapperVO) {
		return (resultWrapperVO.getChapter() != null ? resultWrapperVO.getChapter() + AMGConstants.SPACE : "") + resultWrapperVO.getCaption();
	}

	/**
	 * Asks to download the missing videos at the start: OK fetches the video server parameters
	 * and opens the download info screen, Cancel opens home with the videos that are installed.
	 */
	public static void downloadVideosAndStartRelevantAct(final Activity activity, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(activity.getResources().getString(R.string.view_alert_oktitle), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isNetworkAvailable(activity)) {
					AppActivity.dialog = new Dialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
					showServerCallWaitDialog(AppActivity.dialog);
					new VideoServerParamsFetchTask(activity, AppActivity.dialog, true, false, false).execute();
				} else {
					showOkDialogAndTransferToHomeAct(activity, activity.getResources().getString(R.string.view_alert_noConnection),
							activity.getResources().getString(R.string.view_alert_oktitle));
				}
			}
		});
		alertDialog.setNegativeButton(activity.getResources().getString(R.string.view_alert_canceltitle), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AppActivity.doStartHomeActivity(true);
			}
		});
		alertDialog.show();
	}

	public static void showExplanationDialog(Activity activity, String explanation, int buttonResId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(explanation != null ? explanation : "");
		alertDialog.setPositiveButton(activity.getResources().getString(buttonResId), null);
		alertDialog.show();
	}

	/**
	 * Groups the result rows of a test: a header row for each class, then a row for each chapter
	 * with its questions and the count answered of them.
	 */
	public static List<ResultWrapperVO> getResultVOWrapperList(List<ResultVO> resultVOList) {
		List<ResultWrapperVO> wrapperList = new ArrayList<ResultWrapperVO>();
		ResultWrapperVO header = null;
		ResultWrapperVO course = null;
		for (ResultVO resultVO : resultVOList) {
			if (header == null || !header.getClassfundid().equals(resultVO.getClassfundid())) {
				header = new ResultWrapperVO();
				header.setIsHeader(Boolean.TRUE);
				header.setClassfundid(resultVO.getClassfundid());
				header.setFundclass(resultVO.getFundclass());
				header.setIsclasspassed(resultVO.getIsclasspassed());
				header.setIsexampassed(resultVO.getIsexampassed());
				wrapperList.add(header);
				course = null;
			}
			if (course == null || !course.getResultVOList().get(0).getTagid().equals(resultVO.getTagid())) {
				course = new ResultWrapperVO();
				course.setClassfundid(resultVO.getClassfundid());
				course.setFundclass(resultVO.getFundclass());
				course.setChapter(resultVO.getChapter());
				course.setCaption(resultVO.getCaption());
				course.setIsexampassed(resultVO.getIsexampassed());
				course.setResultVOList(new ArrayList<ResultVO>());
				wrapperList.add(course);
			}
			course.getResultVOList().add(resultVO);
			int answered = 0;
			for (ResultVO vo : course.getResultVOList()) {
				if (vo.getAnswerstatus() != null)
					answered++;
			}
			course.setAttemptedquestioncount(answered + AMGConstants.FORWARD_SLASH + course.getResultVOList().size());
		}
		return wrapperList;
	}

	/** The translated text with the maximum number of video plays filled in. */
	public static String getAllVideoAttemptsRemainingText(String text) {
		return text != null ? String.format(text, AMGConstants.VIDEO_MAX_PLAY_COUNT) : "";
	}

	/** The translated text with the plays left after videoPlayCount plays filled in. */
	public static String getRemainingVideoAttemptsRemainingText(String text, Integer videoPlayCount) {
		return text != null ? String.format(text, AMGConstants.VIDEO_MAX_PLAY_COUNT - videoPlayCount) : "";
	}

	public static String getNoVideoAttemptsRemainingText(String text) {
		return text != null ? text : "";
	}
}
