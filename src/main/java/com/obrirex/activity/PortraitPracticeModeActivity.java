/*
 * Runs a paged practice session, one question per page, for the exam whose id AMGUtils supplies.
 * Pager positions are 0-based, question keys are 1-based (key = position + 1), and viewOrderHM
 * maps each key to the view order used for database lookups. The next, previous and fast-forward
 * buttons move the pager, and onPageSelected then updates currentKey, saves the view order,
 * reloads questionVO and rewrites the header. State sits in static fields, so the static methods
 * work on the most recently created instance and its views. Solution mode passes through
 * showSolutionClicked, canCloseSolutionMode and item: the solution button raises the first flag
 * and rebuilds the adapter, and inflateQuestionScreen turns it into canCloseSolutionMode for the
 * matching page.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.adapters.PPMQuestionRenderAdapter;
import com.obrirex.adapters.PPMReviewQuestionRenderAdapter;
import com.obrirex.adapters.PortraitPracticeModePagerAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.task.PostStatistics;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomPracticeModePager;
import com.obrirex.vo.PracticeModePagerTagObject;
import com.obrirex.vo.QuestionVO;
import com.obrirex.vo.StatisticsPostVO;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.List;

public class PortraitPracticeModeActivity extends Activity {

	/**
	 * The instance from the last onCreate; every static method takes its context, views and
	 * finish() from it.
	 */
	private static Activity portraitPracticeModeActivity = null;
	private TextView headerT;
	private static ListView listView;
	public static QuestionVO questionVO;
	/**
	 * Starts at 1 when the class loads, so the null checks in onCreate and onResume read the
	 * stored order only after updateViewOrder has received null, for example from a key missing in
	 * viewOrderHM.
	 */
	public static Integer viewOrder = 1;
	public static CustomPracticeModePager pager;
	public static Integer examId;
	private static Integer questionCount;
	/**
	 * 1-based key of the shown question; the matching pager position is currentKey - 1.
	 */
	private static Integer currentKey;
	private ImageButton nextIB, previousIB, solutionIB, toolsIB;
	/**
	 * Raised by the solution button and consumed by inflateQuestionScreen, which swaps it for
	 * canCloseSolutionMode.
	 */
	public static Boolean showSolutionClicked;
	/**
	 * True while a page shows the review adapter; the next page change or solution press clears it
	 * and leaves solution mode.
	 */
	public static Boolean canCloseSolutionMode;
	private static ImageButton navigatorIB, fastForwardIB;
	/**
	 * Maps each 1-based question key to its view order, as loaded for examId.
	 */
	public static HashMap<Integer, Integer> viewOrderHM;
	private static ImageView correctQuestionPBI, wrongQuestionPBI, unAttemptedQuestionPBI;
	/**
	 * Loaded in onCreate and changed only through updateUnAttemptedQuestionCount; at zero the
	 * fast-forward icon fades and the navigator opens the completion dialog.
	 */
	private static Integer unAttemptedQuestionCount;
	public static LinearLayout visualFeedbackLL;
	/**
	 * Pager position that solution mode targets; inflateQuestionScreen compares page positions
	 * against it.
	 */
	private static Integer item;
	/**
	 * When true, the next onPageSelected skips the feedback gate and then clears it; the mark
	 * button sets it right before rebuilding the adapter.
	 */
	public static Boolean toastFlag = false;
	public static Boolean isTablet = false;
	/**
	 * From the OPEN_MARKED_QUESTIONS extra; changes what the mark button does and which adapter
	 * options are passed on.
	 */
	static Boolean openedMarkedQuestions;
	public static Boolean isItemCached;
	/**
	 * From the DELETE_COURSE_TAG_ID extra; the default 0 means donePracticeTest deletes nothing.
	 */
	private static Integer deleteCourseTagId;
	private static Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portrait_practice_mode_screen);
		portraitPracticeModeActivity = PortraitPracticeModeActivity.this;

		showSolutionClicked = false;
		canCloseSolutionMode = false;
		isItemCached = false;

		// Chooses between the tablet and phone drawables used throughout.
		isTablet = portraitPracticeModeActivity.getResources().getBoolean(R.bool.isTablet);
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(portraitPracticeModeActivity.getApplicationContext()), portraitPracticeModeActivity);

		pager = (CustomPracticeModePager) findViewById(R.id.ppm_pager);
		examId = AMGUtils.getCurrentPracticeModeExamId(getApplicationContext());

		// Falls back to the last saved view order only when none is held in memory.
		if (viewOrder == null)
			viewOrder = DatabaseManager.getInstance().getLastViewOrder(examId);

		questionCount = DatabaseManager.getInstance().getQuestionCount(examId);
		navigatorIB = (ImageButton) findViewById(R.id.ppm_navigator_image);
		previousIB = (ImageButton) findViewById(R.id.ppm_previous_image_button);
		nextIB = (ImageButton) findViewById(R.id.ppm_next_image_button);
		solutionIB = (ImageButton) findViewById(R.id.ppm_solution_image_button);
		toolsIB = (ImageButton) findViewById(R.id.ppm_tools_image_button);
		fastForwardIB = (ImageButton) findViewById(R.id.ppm_fast_forward_image_button);
		correctQuestionPBI = (ImageView) findViewById(R.id.ppm_correct_question_pb_image);
		wrongQuestionPBI = (ImageView) findViewById(R.id.ppm_wrong_question_pb_image);
		unAttemptedQuestionPBI = (ImageView) findViewById(R.id.ppm_unattempted_question_pb_image);

		viewOrderHM = DatabaseManager.getInstance().getViewOrderHM(examId);
		headerT = (TextView) findViewById(R.id.ppm_header_text);

		// Derives the 1-based key from the view order, so the pager can start on that question.
		currentKey = AMGUtils.getCurrentQuestionKey(viewOrderHM, viewOrder);
		// A missing extra yields 0, which donePracticeTest treats as no deletion.
		deleteCourseTagId = getIntent().getIntExtra("DELETE_COURSE_TAG_ID", 0);
		questionVO = DatabaseManager.getInstance().selectQuestion(viewOrder, examId);

		openedMarkedQuestions = getIntent().getBooleanExtra("OPEN_MARKED_QUESTIONS", false);

		headerT.setText(AMGUtils.getPPMHeader(questionCount, questionVO, currentKey, portraitPracticeModeActivity.getApplicationContext()));
		unAttemptedQuestionCount = DatabaseManager.getInstance().getUnAttemptedQuestionCount(examId);

		/* Fade fast forward icon if there are no unattempted questions */
		if (unAttemptedQuestionCount.equals(0)) {
			if (isTablet) {
				fastForwardIB.setImageResource(R.drawable.fast_forward_fade_icon_tablet);
				navigatorIB.setImageResource(R.drawable.practice_completed_icon_tablet);
			} else {
				fastForwardIB.setImageResource(R.drawable.fast_forward_fade_icon);
				navigatorIB.setImageResource(R.drawable.practice_completed_icon);
			}
		}

		// Keeps item equal to the starting position; for key 5, item and the first page are both
		// 4.
		item = currentKey - 1;

		// One page per question; setting the current item right after places the session on the
		// saved question.
		pager.setAdapter(new PortraitPracticeModePagerAdapter(questionCount));
		pager.setCurrentItem(currentKey - 1, true);

		/* set previous and next button images and listeners */
		setPrevNextImages(currentKey - 1);

		// Draws the progress bar in normal colours, because solution mode is off at start.
		updateTestProgress(false);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// A selection raised by the mark-button rebuild is applied directly, so it never
				// triggers feedback.
				if (toastFlag) {
					changePagerItem(position);
					/* reset toast flag after pager item is set */
					toastFlag = false;
				} else if (!CustomPracticeModePager.canSwipe && (AMGUtils.getVisualFeedbackStatus(AMGApplication.getContext()) || AMGUtils.getVibrateFeedbackStatus(AMGApplication.getContext()))) {
					// Swiping was blocked and feedback is on, so this move is refused once:
					// canSwipe is reset so the next attempt passes, feedback is shown, and the
					// pager snaps back to currentKey - 1, which has not changed yet.
					CustomPracticeModePager.canSwipe = true;
					showFeedback();
					pager.setCurrentItem(currentKey - 1);
				} else
					changePagerItem(position);
			}

			private void changePagerItem(int position) {
				// An item of 1 is replaced by the new position before the solution-mode check
				// below runs.
				if (item == 1) {
					item = position;
				}

				// Leaves solution mode. The flag is cleared first, so a selection raised by the
				// setCurrentItem below does not rebuild again, and the new adapter redraws the
				// pages in normal mode.
				if (canCloseSolutionMode && item != 1) {
					canCloseSolutionMode = false;
					updateTestProgress(false);
					CustomPracticeModePager.canSwipe = true;
					pager.setAdapter(new PortraitPracticeModePagerAdapter(questionCount));
					pager.setCurrentItem(position, true);
				}

				/* to close the keyboard if visible during pager scrolling */
				try {
					// Hides the soft keyboard only when a view has focus; any failure is logged to
					// Crashlytics and does not stop the page change.
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View focusedView = portraitPracticeModeActivity.getCurrentFocus();
					if(focusedView != null){
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
					Crashlytics.log("Exception in changePagerItem(), PortraitPracticeModeActivity " + (e.getMessage() != null ? e.getMessage() : ""));
				}

				// Converts the position to a key, then saves the view order so a later onCreate or
				// onResume can restore it.
				currentKey = position + 1;
				updateViewOrder(viewOrderHM.get(currentKey));
				setPrevNextImages(position);

				// Reloads the shown question, because the header and the tools dialog read
				// questionVO.
				questionVO = DatabaseManager.getInstance().selectQuestion(viewOrder, examId);
				headerT.setText(AMGUtils.getPPMHeader(questionCount, questionVO, currentKey, portraitPracticeModeActivity.getApplicationContext()));
			}

		});

		setNextIBOnclickListner();

		setPreviousIBOnClickListner();

		solutionIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The solution target is the page visible now, not the key stored earlier.
				item = pager.getCurrentItem();

				// Key item + 1 is looked up through viewOrderHM; the question and its parts are
				// fetched by view order.
				QuestionVO questionVO = DatabaseManager.getInstance().selectQuestion(viewOrderHM.get(item + 1), examId);
				List<QuestionVO> questionVOList = DatabaseManager.getInstance().selectQuestionParts(viewOrderHM.get(item + 1), examId);
				Boolean isVideoExist = false;
				// The question counts as a video question if any part has etyp "VID", compared
				// without case.
				for (QuestionVO questionVo : questionVOList) {
					if (questionVo.getEtyp() != null && questionVo.getEtyp().equalsIgnoreCase("VID")) {
						isVideoExist = true;
						break;
					}
				}

				/* solution of a video question is available only after the video was played */
				if (!(isVideoExist && questionVO.getVideoplaycount() == 0)) {
					// A second press, or a press while the solution is already shown, leaves
					// solution mode; otherwise it is entered and the bar switches to review
					// weights.
					if (showSolutionClicked || canCloseSolutionMode) {
						canCloseSolutionMode = false;
						showSolutionClicked = false;
						updateTestProgress(false);
					} else {
						showSolutionClicked = true;
						updateTestProgress(true);
					}

					/* set toast flag before pager item is set */
					AMGUtils.setToastFlag();

					// Rebuilding the adapter re-inflates the pages, so inflateQuestionScreen can
					// pick the review adapter for position item.
					pager.setAdapter(new PortraitPracticeModePagerAdapter(questionCount));
					pager.setCurrentItem(item, true);
				}
			}
		});

		fastForwardIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fast-forward is gated like the arrows, but only while unattempted questions
				// remain.
				if (!CustomPracticeModePager.canSwipe && unAttemptedQuestionCount != 0 && (AMGUtils.getVisualFeedbackStatus(portraitPracticeModeActivity.getApplicationContext()) || AMGUtils.getVibrateFeedbackStatus(portraitPracticeModeActivity.getApplicationContext()))) {
					CustomPracticeModePager.canSwipe = true;
					showFeedback();
				} else {
					Integer returnViewOrder;

					// The next unanswered question after the current view order is tried, then the
					// first unanswered one. If both return null the button does nothing.
					returnViewOrder = DatabaseManager.getInstance().getNextUnansweredViewOrder(examId, viewOrder);
					if (returnViewOrder != null) {
						// The found view order is turned back into a key, and the pager moves to
						// position key - 1.
						currentKey = AMGUtils.getCurrentQuestionKey(viewOrderHM, returnViewOrder);
						pager.setCurrentItem(currentKey - 1, true);
					} else {
						returnViewOrder = DatabaseManager.getInstance().getFirstUnansweredViewOrder(examId);
						if (returnViewOrder != null) {
							currentKey = AMGUtils.getCurrentQuestionKey(viewOrderHM, returnViewOrder);
							pager.setCurrentItem(currentKey - 1, true);
							// For view order 1, the view order, arrow images, question and header
							// are updated here directly rather than through onPageSelected.
							if (returnViewOrder == 1) {
								updateViewOrder(viewOrderHM.get(currentKey));
								setPrevNextImages(returnViewOrder - 1);

								questionVO = DatabaseManager.getInstance().selectQuestion(viewOrder, examId);
								headerT.setText(AMGUtils.getPPMHeader(questionCount, questionVO, currentKey, portraitPracticeModeActivity.getApplicationContext()));
							}
						}
					}
				}
			}
		});

		toolsIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is wrapped in the Holo dialog theme, then made untitled and
				// transparent so only the custom layout shows.
				final Dialog dialog = new Dialog(new ContextThemeWrapper(portraitPracticeModeActivity, android.R.style.Theme_Holo_Dialog));

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.portrait_mark_explanation_dialog);

				/* settings to stick the dialog to bottom of the screen */
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setGravity(Gravity.BOTTOM);

				Button explanationB = (Button) dialog.findViewById(R.id.pmed_explanation_button);
				Button markB = (Button) dialog.findViewById(R.id.pmed_mark_button);
				Button cancelB = (Button) dialog.findViewById(R.id.pfd_cancel_button);

				explanationB.setText(portraitPracticeModeActivity.getString(R.string.view_alert_explanationTitle));
				// The label offers unmark when ismarked is 1 and mark otherwise; a null ismarked
				// keeps the layout's own text.
				if (questionVO.getIsmarked() != null) {
					if (questionVO.getIsmarked().equals(1))
						markB.setText(portraitPracticeModeActivity.getString(R.string.view_exam_demarkQues) + " " + portraitPracticeModeActivity.getString(R.string.view_exam_question));
					else
						markB.setText(portraitPracticeModeActivity.getString(R.string.view_exam_markQues) + " " + portraitPracticeModeActivity.getString(R.string.view_exam_question));
				}

				explanationB.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();

						AMGUtils.showExplanationDialog(portraitPracticeModeActivity, DatabaseManager.getInstance().getQuestionExplanation(questionVO.getExamquesid()), R.string.view_alert_oktitle);
					}
				});

				// In marked-questions mode, pressing the button on an unmarked question does
				// nothing (see below), so it is shown in the hint colour.
				if (openedMarkedQuestions && (questionVO.getIsmarked() == null || questionVO.getIsmarked().equals(0))) {
					markB.setTextColor(getResources().getColor(R.color.hint_color));
				}

				markB.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// An unmarked question is marked only outside marked-questions mode. A
						// marked one is unmarked through unMarkMarkedQ in that mode and through
						// updateMarkFlag otherwise.
						if (questionVO.getIsmarked() == null || questionVO.getIsmarked().equals(0)) {
							if (!openedMarkedQuestions) {
								questionVO.setIsmarked(1);
								DatabaseManager.getInstance().updateMarkFlag(questionVO);
							}
						} else {
							if (openedMarkedQuestions) {
								questionVO.setIsmarked(0);
								DatabaseManager.getInstance().unMarkMarkedQ(questionVO);
							} else {
								questionVO.setIsmarked(0);
								DatabaseManager.getInstance().updateMarkFlag(questionVO);
							}
						}
						dialog.dismiss();

						item = pager.getCurrentItem();

						// If the solution was showing, the rebuild below re-enters solution mode
						// on the same page; otherwise the pages are redrawn normally.
						showSolutionClicked = canCloseSolutionMode;

						/* set toast flag before pager item is set */
						toastFlag = true;

						// Rebuilding re-inflates the pages so they show the new mark state.
						pager.setAdapter(new PortraitPracticeModePagerAdapter(questionCount));
						pager.setCurrentItem(item, true);
					}
				});

				cancelB.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		navigatorIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no unattempted questions it offers the completion dialog; otherwise it
				// opens the question navigator without results.
				if (unAttemptedQuestionCount.equals(0)) {
					AMGUtils.showPracticeCompleteDialog(portraitPracticeModeActivity, R.string.view_study_done_header, R.string.view_study_done_viewresults, R.string.view_study_done_restart, R.string.view_study_done_close);
				} else
					transferToPQNAct(false);
			}
		});
	}

	private void setPreviousIBOnClickListner() {
		previousIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CustomPracticeModePager.canSwipe && (AMGUtils.getVisualFeedbackStatus(portraitPracticeModeActivity.getApplicationContext()) || AMGUtils.getVibrateFeedbackStatus(portraitPracticeModeActivity.getApplicationContext()))) {
					CustomPracticeModePager.canSwipe = true;
					showFeedback();
				} else {
					// Goes back one position; the first page has its listener removed by
					// setPrevNextImages.
					pager.setCurrentItem(pager.getCurrentItem() - 1, true);
				}
			}
		});
	}

	private void setNextIBOnclickListner() {
		nextIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CustomPracticeModePager.canSwipe && (AMGUtils.getVisualFeedbackStatus(portraitPracticeModeActivity.getApplicationContext()) || AMGUtils.getVibrateFeedbackStatus(portraitPracticeModeActivity.getApplicationContext()))) {
					CustomPracticeModePager.canSwipe = true;
					showFeedback();
				} else {
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				}
			}
		});
	}

	public void setPrevNextImages(Integer currentItem) {
		// The first position fades previous and removes its listener, and the last fades next.
		// With questionCount 10, position 9 takes the last branch; with questionCount 1, position
		// 0 takes the first branch, so next stays active.
		if (currentItem == 0) {
			previousIB.setOnClickListener(null);

			if (isTablet) {
				previousIB.setImageResource(R.drawable.fade_pre_tablet);
				nextIB.setImageResource(R.drawable.next_tablet);
			} else {
				previousIB.setImageResource(R.drawable.fade_pre);
				nextIB.setImageResource(R.drawable.next);
			}

			// The listener is attached again because an earlier call on the last page may have
			// cleared it.
			setNextIBOnclickListner();
		} else if (currentItem == questionCount - 1) {
			if (isTablet) {
				nextIB.setImageResource(R.drawable.fade_next_tablet);
				previousIB.setImageResource(R.drawable.prev_tablet);
			} else {
				nextIB.setImageResource(R.drawable.fade_next);
				previousIB.setImageResource(R.drawable.prev);
			}

			// Clearing the listener makes next inert on the last page, so the pager is never
			// pushed past questionCount - 1.
			nextIB.setOnClickListener(null);

			setPreviousIBOnClickListner();
		} else {
			if (isTablet) {
				previousIB.setImageResource(R.drawable.prev_tablet);
				nextIB.setImageResource(R.drawable.next_tablet);
			} else {
				previousIB.setImageResource(R.drawable.prev);
				nextIB.setImageResource(R.drawable.next);
			}

			setNextIBOnclickListner();

			setPreviousIBOnClickListner();
		}
	}

	public static void inflateQuestionScreen(List<QuestionVO> questionVOList, QuestionVO questionVO, int position) {
		listView = (ListView) portraitPracticeModeActivity.findViewById(R.id.ppm_question_list);
		List<QuestionVO> processedQuestionList;
		Integer optionClickedCount = 0;
		Boolean isReset = true;

		// For "MUL" questions, clicked options are counted unless the question is a video question
		// whose showvideooptions is 0.
		if (questionVO.getEkind().equals("MUL")) {
			processedQuestionList = AMGUtils.getProcessedQuestionList(questionVOList, questionVO);
			if (!questionVO.getIsVideoQuestion() || !questionVO.getShowvideooptions().equals(0)) {

				for (QuestionVO questionOptionVO : AMGUtils.getQuestionOptionsList(processedQuestionList)) {
					if (questionOptionVO.getOptionClickHandler()) {
						optionClickedCount++;
					}
				}

				// Any clicked option means the page shows an existing answer rather than a reset
				// state.
				if (optionClickedCount > 0)
					isReset = false;
			}
		} else {
			// For other kinds, a part with etyp "K" and an answer longer than one character marks
			// the page as not reset; "12" does, "5" does not.
			processedQuestionList = AMGUtils.getProcessedNumericalQuestionList(questionVOList);

			for (QuestionVO questionOptionVO : processedQuestionList) {
				if (questionOptionVO.getEtyp().equals("K") && questionOptionVO.getAnswer() != null && questionOptionVO.getAnswer().length() > 1)
					isReset = false;
			}
		}

		// Only the page at position item gets the review adapter, and only once: the flag is
		// consumed and canCloseSolutionMode records that solution mode is now shown.
		if (position == item && showSolutionClicked) {
			showSolutionClicked = false;
			canCloseSolutionMode = true;
			listView.setAdapter(new PPMReviewQuestionRenderAdapter(processedQuestionList, portraitPracticeModeActivity, questionVO, optionClickedCount, isReset, examId));
		} else {
			listView.setAdapter(new PPMQuestionRenderAdapter(processedQuestionList, portraitPracticeModeActivity, questionVO, optionClickedCount, isReset, examId, openedMarkedQuestions));
		}
	}

	/**
	 * Refreshes the question list of the current pager item.
	 **/
	public static void refreshList() {
		// Reads the PracticeModePagerTagObject stored as the pager's tag and tells its normal-mode
		// adapter to redraw.
		PracticeModePagerTagObject tagObject = (PracticeModePagerTagObject) pager.getTag();
		PPMQuestionRenderAdapter questionRenderAdapter = tagObject.getPpmQuestionRenderAdapter();
		questionRenderAdapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes the review question list of the current pager item.
	 */
	public static void refreshReviewList() {
		PracticeModePagerTagObject tagObject = (PracticeModePagerTagObject) pager.getTag();
		PPMReviewQuestionRenderAdapter questionRenderAdapter = tagObject.getPpmReviewQuestionRenderAdapter();
		questionRenderAdapter.notifyDataSetChanged();
	}

	/**
	 * @param increaseUnattemptedQuestionCount
	 *            - increase or decrease
	 * @purpose - increase or decrease the unattempted question count
	 */
	public static void updateUnAttemptedQuestionCount(Boolean increaseUnattemptedQuestionCount) {
		// An increase restores the active fast-forward and navigator icons; a decrease to zero
		// posts statistics and fades them.
		if (increaseUnattemptedQuestionCount) {
			unAttemptedQuestionCount++;

			if (isTablet) {
				fastForwardIB.setImageResource(R.drawable.fast_forward_icon_tablet);
				navigatorIB.setImageResource(R.drawable.search_icon_tablet);
			} else {
				fastForwardIB.setImageResource(R.drawable.fast_forward_icon);
				navigatorIB.setImageResource(R.drawable.search_icon);
			}
		} else {
			unAttemptedQuestionCount--;

			/* Fade fast forward icon if there are no unattempted questions */
			if (unAttemptedQuestionCount.equals(0)) {

				// Statistics text is built from the stored rows and sent by a PostStatistics task
				// only when a network is available; otherwise nothing is sent here.
				List<StatisticsPostVO> statisticsPostVOList = DatabaseManager.getInstance().getStatsPostVOList();

				String postText = AMGUtils.postStats(statisticsPostVOList, portraitPracticeModeActivity);

				if (AMGUtils.isNetworkAvailable(portraitPracticeModeActivity)) {
					PostStatistics postStatistics = new PostStatistics(portraitPracticeModeActivity, null, postText);
					postStatistics.execute();
				}

				if (isTablet) {
					fastForwardIB.setImageResource(R.drawable.fast_forward_fade_icon_tablet);
					navigatorIB.setImageResource(R.drawable.practice_completed_icon_tablet);
				} else {
					fastForwardIB.setImageResource(R.drawable.fast_forward_fade_icon);
					navigatorIB.setImageResource(R.drawable.practice_completed_icon);
				}
			}
		}
	}

	/**
	 * Update Practice Test Progress Bar after attempting each question
	 */
	public static void updateTestProgress(Boolean isSolutionClicked) {
		/* performance calculation for correct attempted questions */
		LayoutParams layoutParams;
		// The three bar segments have width 0 and share the bar in proportion to weights 0, 1 and
		// 2 (correct, wrong, unattempted); weights 3, 1, 6 give 30%, 10% and 60%.
		layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

		List<Float> weightList;

		if (isSolutionClicked) {
			weightList = AMGUtils.getPPMReviewActQuestionPBWeights(unAttemptedQuestionCount, questionCount, examId);
		} else {
			weightList = AMGUtils.getPPMActQuestionPBWeights(unAttemptedQuestionCount, questionCount);
		}

		// Review weights come from results stored for examId; normal weights come from the two
		// counts alone.
		layoutParams.weight = weightList.get(0);

		// Review mode colours the segments green and red; normal mode shows one attempted colour
		// and leaves the wrong segment transparent.
		if (isSolutionClicked)
			correctQuestionPBI.setBackgroundColor(portraitPracticeModeActivity.getResources().getColor(R.color.stats_green_legend));
		else
			correctQuestionPBI.setBackgroundColor(portraitPracticeModeActivity.getResources().getColor(R.color.ppm_attempted_question_pb_bg));

		correctQuestionPBI.setLayoutParams(layoutParams);

		/* performance calculation for wrong attempted questions */
		layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.weight = weightList.get(1);

		if (isSolutionClicked)
			wrongQuestionPBI.setBackgroundColor(portraitPracticeModeActivity.getResources().getColor(R.color.stats_red_legend));
		else
			wrongQuestionPBI.setBackgroundColor(portraitPracticeModeActivity.getResources().getColor(android.R.color.transparent));

		wrongQuestionPBI.setLayoutParams(layoutParams);

		/* performance calculation for unattempted questions */
		layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.weight = weightList.get(2);
		unAttemptedQuestionPBI.setBackgroundColor(portraitPracticeModeActivity.getResources().getColor(android.R.color.transparent));
		unAttemptedQuestionPBI.setLayoutParams(layoutParams);
	}

	/**
	 * Performs the task necessary to finish the Current Portrait Practice Mode
	 * Activity
	 */
	public static void donePracticeTest() {

		// Practice data for the course tag is removed only when a non-zero tag id came with the
		// intent.
		if (!deleteCourseTagId.equals(0))
			DatabaseManager.getInstance().deleteWPTData(deleteCourseTagId);

		Intent intent = new Intent(portraitPracticeModeActivity, HomeMenuPagerActivity.class);
		intent.removeExtra("DELETE_COURSE_TAG_ID");
		intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 0);
		// This screen is finished and the home pager is started at item 0 with a slide transition.
		portraitPracticeModeActivity.finish();
		portraitPracticeModeActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		portraitPracticeModeActivity.startActivity(intent);
	}

	/**
	 * Transfer to Portrait Question Navigator Activity
	 * 
	 * @param showResults
	 */
	public static void transferToPQNAct(Boolean showResults) {
		Intent intent = new Intent(portraitPracticeModeActivity, PortraitQuestionNavigatorActivity.class);
		intent.putExtra("PORTRAIT_SHOW_RESULTS", showResults);
		portraitPracticeModeActivity.finish();
		portraitPracticeModeActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		portraitPracticeModeActivity.startActivity(intent);
	}

	/**
	 * @param currentViewOrder - updates the view order to the provided value
	 */
	public static void updateViewOrder(Integer currentViewOrder) {
		// Every change is saved at once, so onCreate and onResume can restore the position.
		viewOrder = currentViewOrder;
		DatabaseManager.getInstance().setLastViewOrder(viewOrder, examId);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling runs first; the exit then continues to the home pager.
		donePracticeTest();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads the tablet flag and locale so that the rebuild below uses current resources.
		isTablet = portraitPracticeModeActivity.getResources().getBoolean(R.bool.isTablet);

		if (viewOrder == null)
			viewOrder = DatabaseManager.getInstance().getLastViewOrder(examId);

		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(getApplicationContext()), PortraitPracticeModeActivity.this);

		resetPager();
	}

	private static void resetPager() {
		// This local shadows the static item, so resetting the pager leaves the solution target
		// untouched.
		Integer item = pager.getCurrentItem();
		pager.setAdapter(new PortraitPracticeModePagerAdapter(questionCount));
		pager.setCurrentItem(item, true);
	}

	/* Function to show Visual and Vibrate Feedback */
	public static void showFeedback() {
		// Visual feedback shows the wrong-answer toast; vibration reloads questionVO for the
		// current view order.
		if (AMGUtils.getVisualFeedbackStatus(portraitPracticeModeActivity.getApplicationContext())) {
			AMGUtils.showVisualInstantFeedbackCustomToast(portraitPracticeModeActivity, portraitPracticeModeActivity.getResources().getString(R.string.prompt_study_wrongAnswer));
		}

		if (AMGUtils.getVibrateFeedbackStatus(portraitPracticeModeActivity.getApplicationContext())) {
			questionVO = DatabaseManager.getInstance().selectQuestion(viewOrder, examId);
			// Vibrates for 100 ms only when the question's answerstatus is 0.
			if (questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)) {
				vibrator = ((Vibrator) portraitPracticeModeActivity.getSystemService(Context.VIBRATOR_SERVICE));
				vibrator.vibrate(100);
			}
		}
	}
}
