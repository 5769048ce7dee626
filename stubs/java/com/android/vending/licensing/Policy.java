/* Stand-in for the licensing library's policy type (see LicenseChecker). */
package com.android.vending.licensing;

/**
 * Empty, unlike the library's.
 */
public interface Policy
{
}
