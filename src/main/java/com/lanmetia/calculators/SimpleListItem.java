/*
 * Parses a pipe-separated string resource into reference rows, one SimpleListItem per line, and
 * caches them in a static array for the life of the process. getItems fills the cache on its first
 * call and returns the same array afterwards. Fields are assigned by column position, so column
 * order in the resource must match the order used in fillList. The getters only expose those
 * parsed strings.
 */
package com.lanmetia.calculators;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class SimpleListItem {

	private int mIndex;

	private String mAge;
	private String mWeightPounds;
	private String mWeightKilograms;
	private String mLengthInches;
	private String mLengthCentimeters;
	private String mHeartRate;
	private String mRespirations;
	private String mSystolicBP;
	private String mETTubeSize;
	private String mLMASize;
	private String mSuction;
	private String mNasogastric;	
	private String mDefibrillation;
	private String mSynchronizedShock;
	private String mFluidChallenge;

	/**
	 * Shared by all callers; once non-null it is never reloaded, whatever Context is passed later.
	 */
	private static SimpleListItem[] sItems = null;

	public static SimpleListItem[] getItems(Context context) {
		if (sItems == null)
			fillList(context);

		return sItems;
	}

	private static void fillList(Context context) {
		// Fixed capacity: the resource may hold at most 11 lines, and with fewer the trailing
		// entries remain null.
		sItems = new SimpleListItem[11];

		String vals = context.getString(R.string.simple_list_values);
		StringReader sr = new StringReader(vals);
		// Fields are split on '|' rather than commas.
		CSVReader rdr = new CSVReader(sr, '|');

		try {
			List<String[]> rows = rdr.readAll();

			for (int i = 0; i < rows.size(); i++) {
				String[] row = rows.get(i);
				
				sItems[i] = new SimpleListItem();	

				// Line i becomes item i, so the index equals the item's list position in the
				// picker.
				sItems[i].mIndex = i;

				// Each line needs at least 15 fields, columns 0 to 14; a shorter line throws
				// ArrayIndexOutOfBoundsException.
				sItems[i].mAge = row[0];
				sItems[i].mWeightPounds = row[1];
				sItems[i].mWeightKilograms = row[2];
				sItems[i].mLengthInches = row[3];
				sItems[i].mLengthCentimeters = row[4];
				sItems[i].mHeartRate = row[5];
				sItems[i].mRespirations = row[6];
				sItems[i].mSystolicBP = row[7];
				sItems[i].mETTubeSize = row[8];
				sItems[i].mLMASize = row[9];
				sItems[i].mSuction = row[10];
				sItems[i].mNasogastric = row[11];
				
				sItems[i].mDefibrillation = row[12];
				sItems[i].mSynchronizedShock = row[13];
				sItems[i].mFluidChallenge = row[14];
				
			}

		} catch (IOException e) {
			// The array is already assigned, so after a read failure getItems keeps returning the
			// partly filled array and never retries.
			e.printStackTrace();
		}

	}

	public int getIndex() {
		return mIndex;
	}

	public String getAge() {
		return mAge;
	}

	public String getWeightPounds() {
		return mWeightPounds;
	}

	public String getWeightKilograms() {
		return mWeightKilograms;
	}

	public String getLengthInches() {
		return mLengthInches;
	}

	public String getLengthCentimeters() {
		return mLengthCentimeters;
	}

	public String getHeartRate() {
		return mHeartRate;
	}

	public String getRespirations() {
		return mRespirations;
	}

	public String getSystolicBP() {
		return mSystolicBP;
	}
	
	public String getETTubeSize() {
		return mETTubeSize;
	}
	
	public String getLMASize() {
		return mLMASize;
	}
	
	public String getSuction() {
		return mSuction;
	}
	
	public String getNasogastric() {
		return mNasogastric;
	}
	
	public String getDefibrillation() {
		return mDefibrillation;
	}
	
	public String getSynchronizedShock() {
		return mSynchronizedShock;
	}
	
	public String getFluidChallenge() {
		return mFluidChallenge;
	}


}
