package com.lanmetia.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherBase extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        String publicKey = getString(R.string.public_license_key);
        // An empty key string skips the license check and goes straight to media download.
        if(publicKey == null || publicKey.length() <= 0)
        {
			//No license key set: go to the media download screen.
			Intent downloadIntent = new Intent(this, MediaDownload.class);
			startActivity(downloadIntent);
        }
        else
        {
			//Otherwise, go to the license check screen.
			Intent licenseIntent = new Intent(this, LicenseCheck.class);
			startActivity(licenseIntent);
        }
		// Finishes so back does not return to this launcher screen.
		finish();
	}
}
