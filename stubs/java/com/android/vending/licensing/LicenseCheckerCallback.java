/* Stand-in for the licensing library's callback (see LicenseChecker). */
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
	void allow();

	void dontAllow();
}
