/*
 * Runs a licence check at start-up with StrictPolicy and the public key string resource. On an
 * allowed answer it hands over to Registration; on a refused one it shows a dialog whose only
 * button closes the screen. The checker is kept in a field so that onDestroy can release it.
 */
package com.lanmetia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.StrictPolicy;

/**
 * Checks this copy's licence with the public key from resources. Only an allowed copy goes on to
 * registration; a refused one can only close the app.
 */
public class LicenseCheck extends Activity
{
	private LicenseChecker mChecker;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mChecker = new LicenseChecker(this, new StrictPolicy(), getString(R.string.public_license_key));
		mChecker.checkAccess(new LicenseCheckerCallback()
		{
			public void allow()
			{
				startActivity(new Intent(LicenseCheck.this, Registration.class));
				// Finishing here means Back from Registration does not return to this screen.
				finish();
			}

			public void dontAllow()
			{
				// Because the dialog is not cancelable, neither Back nor a tap outside dismisses
				// it. Close, which finishes the activity, is the only way out, and nothing is
				// started.
				new AlertDialog.Builder(LicenseCheck.this)
						.setTitle("Not licensed")
						.setMessage("This copy of the application is not licensed.")
						.setCancelable(false)
						.setPositiveButton("Close", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						}).show();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// Releases the checker before the activity is torn down.
		mChecker.onDestroy();
		super.onDestroy();
	}
}
