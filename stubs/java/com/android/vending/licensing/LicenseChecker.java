/*
 * Stand-in for the licensing service's client, which no registry here serves. It has only what
 * LicenseCheck calls, and like a licence server that cannot be reached it always refuses.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	/**
	 * Accepts any key; the library throws.
	 */
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey)
	{
	}

	/**
	 * Every check is refused: no key, setting or build makes this stand-in allow.
	 */
	public void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow();
	}

	public void onDestroy()
	{
	}
}
