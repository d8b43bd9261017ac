/*
 * Hosts a four-page ViewPager under a bar of four tabs (each a LinearLayout with an icon and a
 * label). Tapping a tab moves the pager, and swiping to a page recolors the tabs through
 * switchTabs. The pages are filled by public static inflate methods for learning, test, statistics
 * and extras, which find their views through the static homeMenuPagerActivity reference, so
 * onCreate must have run first. All page state lives in static fields shared by these methods and
 * their listeners: processClick gates the start-test button across dialogs, canClearTest picks one
 * of two list adapters, and the statistics page redraws an achartengine pie chart on each switch.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.adapters.HomeMenuPagerAdapter;
import com.obrirex.adapters.PracticeCourseSelectionAdapter;
import com.obrirex.adapters.TestClearRenderAdapter;
import com.obrirex.adapters.TestRenderAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.task.TestCreateTask;
import com.obrirex.task.VideoServerParamsFetchTask;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGVideoUtils;
import com.obrirex.vo.ExamVO;
import com.obrirex.vo.QuesStatsVO;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class HomeMenuPagerActivity extends Activity {

	private LinearLayout practiceModeLL;
	private LinearLayout testModeLL;
	private LinearLayout statisticsLL;
	private LinearLayout extrasLL;

	private ImageView practiceModeI;
	private ImageView testModeI;
	private ImageView statisticsI;
	private ImageView extrasI;

	private TextView practiceModeT;
	private TextView testModeT;
	private TextView statisticsT;
	private TextView extrasT;

	/**
	 * Rows and logo of the extras page, looked up again on every inflateExtrasLayout call.
	 */
	private static LinearLayout formularyRL;
	private static LinearLayout informationRL;
	private static LinearLayout hilfeRL;
	private static LinearLayout statisticsRL;
	private static ImageView logoI;

	/**
	 * Statistics page views, filled by inflateStatisticsLayout and then read by createPieChart,
	 * which needs them non-null.
	 */
	private static LinearLayout chartLL;
	private static TextView statsGreenT;
	private static TextView statsRedT;
	private static TextView statsYellowT;
	private static TextView statsSummaryT;
	private static Button learningStatsB;
	private static Button testStatsB;

	private static ViewPager pager;
	/**
	 * Current page index, 0 to 3. It is seeded from the intent extra (default 0) and kept in step
	 * by onPageSelected. switchTabs has no default case, so any other value leaves the tab colors
	 * as they are.
	 */
	private static Integer itemNumber;

	public static TextView testOpenGuideT;
	private static LinearLayout testToggleLL;
	public static Button testToggleB;
	private static Button startTestB;

	private static ListView testL;
	private static TestClearRenderAdapter testClearRenderAdapter;
	/**
	 * True while the list shows TestRenderAdapter, false while it shows TestClearRenderAdapter.
	 * Both toggle views flip it, and inflateTestLayout resets it to true.
	 */
	private static Boolean canClearTest = true;

	/**
	 * The most recently created instance. Every static method uses it both as the Context and as
	 * the root for findViewById.
	 */
	static Activity homeMenuPagerActivity;

	static ListView courseL;
	private static Button basicCourseB;
	private static Button additiveCourseB;
	private static Button bothCourseB;

	static PracticeCourseSelectionAdapter practiceCourseSelectionAdapter;
	/**
	 * Fetched once per inflateTestLayout; both list adapters are built over this same list.
	 */
	private static List<ExamVO> allTestList;

	public static View testSeparator;

	public static Dialog progressDialog;
	/**
	 * Wait dialog handed to the test-creation task or to AMGUtils.postStats; a new one replaces it
	 * on each use.
	 */
	private static Dialog dialog;

	/**
	 * Gate for the start-test button. The tap handler sets it to false, and the video dialog's
	 * buttons, its cancel path and inflateTestLayout set it back to true.
	 */
	public static Boolean processClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_menu_pager_screen);

		// With no extra, the pager opens on page 0, the practice tab.
		itemNumber = getIntent().getIntExtra("HOME_SCREEN_ITEM_NUMBER", 0);
		// Assigned before anything else because the locale call and switchTabs below both read
		// this static reference.
		homeMenuPagerActivity = this;

		// Applied before the tab labels are loaded from resources below.
		AMGUtils.setAppLocale(
				AMGUtils.getSelectedLanguage(homeMenuPagerActivity
						.getApplicationContext()), homeMenuPagerActivity);

		practiceModeLL = (LinearLayout) findViewById(R.id.hmp_practice_mode_linear_layout);
		practiceModeI = (ImageView) findViewById(R.id.hmp_practice_mode_image);
		practiceModeT = (TextView) findViewById(R.id.hmp_practice_mode_text);

		testModeLL = (LinearLayout) findViewById(R.id.hmp_test_mode_linear_layout);
		testModeI = (ImageView) findViewById(R.id.hmp_test_mode_image);
		testModeT = (TextView) findViewById(R.id.hmp_test_mode_text);

		statisticsLL = (LinearLayout) findViewById(R.id.hmp_statistics_linear_layout);
		statisticsI = (ImageView) findViewById(R.id.hmp_statistics_image);
		statisticsT = (TextView) findViewById(R.id.hmp_statistics_text);

		extrasLL = (LinearLayout) findViewById(R.id.hmp_extras_linear_layout);
		extrasI = (ImageView) findViewById(R.id.hmp_extras_image);
		extrasT = (TextView) findViewById(R.id.hmp_extras_text);

		practiceModeT.setText(getResources().getString(
				R.string.view_mainmenu_study));
		testModeT.setText(getResources().getString(R.string.view_mainmenu_test));
		statisticsT.setText(getResources().getString(
				R.string.view_mainmenu_statistics));
		extrasT.setText(getResources().getString(R.string.view_mainmenu_extra));
		// Needs all twelve tab views found above and itemNumber set, so it cannot move earlier.
		switchTabs();

		pager = (ViewPager) findViewById(R.id.hmp_pager);
		pager.setAdapter(new HomeMenuPagerAdapter());
		// Called before the page listener is attached, so this initial jump does not reach
		// onPageSelected; the switchTabs call above supplies the first highlight instead.
		pager.setCurrentItem(itemNumber);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps itemNumber equal to the page shown, so a swipe highlights the same tab a
				// tap would.
				itemNumber = position;
				switchTabs();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		// Each tab handler sets its own highlight at once and then smooth-scrolls the pager. When
		// the page changes, onPageSelected runs switchTabs and applies the same colors again.
		practiceModeLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				practiceModeI.setImageResource(R.drawable.learn_blue);
				practiceModeT.setTextColor(homeMenuPagerActivity
						.getResources().getColor(
								R.color.home_menu_selected_tab_font_color));
				testModeI.setImageResource(R.drawable.test);
				testModeT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				statisticsI.setImageResource(R.drawable.statistic);
				statisticsT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				extrasI.setImageResource(R.drawable.extras);
				extrasT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));

				// Page 0 is practice, 1 test, 2 statistics, 3 extras; the same order switchTabs
				// uses.
				pager.setCurrentItem(0, true);
			}
		});

		testModeLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				practiceModeI.setImageResource(R.drawable.learn);
				practiceModeT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				testModeI.setImageResource(R.drawable.test_blue);
				testModeT.setTextColor(homeMenuPagerActivity
						.getResources().getColor(
								R.color.home_menu_selected_tab_font_color));
				statisticsI.setImageResource(R.drawable.statistic);
				statisticsT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				extrasI.setImageResource(R.drawable.extras);
				extrasT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));

				pager.setCurrentItem(1, true);
			}
		});

		statisticsLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				practiceModeI.setImageResource(R.drawable.learn);
				practiceModeT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				testModeI.setImageResource(R.drawable.test);
				testModeT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				statisticsI.setImageResource(R.drawable.statistic_blue);
				statisticsT.setTextColor(homeMenuPagerActivity
						.getResources().getColor(
								R.color.home_menu_selected_tab_font_color));
				extrasI.setImageResource(R.drawable.extras);
				extrasT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				pager.setCurrentItem(2, true);
			}
		});

		extrasLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				practiceModeI.setImageResource(R.drawable.learn);
				practiceModeT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				testModeI.setImageResource(R.drawable.test);
				testModeT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				statisticsI.setImageResource(R.drawable.statistic);
				statisticsT.setTextColor(homeMenuPagerActivity
						.getResources()
						.getColor(R.color.extras_home_menu_font_color));
				extrasI.setImageResource(R.drawable.extras_blue);
				extrasT.setTextColor(homeMenuPagerActivity
						.getResources().getColor(
								R.color.home_menu_selected_tab_font_color));

				pager.setCurrentItem(3, true);
			}
		});
	}

	/**
	 * Gives exactly one tab the _blue icon and the selected font color, and resets the other three
	 * to their plain icons and the extras font color. For example, itemNumber 2 turns statistics
	 * blue and clears practice, test and extras.
	 */
	private void switchTabs() {
		switch (itemNumber) {
		case 0:
			practiceModeI.setImageResource(R.drawable.learn_blue);
			practiceModeT.setTextColor(homeMenuPagerActivity
					.getResources().getColor(
							R.color.home_menu_selected_tab_font_color));
			testModeI.setImageResource(R.drawable.test);
			testModeT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			statisticsI.setImageResource(R.drawable.statistic);
			statisticsT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			extrasI.setImageResource(R.drawable.extras);
			extrasT.setTextColor(homeMenuPagerActivity.getResources()
					.getColor(R.color.extras_home_menu_font_color));

			break;
		case 1:
			practiceModeI.setImageResource(R.drawable.learn);
			practiceModeT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			testModeI.setImageResource(R.drawable.test_blue);
			testModeT.setTextColor(homeMenuPagerActivity
					.getResources().getColor(
							R.color.home_menu_selected_tab_font_color));
			statisticsI.setImageResource(R.drawable.statistic);
			statisticsT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			extrasI.setImageResource(R.drawable.extras);
			extrasT.setTextColor(homeMenuPagerActivity.getResources()
					.getColor(R.color.extras_home_menu_font_color));

			break;
		case 2:
			practiceModeI.setImageResource(R.drawable.learn);
			practiceModeT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			testModeI.setImageResource(R.drawable.test);
			testModeT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			statisticsI.setImageResource(R.drawable.statistic_blue);
			statisticsT.setTextColor(homeMenuPagerActivity
					.getResources().getColor(
							R.color.home_menu_selected_tab_font_color));
			extrasI.setImageResource(R.drawable.extras);
			extrasT.setTextColor(homeMenuPagerActivity.getResources()
					.getColor(R.color.extras_home_menu_font_color));

			break;
		case 3:
			practiceModeI.setImageResource(R.drawable.learn);
			practiceModeT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			testModeI.setImageResource(R.drawable.test);
			testModeT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			statisticsI.setImageResource(R.drawable.statistic);
			statisticsT.setTextColor(homeMenuPagerActivity
					.getResources()
					.getColor(R.color.extras_home_menu_font_color));
			extrasI.setImageResource(R.drawable.extras_blue);
			extrasT.setTextColor(homeMenuPagerActivity
					.getResources().getColor(
							R.color.home_menu_selected_tab_font_color));

			break;
		}

	}

	/**
	 * Recomputes stats before any adapter is built, so the course list reads fresh numbers. It
	 * then restores the saved course choice and wires the three segment buttons, each of which
	 * saves its code and rebuilds the list.
	 */
	public static void inflateLearningLayout() {

		DatabaseManager.getInstance().updateStats();

		courseL = (ListView) homeMenuPagerActivity
				.findViewById(R.id.course_list);
		basicCourseB = (Button) homeMenuPagerActivity
				.findViewById(R.id.basic_course_button);
		additiveCourseB = (Button) homeMenuPagerActivity
				.findViewById(R.id.additive_course_button);
		bothCourseB = (Button) homeMenuPagerActivity
				.findViewById(R.id.both_course_button);

		// An empty saved value is first replaced with "GRND" and persisted, so later calls take
		// the "GRND" branch. A non-empty value matching none of the three codes sets no adapter
		// and leaves the button backgrounds unchanged.
		if (AMGUtils.getSelectedCourse(
				homeMenuPagerActivity.getApplicationContext()).equals("")) {

			AMGUtils.setSelectedCourse(
					homeMenuPagerActivity.getApplicationContext(), "GRND");
			setBasicCoursePrerequisite();

		} else if (AMGUtils.getSelectedCourse(
				homeMenuPagerActivity.getApplicationContext()).equals("GRND")) {

			setBasicCoursePrerequisite();

		} else if (AMGUtils.getSelectedCourse(
				homeMenuPagerActivity.getApplicationContext()).equals("ZUSA")) {

			setAdditiveCoursePrerequisite();

		} else if (AMGUtils.getSelectedCourse(
				homeMenuPagerActivity.getApplicationContext()).equals("UNDF")) {

			setBothCoursePrerequisite();

		}

		basicCourseB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AMGUtils.setSelectedCourse(
						homeMenuPagerActivity.getApplicationContext(), "GRND");

				setBasicCoursePrerequisite();
			}
		});

		additiveCourseB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AMGUtils.setSelectedCourse(
						homeMenuPagerActivity.getApplicationContext(), "ZUSA");
				setAdditiveCoursePrerequisite();
			}
		});

		bothCourseB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AMGUtils.setSelectedCourse(
						homeMenuPagerActivity.getApplicationContext(), "UNDF");
				setBothCoursePrerequisite();
			}
		});

	}

	/**
	 * Each of the three setters builds a fresh adapter from its own DatabaseManager list. Only
	 * this one passes true as the third argument. Each also marks exactly one segment enabled,
	 * left, middle or right. All three need courseL and the buttons already found by
	 * inflateLearningLayout.
	 */
	private static void setBothCoursePrerequisite() {
		practiceCourseSelectionAdapter = new PracticeCourseSelectionAdapter(
				homeMenuPagerActivity, DatabaseManager.getInstance()
						.getBothCourse(), true);
		basicCourseB
				.setBackgroundResource(R.drawable.disabled_segment_background_left_rc);
		additiveCourseB
				.setBackgroundResource(R.drawable.disabled_segment_background);
		bothCourseB
				.setBackgroundResource(R.drawable.enabled_segment_background_right_rc);
		courseL.setAdapter(practiceCourseSelectionAdapter);
	}

	private static void setAdditiveCoursePrerequisite() {
		practiceCourseSelectionAdapter = new PracticeCourseSelectionAdapter(
				homeMenuPagerActivity, DatabaseManager.getInstance()
						.getAllAdditiveCourse(), false);
		basicCourseB
				.setBackgroundResource(R.drawable.disabled_segment_background_left_rc);
		additiveCourseB
				.setBackgroundResource(R.drawable.enabled_segment_background);
		bothCourseB
				.setBackgroundResource(R.drawable.disabled_segment_background_right_rc);
		courseL.setAdapter(practiceCourseSelectionAdapter);
	}

	/**
	 * Public, unlike its two siblings, but it still depends on the views found by
	 * inflateLearningLayout.
	 */
	public static void setBasicCoursePrerequisite() {
		practiceCourseSelectionAdapter = new PracticeCourseSelectionAdapter(
				homeMenuPagerActivity, DatabaseManager.getInstance()
						.getAllBasicCourse(), false);
		basicCourseB
				.setBackgroundResource(R.drawable.enabled_segment_background_left_rc);
		additiveCourseB
				.setBackgroundResource(R.drawable.disabled_segment_background);
		bothCourseB
				.setBackgroundResource(R.drawable.disabled_segment_background_right_rc);

		courseL.setAdapter(practiceCourseSelectionAdapter);
	}

	/**
	 * Resets both gates on every inflate, so a start button left blocked by an earlier tap accepts
	 * taps again, and the list returns to the plain adapter.
	 */
	public static void inflateTestLayout() {

		processClick = true;
		canClearTest = true;

		testL = (ListView) homeMenuPagerActivity.findViewById(R.id.test_list);
		startTestB = (Button) homeMenuPagerActivity
				.findViewById(R.id.start_test_button);
		testOpenGuideT = (TextView) homeMenuPagerActivity
				.findViewById(R.id.test_open_guide_text);
		testToggleLL = (LinearLayout) homeMenuPagerActivity
				.findViewById(R.id.test_toggle_linear_layout);
		testToggleB = (Button) homeMenuPagerActivity
				.findViewById(R.id.test_toggle_button);
		testSeparator = homeMenuPagerActivity
				.findViewById(R.id.test_list_separator);

		allTestList = DatabaseManager.getInstance().getAllTest();

		// With a null or empty list, the toggle and separator are hidden and the guide text is
		// cleared. INVISIBLE keeps their layout space, so the rows do not shift when tests appear.
		if (allTestList != null && allTestList.size() > 0) {
			testToggleB.setVisibility(View.VISIBLE);
			testSeparator.setVisibility(View.VISIBLE);
			testOpenGuideT.setText(homeMenuPagerActivity
					.getString(R.string.view_testStart_testOpenGuideText));
		} else {
			testToggleB.setVisibility(View.INVISIBLE);
			testSeparator.setVisibility(View.INVISIBLE);
			testOpenGuideT.setText("");
		}

		// The row and the button carry identical handlers, so a tap on either flips the mode the
		// same way. Each flip constructs a new adapter over allTestList.
		testToggleLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (canClearTest) {
					canClearTest = false;
					// Kept in the static field, unlike the plain adapter, because refreshTestList
					// notifies this instance.
					testClearRenderAdapter = new TestClearRenderAdapter(
							allTestList, homeMenuPagerActivity);
					testL.setAdapter(testClearRenderAdapter);
				} else {
					canClearTest = true;
					testL.setAdapter(new TestRenderAdapter(allTestList,
							homeMenuPagerActivity));
				}
			}
		});

		testToggleB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (canClearTest) {
					canClearTest = false;
					testClearRenderAdapter = new TestClearRenderAdapter(
							allTestList, homeMenuPagerActivity);
					testL.setAdapter(testClearRenderAdapter);
				} else {
					canClearTest = true;
					testL.setAdapter(new TestRenderAdapter(allTestList,
							homeMenuPagerActivity));
				}
			}
		});

		if (!canClearTest) {
			testClearRenderAdapter = new TestClearRenderAdapter(allTestList,
					homeMenuPagerActivity);
			testL.setAdapter(testClearRenderAdapter);
		} else {
			// canClearTest was reset to true at entry, so the list opens with the plain adapter.
			testL.setAdapter(new TestRenderAdapter(allTestList,
					homeMenuPagerActivity));
		}

		startTestB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

					// the test is only created once all videos of the catalog are downloaded
					if (processClick && !checkIfAllVideoDownloaded()) {
						// Disabled before the task starts, so repeated taps cannot launch a second
						// test creation; this method never re-enables the button.
						startTestB.setEnabled(false);
						startTestB.setClickable(false);
						dialog = new Dialog(new ContextThemeWrapper(
								homeMenuPagerActivity,
								android.R.style.Theme_Holo_Dialog));
						AMGUtils.showServerCallWaitDialog(dialog);
						TestCreateTask testCreateTask = new TestCreateTask(
								homeMenuPagerActivity, dialog);

						// From Honeycomb on, execute() runs tasks one after another, so
						// executeOnExecutor with the thread pool lets this task run without
						// waiting behind other AsyncTasks.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							testCreateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							testCreateTask.execute();
						}
					}
					// This runs after every tap, whether or not a test was started. Further taps
					// then do nothing until processClick is set back to true, either by the video
					// dialog (a button, back or a tap outside) or by inflateTestLayout.
					processClick = false;
				}
		});

	}

	/**
	 * Returns true only when the selected catalog has video questions and the count still to
	 * download is non-zero. In that case it also shows the download prompt. For example, a count
	 * of 3 formats the prompt with 3 and returns true, and the caller does not create the test.
	 * Otherwise it returns false and shows nothing.
	 */
	public static boolean checkIfAllVideoDownloaded(){
		if(AMGVideoUtils.selectedCatalogHasVideoQuestions()){
			int totalVideosNeedToDownload=AMGVideoUtils.checkDoNeedUpdateVideos(homeMenuPagerActivity);
			if(totalVideosNeedToDownload!=0){
			    String videoStatsMessage = AMGUtils
				.getFormattedString(
						AMGApplication
								.getContext(),
						R.string.test_videos_missing_prompt,
						totalVideosNeedToDownload);
				showVideoDownloadDialog(homeMenuPagerActivity,videoStatsMessage);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Every way of closing this dialog sets processClick back to true (OK, cancel, back or a tap
	 * outside), so the start-test button works again whatever the user picks.
	 */
	public static void showVideoDownloadDialog(final Activity activity,final String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(activity,
						android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(message);
		// Cancelable so that back and outside taps reach the OnCancelListener below, which reopens
		// the gate.
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton(activity.getResources().getString(
				R.string.view_alert_oktitle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						processClick = true;
						if (AMGUtils.isNetworkAvailable(activity)) {
							// The wait dialog goes into AppActivity's static field, which ties it
							// to that class rather than to this activity's dialog.
							AppActivity.dialog = new Dialog(
									new ContextThemeWrapper(activity,
											android.R.style.Theme_Holo_Dialog));
							AMGUtils.showServerCallWaitDialog(AppActivity.dialog);
							VideoServerParamsFetchTask videoServerParamsFetchTask = new VideoServerParamsFetchTask(
									activity, AppActivity.dialog, true, false, true);
							videoServerParamsFetchTask.execute();
						} else {
							// Without a network, no fetch is started; the user gets an OK dialog
							// through AMGUtils instead.
							AMGUtils.showOkDialogAndTransferToHomeAct(
									activity,
									activity.getResources().getString(
											R.string.view_alert_noConnection),
									activity.getResources().getString(
											R.string.view_alert_oktitle));
						}
					}
				});

		alertDialog.setNegativeButton(activity.getResources().getString(
				R.string.view_alert_canceltitle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						processClick = true;
					}
				});
		// Closing it with back or a tap outside reopens the gate as well.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				processClick = true;
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Must only be called after a toggle has created testClearRenderAdapter; until then the field
	 * is null.
	 */
	public static void refreshTestList() {
		testClearRenderAdapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes stats before reading them, wires the two segment buttons, and opens on learning
	 * stats, so each inflate shows the "PRAC" chart first.
	 */
	public static void inflateStatisticsLayout() {

		DatabaseManager.getInstance().updateStats();

		learningStatsB = (Button) homeMenuPagerActivity
				.findViewById(R.id.learning_statistics_button);
		testStatsB = (Button) homeMenuPagerActivity
				.findViewById(R.id.test_statistics_button);
		statsGreenT = (TextView) homeMenuPagerActivity
				.findViewById(R.id.stats_green_text);
		statsRedT = (TextView) homeMenuPagerActivity
				.findViewById(R.id.stats_red_text);
		statsYellowT = (TextView) homeMenuPagerActivity
				.findViewById(R.id.stats_yellow_text);
		statsSummaryT = (TextView) homeMenuPagerActivity
				.findViewById(R.id.stats_summary_text);
		chartLL = (LinearLayout) homeMenuPagerActivity
				.findViewById(R.id.chart_linear_layout);

		learningStatsActivate();

		learningStatsB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				learningStatsActivate();
			}
		});

		testStatsB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				testStatsActivate();
			}
		});

	}

	/**
	 * Mirror of testStatsActivate: left segment enabled, right disabled, then the "PRAC" chart.
	 */
	private static void learningStatsActivate() {
		learningStatsB
				.setBackgroundResource(R.drawable.enabled_segment_background_left_rc);
		testStatsB
				.setBackgroundResource(R.drawable.disabled_segment_background_right_rc);
		createPieChart("PRAC");
	}

	/**
	 * Rebuilds the chart from scratch on each call. One slice is added per value from
	 * AMGUtils.getLegendsList, then the three legend lines and a summary line are set from the
	 * same QuesStatsVO.
	 */
	public static void createPieChart(String eType) {

		// Cleared first so switching between learning and test stats replaces the chart instead of
		// stacking a second view.
		chartLL.removeAllViews();

		QuesStatsVO quesStatsVO = DatabaseManager.getInstance().getStats(eType);
		List<Double> dataList = AMGUtils.getLegendsList(quesStatsVO);
		int[] colors = {
				homeMenuPagerActivity.getResources().getColor(
						R.color.stats_green_legend),
				homeMenuPagerActivity.getResources().getColor(
						R.color.stats_red_legend),
				homeMenuPagerActivity.getResources().getColor(
						R.color.stats_yellow_legend),
				homeMenuPagerActivity.getResources().getColor(
						R.color.stats_black_legend) };

		CategorySeries categorySeries = new CategorySeries("");

		DefaultRenderer defaultRenderer = new DefaultRenderer();
		// Legend, labels, pan and zoom are all off; the colored legend texts below take the
		// legend's place.
		defaultRenderer.setShowLegend(false);
		defaultRenderer.setShowLabels(false);
		defaultRenderer.setPanEnabled(false);
		defaultRenderer.setZoomEnabled(false);

		for (int i = 0; i < dataList.size(); i++) {
			categorySeries.add(dataList.get(i));

			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			// Slice colors cycle through the four entries by item index. The first slice is green
			// and the fourth black; a fifth would be green again, since (5 - 1) % 4 = 0.
			seriesRenderer.setColor(colors[(categorySeries.getItemCount() - 1)
					% colors.length]);
			defaultRenderer.addSeriesRenderer(seriesRenderer);
		}

		// Filled to MATCH_PARENT in both directions, so the chart takes the whole chartLL
		// container.
		GraphicalView mChartView = ChartFactory.getPieChartView(
				homeMenuPagerActivity, categorySeries, defaultRenderer);
		mChartView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		chartLL.addView(mChartView);

		statsGreenT.setText(AMGUtils.getFormattedString(
				homeMenuPagerActivity.getApplicationContext(),
				R.string.view_statistics_legendGreenText,
				quesStatsVO.getLegendgreen()));
		statsRedT.setText(AMGUtils.getFormattedString(
				homeMenuPagerActivity.getApplicationContext(),
				R.string.view_statistics_legendRedText,
				quesStatsVO.getLegendred()));
		statsYellowT.setText(AMGUtils.getFormattedString(
				homeMenuPagerActivity.getApplicationContext(),
				R.string.view_statistics_legendYellowText,
				quesStatsVO.getLegendyellow()));

		// "PRAC" shows a percentage of the total questions. Every comma in the formatted text
		// becomes a dot, so a value formatted as 72,5 appears as 72.5.
		if (eType.equals("PRAC")) {
			String statsPercentText = AMGUtils.getFormattedString(
					homeMenuPagerActivity.getApplicationContext(),
					R.string.view_statistics_study_summary,
					AMGUtils.getStatsPercent(quesStatsVO),
					quesStatsVO.getTotalquestions()).replace(",", ".");
			statsSummaryT.setText(statsPercentText);
		} else {
			// Any type other than "PRAC" shows passed over taken tests. More than 5 tests (for
			// example 6) uses the "lots" string; 5 or fewer, including 0, uses the "few" string.
			if (quesStatsVO.getNumberoftests() > 5) {
				statsSummaryT.setText(AMGUtils.getFormattedString(
						homeMenuPagerActivity.getApplicationContext(),
						R.string.view_statistics_test_summary_lots,
						quesStatsVO.getNumberofpassedtests(),
						quesStatsVO.getNumberoftests()));
			} else {
				statsSummaryT.setText(AMGUtils.getFormattedString(
						homeMenuPagerActivity.getApplicationContext(),
						R.string.view_statistics_test_summary_few,
						quesStatsVO.getNumberofpassedtests(),
						quesStatsVO.getNumberoftests()));
			}
		}
	}

	private static void testStatsActivate() {
		learningStatsB
				.setBackgroundResource(R.drawable.disabled_segment_background_left_rc);
		testStatsB
				.setBackgroundResource(R.drawable.enabled_segment_background_right_rc);
		createPieChart("TEST");
	}

	/**
	 * Three of the four rows open DisplayHTMLContentActivity with a menu name and a header string.
	 * The upload row posts stats through AMGUtils with a new wait dialog.
	 */
	public static void inflateExtrasLayout() {

		formularyRL = (LinearLayout) homeMenuPagerActivity
				.findViewById(R.id.formula_relative_layout);
		informationRL = (LinearLayout) homeMenuPagerActivity
				.findViewById(R.id.information_relative_layout);
		hilfeRL = (LinearLayout) homeMenuPagerActivity
				.findViewById(R.id.help_relative_layout);
		statisticsRL = (LinearLayout) homeMenuPagerActivity
				.findViewById(R.id.upload_results_relative_layout);
		logoI = (ImageView) homeMenuPagerActivity
				.findViewById(R.id.ext_logo_image);
		AMGUtils.setLogo(homeMenuPagerActivity, logoI);

		formularyRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				transferToDHTMLCAct(
						"menu_formula_help",
						R.string.view_menuother_formulas);
			}
		});

		informationRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				transferToDHTMLCAct("menu_useful_information",
						R.string.view_menuother_usefulInformation);
			}
		});

		hilfeRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				transferToDHTMLCAct(
						"menu_app_manual",
						R.string.view_menuother_help);
			}
		});

		statisticsRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog = new Dialog(new ContextThemeWrapper(
						homeMenuPagerActivity,
						android.R.style.Theme_Holo_Dialog));
				AMGUtils.postStats(homeMenuPagerActivity, dialog);
			}
		});
	}

	/**
	 * Intent extras are read back by exact key, so the three keys here, spaces included, must
	 * match the ones DisplayHTMLContentActivity looks up.
	 */
	private static void transferToDHTMLCAct(String extraScreenMenuName,
			int resId) {
		Intent intent = new Intent(homeMenuPagerActivity,
				DisplayHTMLContentActivity.class);
		intent.putExtra("IS CALL FROM EXTRA SCREEN", true);
		intent.putExtra("HEADER RESOURCE ID", resId);
		intent.putExtra("EXTRA SCREEN MENU NAME",
				extraScreenMenuName);
		homeMenuPagerActivity.startActivity(intent);
	}

	@Override
	protected void onResume() {
		// The locale is applied again on every resume, not only in onCreate.
		super.onResume();

		AMGUtils.setAppLocale(
				AMGUtils.getSelectedLanguage(homeMenuPagerActivity
						.getApplicationContext()), homeMenuPagerActivity);

		// Label size depends on the isTablet resource and on the selected language value. On
		// phones, 8 gives 8sp and 11 gives 10sp; on tablets, 8 gives 14sp and 11 gives 18sp. Any
		// other value keeps the size set by the layout.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			if (((AMGUtils.getSelectedLanguage(homeMenuPagerActivity
					.getApplicationContext())).equals(8))) {
				practiceModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				testModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				statisticsT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				extrasT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			} else if (((AMGUtils.getSelectedLanguage(homeMenuPagerActivity
					.getApplicationContext())).equals(11))) {
				practiceModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				testModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				statisticsT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				extrasT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			}
		} else {

			if (((AMGUtils.getSelectedLanguage(homeMenuPagerActivity
					.getApplicationContext())).equals(8))) {
				practiceModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				testModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				statisticsT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				extrasT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else if (((AMGUtils.getSelectedLanguage(homeMenuPagerActivity
					.getApplicationContext())).equals(11))) {
				practiceModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				testModeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				statisticsT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				extrasT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		}
	}
}
