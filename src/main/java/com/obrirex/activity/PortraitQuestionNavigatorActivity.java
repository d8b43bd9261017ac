/*
 * Shows the question list for the exam whose id and view order are read from static fields of
 * PortraitPracticeModeActivity, so that activity must set them before this one opens. onCreate
 * loads all navigator questions from DatabaseManager and wraps them in a PQNRenderAdapter. It then
 * scrolls the list to the current question. The filter dialog and the search field each replace
 * the adapter with a fresh one built over a new query. Every rebuild passes the same view order,
 * the current solution-mode flag and the result flag. Back starts the practice screen again.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrirex.R;
import com.obrirex.adapters.PQNRenderAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.QuestionNavigatorVO;

import java.util.List;

public class PortraitQuestionNavigatorActivity extends Activity {
	private ListView questionNavigatorList;
	private EditText searchT;
	private ImageButton filterIB;
	private Integer examId, viewOrder;
	/**
	 * Holds this instance so the anonymous listeners can pass the activity as a context without
	 * qualifying this.
	 */
	private PortraitQuestionNavigatorActivity portraitQuestionNavigatorActivity;
	/**
	 * Read from the PORTRAIT_SHOW_RESULTS extra, false when absent, and forwarded unchanged to
	 * every adapter built here.
	 */
	private Boolean showResults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portrait_question_navigator_screen);
		portraitQuestionNavigatorActivity = this;
		// ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus, so the search
		// field does not open it on arrival.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);		
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(portraitQuestionNavigatorActivity.getApplicationContext()), portraitQuestionNavigatorActivity);
		filterIB = (ImageButton) findViewById(R.id.filter_image_button);
		searchT = (EditText) findViewById(R.id.pqn_search_text);
		examId = PortraitPracticeModeActivity.examId;
		showResults = getIntent().getBooleanExtra("PORTRAIT_SHOW_RESULTS",
				false);

		questionNavigatorList = (ListView) findViewById(R.id.pqn_list);
		// This first full list is also the one the scroll position is computed from at the end of
		// onCreate; later adapter swaps do not reposition the list.
		List<QuestionNavigatorVO> questionNavigatorVOList=DatabaseManager.getInstance().getAllNavigatorQuestions(examId);
		viewOrder=PortraitPracticeModeActivity.viewOrder;
		questionNavigatorList
				.setAdapter(new PQNRenderAdapter(portraitQuestionNavigatorActivity,questionNavigatorVOList,
						viewOrder,PortraitPracticeModeActivity.canCloseSolutionMode,showResults));
		/************************************** CLICK LISTENER FOR FILTER BUTTON *****************************************/
		filterIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap of the filter button, so each button listener
				// closes over this dialog instance and dismisses only it.
				final Dialog dialog = new Dialog(new ContextThemeWrapper(
						portraitQuestionNavigatorActivity,
						android.R.style.Theme_Holo_Dialog));
				// The no-title feature has to be requested before setContentView, because Android
				// rejects window features once content has been added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// A transparent window background leaves only the inflated layout's own drawing
				// visible around the buttons.
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.portrait_filter_dialog);
				// Width is set after setContentView to fill the screen; with the bottom gravity
				// that follows, the dialog sits along the lower edge.
				dialog.getWindow().setLayout(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				/***************************** FILTER DIALOG OBJECT BINDING ******************************/
				Button allQuestionsB = (Button) dialog
						.findViewById(R.id.pfd_all_questions_button);
				Button unattemptedQuestionsB = (Button) dialog
						.findViewById(R.id.pfd_attempted_questions_button);
				Button markQuestionsB = (Button) dialog
						.findViewById(R.id.pfd_mark_questions_button);
				Button cancelB = (Button) dialog
						.findViewById(R.id.pfd_cancel_button);
				/************************************** FILTER DIALOG BUTTON HANDLER *****************************************/
				allQuestionsB
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each filter choice runs its own database query and swaps in a
								// new adapter instead of filtering the current one, then closes
								// the dialog.
								List<QuestionNavigatorVO> questionNavigatorVOList=DatabaseManager.getInstance().getAllNavigatorQuestions(examId);
								questionNavigatorList
										.setAdapter(new PQNRenderAdapter(portraitQuestionNavigatorActivity,
												questionNavigatorVOList,viewOrder,
												PortraitPracticeModeActivity.canCloseSolutionMode,showResults));								
								dialog.dismiss();
							}
						});

				unattemptedQuestionsB
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Loads only unattempted questions; the rebuilt adapter keeps the
								// same view order and flags as the full list.
								List<QuestionNavigatorVO> questionNavigatorVOList=DatabaseManager.getInstance().getUnAttemptedNavigatorQuestions(examId);
								questionNavigatorList
										.setAdapter(new PQNRenderAdapter(portraitQuestionNavigatorActivity,
												questionNavigatorVOList,viewOrder,
												PortraitPracticeModeActivity.canCloseSolutionMode,showResults));								
								dialog.dismiss();
							}
						});

				markQuestionsB
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Loads only marked questions, again with the same view order and
								// flags.
								List<QuestionNavigatorVO> questionNavigatorVOList=DatabaseManager.getInstance().getMarkedNavigatorQuestions(examId);
								questionNavigatorList
										.setAdapter(new PQNRenderAdapter(portraitQuestionNavigatorActivity,
												questionNavigatorVOList,viewOrder,
												PortraitPracticeModeActivity.canCloseSolutionMode,showResults));								
								dialog.dismiss();
							}
						});

				// Cancel only dismisses, leaving whichever list is currently shown.
				cancelB.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		/************************************** TEXTCHANGE WATCHER FOR EDITTEXT *****************************************/
		searchT.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every text change, so each keystroke issues a database search with the
				// whole current text and replaces the adapter, discarding any filter chosen in the
				// dialog.
				questionNavigatorList
						.setAdapter(new PQNRenderAdapter(portraitQuestionNavigatorActivity,
								DatabaseManager.getInstance().getSearchedNavigatorQuestions(examId,s),
								viewOrder,PortraitPracticeModeActivity.canCloseSolutionMode,showResults));
			}
		});
		/************************************** HANDLING OF LIST ITEM POSITION *****************************************/
		questionNavigatorList.setSelectionFromTop(AMGUtils.getCurrentQuestionIndex(questionNavigatorVOList, viewOrder), 640);
	}
	
	
	@Override
	public void onBackPressed(){
		// A new intent starts the practice screen rather than returning through the back stack;
		// finish runs first and the slide animations replace the default transition.
		Intent intent = new Intent(this, PortraitPracticeModeActivity.class);	
		AMGUtils.setToastFlag();
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);

	}
}
