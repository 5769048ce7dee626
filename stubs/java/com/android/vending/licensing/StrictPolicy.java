/* Stand-in for the licensing library's strict policy (see LicenseChecker). */
package com.android.vending.licensing;

public class StrictPolicy implements Policy
{
}
