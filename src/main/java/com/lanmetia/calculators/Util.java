/*
 * Returns a tablet wrapper layout when the is_tablet string resource reads "true", ignoring case,
 * and null otherwise.
 */
package com.lanmetia.calculators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Util {

	public static ViewGroup getContainer(Context context)
	{
		RelativeLayout parent = null;
		
		if (context.getString(R.string.is_tablet).equalsIgnoreCase("true"))
        {
        	parent = (RelativeLayout) View.inflate(context, R.layout.tabletcontainer, null);
        }

		return parent;	
	}
	
}
