package com.obrirex.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.activity.HomeActivity;
import com.obrirex.stubs.WebStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseStatusTaskTest {

	@Test
	public void homeAsksLicenceServerAndShowsItsRefusal() throws Exception {
		WebStandIn.start();
		// Cleared so that last() finds only this test's request.
		WebStandIn.received.clear();
		Context context = TestSupport.signedIn();
		TestSupport.open(new Intent(context, HomeActivity.class));
		String refused = context.getString(R.string.view_alert_invalidServerResponse);
		TestSupport.waitUntil(() -> TestSupport.dialogTexts().contains(refused));
		assertEquals("driver@mail.example", WebStandIn.last("license_status").get("email"));
	}
}
