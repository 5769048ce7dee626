/*
 * Infant version of the burn calculator: it inflates the infant body chart, caps the slider at 50
 * lbs with a starting value of 10, uses "infant" in prompts, and scores body regions with infant
 * percentages.
 */
package com.lanmetia.calculators;

import android.view.ViewStub;

public class ParklandBurnInfant extends ParklandBurn {
	protected void attachBurnImage() {
		mBurnImageArea = ((ViewStub) findViewById(R.id.InfantBurn)).inflate();
	}
	
	protected int getMaxWeight() {
		return 50;
	}
	
	protected String getTypeName() {
		return "infant";
	}

	/**
	 * All eight regions selected sum to 99 here, so a full image selection yields 99% rather than
	 * 100%.
	 */
	protected int getImageArea() {
		int amount = 0;
		
		if(mEnabledButtons.contains(mTopBurn)) {
			amount += 18;
		}
		if(mEnabledButtons.contains(mFrontBurn)) {
			amount += 16;
		}
		if(mEnabledButtons.contains(mBackBurn)) {
			amount += 16;
		}
		if(mEnabledButtons.contains(mMidBurn)) {
			amount += 1;
		}
		if(mEnabledButtons.contains(mRightArmBurn)) {
			amount += 10;
		}
		if(mEnabledButtons.contains(mLeftArmBurn)) {
			amount += 10;
		}
		if(mEnabledButtons.contains(mRightLegBurn)) {
			amount += 14;
		}
		if(mEnabledButtons.contains(mLeftLegBurn)) {
			amount += 14;
		}
		return amount;
	}
}
