/*
 * Robolectric tests of the login screen, reached by clicking login on the start screen and opening
 * the recorded intent. Against WebStandIn, a good login leads to the success screen and on to
 * catalogue selection, stores the e-mail and keeps the password out of every requested URL. A
 * wrong password shows the server's message instead. Without a server, the checks made before any
 * request are tried in turn: empty field, malformed e-mail, then no network.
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
import com.obrirex.util.AMGUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity openLogin() {
		Activity start = TestSupport.open(TestSupport.startApp());
		start.findViewById(R.id.login_linear_layout).performClick();
		return TestSupport.open(shadowOf(start).getNextStartedActivity());
	}

	/**
	 * Fills both fields by view id and presses the button; the tests read the result from dialogs,
	 * started intents or stored settings afterwards.
	 */
	private void logIn(LoginActivity login, String email, String password) {
		type(login, R.id.login_email_edit_text, email);
		type(login, R.id.login_password_edit_text, password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void stubAccountLogsInAndLeadsToCatalogue() throws Exception {
		WebStandIn.start();
		LoginActivity login = openLogin();
		logIn(login, "driver@mail.example", "secret123");
		// The login answer arrives asynchronously, so this polls; peek leaves the intent queued
		// for the get below.
		TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("driver@mail.example", AMGUtils.getLoggedUserEmail(login));
		// Every URL WebStandIn recorded is searched for the password.
		assertTrue(WebStandIn.urls.stream().noneMatch(url -> url.contains("secret123")));
		Activity success = TestSupport.open(next);
		success.findViewById(R.id.login_success_next_button).performClick();
		assertEquals(QuestionCatelogSelectionActivity.class.getName(),
				shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerError() throws Exception {
		WebStandIn.start();
		LoginActivity login = openLogin();
		logIn(login, "driver@mail.example", "wrong");
		TestSupport.waitUntil(() -> dialogTexts().contains("E-mail or password is wrong."));

		// Neither a screen change nor a stored e-mail: the logged-in e-mail reads back as an empty
		// string.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", AMGUtils.getLoggedUserEmail(login));
	}

	@Test
	public void inputChecks() {
		LoginActivity login = openLogin();
		// An empty password gives the enter-values alert before the e-mail is looked at.
		logIn(login, "driver@mail.example", "");
		assertTrue(dialogTexts().contains(login.getString(R.string.view_alert_entervaluestext)));
		// driver@mail has no dot after the @ part and is refused as an e-mail.
		logIn(login, "driver@mail", "secret123");
		assertTrue(dialogTexts().contains(login.getString(R.string.view_alert_entervalidemailtext)));
		// Only with valid input does the missing network show, so this check comes last.
		TestSupport.networkOff();
		logIn(login, "driver@mail.example", "secret123");
		assertTrue(dialogTexts().contains(login.getString(R.string.view_alert_noConnection)));
	}
}
