/*
 * Parses the medications string resource once as '|'-separated rows and caches the result
 * statically for later callers. If readAll throws, sItems stays null, getItems returns null, and
 * the next call tries to parse again.
 */
package com.lanmetia.calculators;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class PediatricMedications {
	private static List<String[]> sItems;
	
	public static List<String[]> getItems(Context context){
		if(sItems == null) {
			fillList(context);
		}
		return sItems;
	}

	private static void fillList(Context context) {
		String vals = context.getString(R.string.medications);
		
		StringReader stringReader = new StringReader(vals);
		CSVReader csvReader = new CSVReader(stringReader, '|');
		
		try {
			sItems = csvReader.readAll();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
