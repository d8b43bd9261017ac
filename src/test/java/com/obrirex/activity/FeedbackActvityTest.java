package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.stubs.WebStandIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActvityTest {

	@Test
	public void feedbackReachesServerAndItsAnswerIsShownEmptyMessageRefused() throws Exception {
		WebStandIn.start();
		Context context = TestSupport.signedIn();
		FeedbackActvity feedback = TestSupport.open(new Intent(context, FeedbackActvity.class));
		// The number of requests so far, used to prove that the refused send adds none.
		int requests = WebStandIn.received.size();
		// A message of spaces only counts as empty.
		TestSupport.type(feedback, R.id.feedback_message_edit_text, "   ");
		feedback.findViewById(R.id.feedback_send_button).performClick();
		assertEquals("Please fill in all fields.\nOK\n", TestSupport.dialogTexts());
		assertEquals(requests, WebStandIn.received.size());

		((Spinner) feedback.findViewById(R.id.option_spinner)).setSelection(2);
		TestSupport.type(feedback, R.id.feedback_message_edit_text, " Question 104 reads oddly. ");
		feedback.findViewById(R.id.feedback_send_button).performClick();
		TestSupport.waitUntil(() -> TestSupport.dialogTexts().startsWith("Thank you"));
		Map<String, String> sent = WebStandIn.last("feedback");
		// The leading and trailing spaces of the typed message do not reach the server.
		assertEquals("Question 104 reads oddly.|2|Technical problem|driver@mail.example",
				sent.get("message") + "|" + sent.get("subjectIndex") + "|" + sent.get("subject") + "|" + sent.get("email"));
		assertEquals("Thank you for your feedback on \"Technical problem\".\nOK\n", TestSupport.dialogTexts());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the OK click before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
		assertTrue(feedback.isFinishing());
	}
}
