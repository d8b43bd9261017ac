/*
 * Shows a feedback form: a spinner of options from AMGUtils and a free-text message. Sending a
 * non-empty message shows a wait dialog and runs PostFeedback with the message, the selected
 * option's position and label, this activity and that dialog. Back closes the form and starts
 * HomeActivity.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obrirex.R;
import com.obrirex.task.PostFeedback;
import com.obrirex.util.AMGUtils;

import java.util.List;

public class FeedbackActvity extends Activity {
	private FeedbackActvity feedbackActvity;
	private Spinner optionS;
	private LinearLayout spinnerLL;
	private EditText feedbackED;
	private Button feedbackSendB;
	private List<String> feedbackOptionsList;
	/**
	 * Public and static so it can be reached without this instance. Every send replaces it with a
	 * new dialog.
	 */
	public static Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_screen);

		feedbackActvity = this;

		optionS = (Spinner) findViewById(R.id.option_spinner);
		// The surrounding layout forwards taps to the spinner, so tapping anywhere in the row
		// opens the dropdown.
		spinnerLL = (LinearLayout) findViewById(R.id.spinner_linear_layout);
		feedbackSendB = (Button) findViewById(R.id.feedback_send_button);
		feedbackED = (EditText) findViewById(R.id.feedback_message_edit_text);

		optionS.setFocusable(true);
		optionS.setFocusableInTouchMode(true);
		
		// Must be filled before initiateSpinner, which builds the adapter from this list.
		feedbackOptionsList = AMGUtils.getFeedbackOptionsList(feedbackActvity);

		initiateSpinner();

		spinnerLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionS.performClick();
			}
		});

		feedbackSendB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so a message made only of whitespace counts as empty and shows
				// the enter-values alert.
				String feedbackMessage = feedbackED.getText().toString().trim();
				if (!feedbackMessage.equals("")) {
					dialog = new Dialog(new ContextThemeWrapper(
							feedbackActvity, android.R.style.Theme_Holo_Dialog));
					AMGUtils.showServerCallWaitDialog(dialog);
					// Both the index and the text of the chosen option are sent.
					PostFeedback postFeedback = new PostFeedback(
							feedbackMessage, optionS.getSelectedItemPosition(),
							optionS.getSelectedItem().toString(),
							feedbackActvity, dialog);
					postFeedback.execute();
				} else {
					AMGUtils.showOkDialog(feedbackActvity,
							R.string.view_alert_entervaluestext,
							R.string.view_alert_oktitle);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour: this screen finishes and HomeActivity is started
		// with a slide animation.
		Intent intent = new Intent(feedbackActvity, HomeActivity.class);
		feedbackActvity.finish();
		feedbackActvity.overridePendingTransition(R.anim.slide_right,
				R.anim.slide_left);
		feedbackActvity.startActivity(intent);
	}

	/**
	 * Uses one layout for the closed spinner's selected item and a separate one for the rows of
	 * the open dropdown.
	 */
	private void initiateSpinner() {

		// Drop down layout style
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.feedback_selected_option_screen, feedbackOptionsList);
		arrayAdapter
				.setDropDownViewResource(R.layout.feedback_options_screen);
		
		optionS.setAdapter(arrayAdapter);
	}
}
