/*
 * Lists the questions of one exam in a ListView rendered by LQNRenderAdapter, reading them through
 * DatabaseManager. The user can narrow the list with a filter dialog at the bottom (all,
 * unattempted, marked) or with a search box. Each filter choice or keystroke builds a new adapter
 * from a fresh query rather than filtering the old one. The exam id, view order and review flag
 * come from the launching intent. They are handed to every adapter and, on back, to the screen
 * returned to.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obrirex.R;
import com.obrirex.adapters.LQNRenderAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.QuestionNavigatorVO;

import java.util.List;

/*
 * Landscape Question Navigator Screen
 */
public class LandscapeQuestionNavigatorActivity extends Activity{

	private ListView questionNavigatorList;
	private LandscapeQuestionNavigatorActivity landscapeQuestionNavigatorActivity;
	private ImageButton filterIB;
	private Integer examId;
	private Integer viewOrder;
	private EditText searchT;
	private Boolean isTestModeReview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.landscape_question_navigator_screen);

		landscapeQuestionNavigatorActivity = this;

		// Keeps the soft keyboard hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		

		// Sets the Locale
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(landscapeQuestionNavigatorActivity.getApplicationContext()), landscapeQuestionNavigatorActivity);

		filterIB = (ImageButton)findViewById(R.id.landscape_filter_image_button);
		searchT = (EditText)findViewById(R.id.lqn_search_text);
		
		// Defaults to 0 when the extra is missing, and that value is then used for every query on
		// this screen.
		examId  = getIntent().getIntExtra("LANDSCAPE QUESTION NAVIGATION EXAM ID", 0);

		questionNavigatorList = (ListView)findViewById(R.id.lqn_list);

		// This first full list is also the one used for the initial scroll position at the end of
		// onCreate.
		List<QuestionNavigatorVO> questionNavigatorVOList = DatabaseManager.getInstance().getAllNavigatorQuestions(examId);
		viewOrder = getIntent().getIntExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", 0);
		
		// Chooses where back returns: true for the review screen, false for the test screen.
		isTestModeReview = getIntent().getBooleanExtra("IS TEST MODE REVIEW", false);
		questionNavigatorList.setAdapter(new LQNRenderAdapter(this, questionNavigatorVOList, isTestModeReview, examId, viewOrder));
		
		filterIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is built on each tap, so no state is kept between openings.
				final Dialog dialog = new Dialog(new ContextThemeWrapper(landscapeQuestionNavigatorActivity, android.R.style.Theme_Holo_Dialog));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
				// The transparent background, full width and bottom gravity make the dialog sit as
				// a sheet at the foot of the screen.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.landscape_filter_dialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setGravity(Gravity.BOTTOM);

				Button allQuestionsB = (Button)dialog.findViewById(R.id.lfd_all_questions_button);
				Button unattemptedQuestionsB = (Button)dialog.findViewById(R.id.lfd_attempted_questions_button);
				Button markQuestionsB = (Button)dialog.findViewById(R.id.lfd_mark_questions_button);
				Button cancelB = (Button)dialog.findViewById(R.id.lfd_cancel_button);

				// Each filter follows the same pattern: query, replace the list's adapter, then
				// dismiss the dialog.
				allQuestionsB.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						List<QuestionNavigatorVO> questionNavigatorVOList = DatabaseManager.getInstance().getAllNavigatorQuestions(examId);
						questionNavigatorList.setAdapter(new LQNRenderAdapter(landscapeQuestionNavigatorActivity, questionNavigatorVOList, isTestModeReview, examId, viewOrder));
						dialog.dismiss();
					}
				});

				unattemptedQuestionsB.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						List<QuestionNavigatorVO> questionNavigatorVOList = DatabaseManager.getInstance().getUnAttemptedNavigatorQuestions(examId);
						questionNavigatorList.setAdapter(new LQNRenderAdapter(landscapeQuestionNavigatorActivity, questionNavigatorVOList, isTestModeReview, examId, viewOrder));
						dialog.dismiss();
					}
				});
				
				markQuestionsB.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						List<QuestionNavigatorVO> questionNavigatorVOList = DatabaseManager.getInstance().getMarkedNavigatorQuestions(examId);
						questionNavigatorList.setAdapter(new LQNRenderAdapter(landscapeQuestionNavigatorActivity, questionNavigatorVOList, isTestModeReview, examId, viewOrder));
						dialog.dismiss();
					}
				});
				
				cancelB.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});
		
		searchT.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs a database search on every change of the text, passing the current text s,
				// so typing five letters builds five adapters.
				questionNavigatorList.setAdapter(new LQNRenderAdapter(landscapeQuestionNavigatorActivity, DatabaseManager.getInstance().getSearchedNavigatorQuestions(examId, s), isTestModeReview, examId, viewOrder));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Scrolls to the current question, found by AMGUtils from viewOrder in the full list. This
		// call runs only here, not after later filters or searches.
		questionNavigatorList.setSelection(AMGUtils.getCurrentQuestionIndex(questionNavigatorVOList, viewOrder));
	}
	
	// Overrides the device back button.
	public void onBackPressed() {

		Intent intent;
		// Review mode returns to LandscapeTestModeReviewActivity with the exam id and IS CALL FROM
		// RESULTS set to false. Otherwise only the view order goes to LandscapeTestModeActivity.
		if(isTestModeReview) {
			intent = new Intent(this, LandscapeTestModeReviewActivity.class);
			intent.putExtra("IS CALL FROM RESULTS", false);
			intent.putExtra("LTMRA EXAM ID", examId);
		} else {
			intent = new Intent(this, LandscapeTestModeActivity.class);
		}
		
		// Both targets get the view order back under the same key this screen read it from.
		intent.putExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", viewOrder);
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);
	}
}
