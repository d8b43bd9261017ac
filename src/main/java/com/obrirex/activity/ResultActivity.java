/*
 * Loads the results for the exam id from the TEST EXAM ID extra and converts them through AMGUtils
 * into wrapper objects. It colours the header and picks the icon from the pass flag of the first
 * entry. A list shows the per-item results and a text line shows a class-wise summary. When opened
 * with the LTMA CALLING RESULT caller tag, it either posts statistics at once or, when the stored
 * counter has reached its limit, resets the counter and asks whether to upload.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.adapters.ResultRenderAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.task.PostStatistics;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ResultWrapperVO;

import java.util.List;

public class ResultActivity extends Activity {
	private ListView resultL;
	private LinearLayout resultHeaderLL;
	private TextView classWiseResultT, resultScreenHeaderT;
	private ImageView examPassFailI;
	private Dialog dialog;
	/**
	 * Static, so it keeps a reference to the most recently created instance.
	 */
	private static ResultActivity resultActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_screen);
		resultActivity = ResultActivity.this;
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(resultActivity.getApplicationContext()), resultActivity);
		/*
		 * ONJECT BINDING
		 */
		classWiseResultT = (TextView) this
				.findViewById(R.id.class_wise_result_text);
		examPassFailI = (ImageView) this
				.findViewById(R.id.exam_pass_fail_image);
		resultL = (ListView) this.findViewById(R.id.result_list);
		resultHeaderLL = (LinearLayout) this
				.findViewById(R.id.result_header_linear_layout);
		resultScreenHeaderT = (TextView) this
				.findViewById(R.id.result_screen_header_text);
		resultScreenHeaderT.setText(getResources().getString(
				R.string.view_results_results));
		// Defaults to 0 when the extra is missing.
		Integer examId = getIntent().getIntExtra("TEST EXAM ID", 0);
		List<ResultWrapperVO> resultVOWrapperList = AMGUtils
				.getResultVOWrapperList(DatabaseManager.getInstance()
						.getResults(examId));

		// Only the first wrapper's flag decides the header: 0 gives the fail colour and icon, and
		// any other value gives pass.
		if (resultVOWrapperList.get(0).getIsexampassed().equals(0)) {
			resultHeaderLL.setBackgroundColor(resultActivity.getResources()
					.getColor(R.color.result_exam_fail_color));
			examPassFailI.setImageResource(R.drawable.exam_failed_icon);
		} else {
			resultHeaderLL.setBackgroundColor(resultActivity.getResources()
					.getColor(R.color.result_exam_pass_color));
			examPassFailI.setImageResource(R.drawable.exam_passed_icon);
		}

		classWiseResultT.setText(AMGUtils.getClassWiseResult(
				resultVOWrapperList, this));
		resultL.setAdapter(new ResultRenderAdapter(resultActivity,
				resultVOWrapperList, examId));
		/**
		 * 1. Check for automatic test upload.
		 * 2. If yes, call automatic upload.
		 * 3. If no and the number of tests allowed without upload is reached,
		 *    reset that number and ask for upload of test results.
		 */
		if(getIntent().getStringExtra("RESULT CALLING ACTIVITY")!=null){
		// The outer null check comes first so equals is never called on a missing extra; any other
		// caller tag skips upload handling entirely.
		if (getIntent().getStringExtra("RESULT CALLING ACTIVITY")
				.equals("LTMA CALLING RESULT")) {
			if (AMGUtils.getAutomaticUploadTest(getApplicationContext())) {
				String postText = AMGUtils.postStats(DatabaseManager.getInstance().getStatsPostVOList(), this);
				// A null dialog is passed, so no wait dialog is built for the automatic post.
				PostStatistics postStatistics = new PostStatistics(this, null, postText);
				postStatistics.execute();				
			}else{
				// Equality, not greater-or-equal: the prompt appears only when the counter exactly
				// equals the constant, and it is reset to 0 before the dialog opens, so declining
				// does not leave it at the limit.
				if(AMGUtils.getTestsRequiredPostStats(resultActivity.getApplicationContext()).equals(AMGConstants.MAXIMUM_TEST_ALLOWED_WITHOUT_STATS_POST)){
					AMGUtils.setTestsRequiredPostStats(resultActivity.getApplicationContext(), 0);
					// The prompt text is formatted with the completed test count from the
					// database.
					String message = AMGUtils.getFormattedString(resultActivity.getApplicationContext(), R.string.prompt_upload_testresults,DatabaseManager.getInstance().getCompletedTestsCount());
					dialog = new Dialog(new ContextThemeWrapper(resultActivity, android.R.style.Theme_Holo_Dialog));
					AMGUtils.showOkCancelDialogForPostStats(resultActivity, message, resultActivity.getResources().getString(R.string.view_alert_yesTitle), resultActivity.getResources().getString(R.string.view_alert_noTitle), dialog);
				}
			}
		} 
	}
	}

	@Override
	public void onBackPressed() {
		// Back opens HomeMenuPagerActivity with 1 in its HOME_SCREEN_ITEM_NUMBER extra, finishing
		// this screen first.
		Intent intent = new Intent(this, HomeMenuPagerActivity.class);
		intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 1);
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);
	}
}
