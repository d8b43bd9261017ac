/*
 * Robolectric tests of the registration screen, opened from the start screen. One sends a full
 * form to WebStandIn and checks the request fields and the licence server's refusal; another uses
 * a throwaway server replying {} to reach the invalid-response alert. A third runs the input
 * checks in order, each failing at exactly one rule, and the last shows that the success screen's
 * next button opens catalogue selection.
 */
package com.obrirex.activity;

import static com.obrirex.TestSupport.dialogTexts;
import static com.obrirex.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.stubs.WebStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

	private RegistrationActivity openRegistration() {
		Activity start = TestSupport.open(TestSupport.startApp());
		start.findViewById(R.id.register_linear_layout).performClick();
		return TestSupport.open(shadowOf(start).getNextStartedActivity());
	}

	/** Fills the form, presses Register and returns the texts of the dialog it shows. */
	private String register(RegistrationActivity screen, String email, String confirmEmail, String password,
			String repeat, String serial) {
		// The name is always the same; the other fields vary per call, and every field is retyped
		// each time.
		type(screen, R.id.registration_name_edit_text, "Dana Driver");
		type(screen, R.id.registration_email_edit_text, email);
		type(screen, R.id.et_confirm_email, confirmEmail);
		type(screen, R.id.registration_password_edit_text, password);
		type(screen, R.id.registration_repeat_password_edit_text, repeat);
		type(screen, R.id.serial_key_edit_text, serial);
		screen.findViewById(R.id.register_button).performClick();
		// The dialog shown by the press is read at once; asynchronous answers are awaited by the
		// callers.
		return dialogTexts();
	}

	@Test
	public void registrationIsRefusedByLicenceServer() throws Exception {
		WebStandIn.start();
		RegistrationActivity screen = openRegistration();
		// The serial is typed as four groups split by spaces.
		register(screen, "new@mail.example", "new@mail.example", "pass1", "pass1", "abcd efgh ijkl mnop");
		TestSupport.waitUntil(() -> dialogTexts().contains("The licence could not be confirmed."));

		// The request carries the serial with dashes in place of the spaces, and the e-mail and
		// password as typed.
		assertEquals("abcd-efgh-ijkl-mnop", WebStandIn.last("register").get("serial"));
		assertEquals("new@mail.example", WebStandIn.last("register").get("email"));
		assertEquals("pass1", WebStandIn.last("register").get("password"));
		// The password is present in the register request yet in no recorded URL.
		assertTrue(WebStandIn.urls.stream().noneMatch(url -> url.contains("pass1")));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void replyWithoutStatusIsAnInvalidResponse() throws Exception {
		RegistrationActivity screen = openRegistration();
		// serverReplying answers every request with {}, which has no status field.
		HttpServer server = TestSupport.serverReplying("{}");
		try {
			register(screen, "new@mail.example", "new@mail.example", "pass1", "pass1", "abcd efgh ijkl mnop");
			TestSupport.waitUntil(() -> dialogTexts().contains(screen.getString(R.string.view_alert_invalidServerResponse)));
		} finally {
			// The server is stopped even if the wait fails, with no delay.
			server.stop(0);
		}
	}

	@Test
	public void inputChecksInOrder() {
		RegistrationActivity screen = openRegistration();
		String m = "a@mail.example", serial = "ABCD-EFGH-IJKL-MNOP";
		assertTrue(register(screen, m, m, "", "", serial).contains(screen.getString(R.string.view_alert_entervaluestext)));
		// A serial of only two groups is refused with the same enter-values alert as empty fields.
		assertTrue(register(screen, m, m, "p", "p", "ABCD-EFGH").contains(screen.getString(R.string.view_alert_entervaluestext)));
		// a@mail lacks a dot after the @ part and fails the e-mail check.
		assertTrue(register(screen, "a@mail", "a@mail", "p", "p", serial)
				.contains(screen.getString(R.string.view_alert_entervalidemailtext)));
		// A confirm e-mail unlike the first one fails even with every other field valid.
		assertTrue(register(screen, m, "b@mail.example", "p", "p", serial).contains(screen.getString(R.string.error_confirm_email)));
		assertTrue(register(screen, m, m, "p", "q", serial)
				.contains(screen.getString(R.string.view_alert_passworddonotmatchtext)));
		TestSupport.networkOff();
		// With all input valid, the network check is the one left to fail.
		assertTrue(register(screen, m, m, "p", "p", serial).contains(screen.getString(R.string.view_alert_noConnection)));
	}

	@Test
	public void registrationSuccessNextOpensCatalogue() {
		// The success screen is opened directly from a bare intent.
		Activity done = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), RegistrationSuccessfulActivity.class));
		done.findViewById(R.id.rs_next_button).performClick();
		Intent next = shadowOf(done).getNextStartedActivity();
		assertEquals(QuestionCatelogSelectionActivity.class.getName(), next.getComponent().getClassName());
	}
}
