/*
 * Tests the forgot-password screen, reached either from the opening screen or from login. A known
 * e-mail gets a confirmation and its request carries the address, and an unknown e-mail shows the
 * server's error text. Local input checks run before any request is sent. Back returns to
 * whichever screen opened the form.
 */
package com.obrirex.activity;

import static com.obrirex.TestSupport.dialogTexts;
import static com.obrirex.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.stubs.WebStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

	/**
	 * The opening screen from the last openFromStart call; the Back test goes on from it to login.
	 */
	private Activity start;

	private ForgotPasswordActivity openFromStart() {
		start = TestSupport.open(TestSupport.startApp());
		start.findViewById(R.id.forgot_password_button).performClick();
		return TestSupport.open(shadowOf(start).getNextStartedActivity());
	}

	/**
	 * Types the address, taps retrieve and returns the dialog texts at once. That is enough for
	 * the local checks, while server answers arrive later and are awaited.
	 */
	private String send(ForgotPasswordActivity screen, String email) {
		type(screen, R.id.fp_email_edit_text, email);
		screen.findViewById(R.id.retrieve_password_button).performClick();
		return dialogTexts();
	}

	@Test
	public void knownEmailGetsPasswordMail() throws Exception {
		WebStandIn.start();
		ForgotPasswordActivity screen = openFromStart();
		send(screen, "driver@mail.example");
		String sent = screen.getString(R.string.view_register_server_pass_email_send);
		TestSupport.waitUntil(() -> dialogTexts().contains(sent));
		assertEquals("driver@mail.example", WebStandIn.last("resend_password").get("email"));
	}

	@Test
	public void unknownEmailShowsServerError() throws Exception {
		WebStandIn.start();
		send(openFromStart(), "nobody@mail.example");
		TestSupport.waitUntil(() -> dialogTexts().contains("No account with this e-mail address."));
	}

	@Test
	public void inputChecks() {
		ForgotPasswordActivity screen = openFromStart();
		// The empty, malformed and offline cases are checked in turn on the same screen.
		assertTrue(send(screen, "").contains(screen.getString(R.string.view_alert_entervaluestext)));
		assertTrue(send(screen, "driver.mail.example").contains(screen.getString(R.string.view_alert_entervalidemailtext)));
		TestSupport.networkOff();
		// With the network off, even a well-formed address is refused with the no-connection
		// message.
		assertTrue(send(screen, "driver@mail.example").contains(screen.getString(R.string.view_alert_noConnection)));
	}

	@Test
	public void backReturnsToTheOpeningScreen() {
		ForgotPasswordActivity fromStart = openFromStart();
		// Back from this screen starts the opening screen explicitly.
		fromStart.onBackPressed();
		assertEquals(StartApplicationActivity.class.getName(),
				shadowOf(fromStart).getNextStartedActivity().getComponent().getClassName());

		start.findViewById(R.id.login_linear_layout).performClick();
		Activity login = TestSupport.open(shadowOf(start).getNextStartedActivity());
		// The same form opened from login leads back to login instead.
		login.findViewById(R.id.login_forgot_password_button).performClick();
		Activity fromLogin = TestSupport.open(shadowOf(login).getNextStartedActivity());
		fromLogin.onBackPressed();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(fromLogin).getNextStartedActivity().getComponent().getClassName());
	}
}
