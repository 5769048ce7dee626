/*
 * Computes a Parkland fluid rate from a weight slider and a burned surface area, shown in a dialog
 * when Calculate is pressed. The slider value is always pounds; the unit toggles only change how
 * it is displayed. Surface area comes either from the typed percentage or from the sum of tapped
 * body-region buttons kept in mEnabledButtons, and mManualToggle decides which source
 * getSurfaceArea reads. Subclasses swap the body chart, slider range, wording and region
 * percentages by overriding attachBurnImage, getMaxWeight, getTypeName and getImageArea. onCreate
 * wires views first because every later step reads those fields.
 */
package com.lanmetia.calculators;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ParklandBurn extends Activity {
	private View mParklandView;
	
	//Views for weight
	private SeekBar mSlider;
	private TextView mWeightTextView;
	private ToggleButton mPoundsToggle;
	private ToggleButton mKilogramsToggle;
	
	//Views for manual entry
	private RelativeLayout mManualEntry;
	private EditText mSurfaceAreaTextbox;
	
	//Ui elements
	private ToggleButton mManualToggle;
	private ToggleButton mImageToggle;
	
	private ImageButton mCalculateButton;
	private TextView mSurfaceAreaTotal;
	protected View mBurnImageArea;
	private TextView mTouchInstructions;
	
	//Buttons associated with image
	protected Button mTopBurn;
	protected Button mFrontBurn;
	protected Button mBackBurn;
	protected Button mMidBurn;
	protected Button mLeftArmBurn;
	protected Button mRightArmBurn;
	protected Button mLeftLegBurn;
	protected Button mRightLegBurn;

	/**
	 * Selected region buttons; membership drives both the highlight and getImageArea, and the
	 * click handler's contains check keeps entries unique.
	 */
	protected ArrayList<Button> mEnabledButtons = new ArrayList<Button>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		mParklandView = View.inflate(this, R.layout.parklandburn, Util.getContainer(this));
		setContentView(mParklandView);

		//Instantiate view elements
		attachViewComponents();
		
		//connectSliderToWeight
		connectSliderToWeight();
		
		//Set weight unit and entry mode toggles
		setToggles();
		
		//Set initial weight text
		updateWeightText();
		
		//Bring up dosage dialog
		mCalculateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ParklandBurn.this);
				builder.setTitle("Dosage");
				builder.setMessage(getDosageMessage());
				builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});

				// Create the alert dialog object & show it
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		// The region buttons are looked up inside mBurnImageArea, so the chart must be inflated
		// before attachBurnButtons runs.
		attachBurnImage();
		attachBurnButtons();
		
		updateSurfaceAreaTotalText();
		
		// Enter only hides the keyboard; returning false lets the EditText still handle the key
		// normally.
		mSurfaceAreaTextbox.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = 
						(InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							mParklandView.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	private void updateSurfaceAreaTotalText() {
		mSurfaceAreaTotal.setText(getSurfaceArea() + "%");
	}

	/**
	 * One shared listener toggles each button in and out of mEnabledButtons, restyles it, and
	 * refreshes the total.
	 */
	private void attachBurnButtons() {
		mTopBurn = (Button)mBurnImageArea.findViewById(R.id.TopBurn);
		mFrontBurn = (Button)mBurnImageArea.findViewById(R.id.FrontBurn);
		mBackBurn = (Button)mBurnImageArea.findViewById(R.id.BackBurn);
		mMidBurn = (Button)mBurnImageArea.findViewById(R.id.MidBurn);
		mLeftArmBurn = (Button)mBurnImageArea.findViewById(R.id.LeftArmBurn);
		mRightArmBurn = (Button)mBurnImageArea.findViewById(R.id.RightArmBurn);
		mLeftLegBurn = (Button)mBurnImageArea.findViewById(R.id.LeftLegBurn);
		mRightLegBurn = (Button)mBurnImageArea.findViewById(R.id.RightLegBurn);
		
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				Button b = (Button)v;
				if(mEnabledButtons.contains(b)) {
					mEnabledButtons.remove(b);
					// Color 0 is fully transparent, which removes the selected background.
					b.setBackgroundColor(0);
					b.setTextColor(Color.WHITE);
				}
				else {
					mEnabledButtons.add(b);
					b.setBackgroundResource(R.drawable.burn_button);
					b.setTextColor(Color.BLACK);
				}
				
				updateSurfaceAreaTotalText();
			}
		};
		
		mTopBurn.setOnClickListener(click);
		mFrontBurn.setOnClickListener(click);
		mBackBurn.setOnClickListener(click);
		mMidBurn.setOnClickListener(click);
		mLeftArmBurn.setOnClickListener(click);
		mRightArmBurn.setOnClickListener(click);
		mLeftLegBurn.setOnClickListener(click);
		mRightLegBurn.setOnClickListener(click);
	}

	protected void attachBurnImage() {
		mBurnImageArea = ((ViewStub) findViewById(R.id.AdultBurn)).inflate();
	}

	/**
	 * Slider maximum in pounds; attachViewComponents starts the slider at one fifth of this, so 60
	 * lbs here.
	 */
	protected int getMaxWeight() {
		return 300;
	}
	
	protected String getTypeName() {
		return "adult";
	}

	protected CharSequence getDosageMessage() {
		// Pounds are converted to whole kilograms, multiplied by area percent, then divided by 4;
		// for example, 154 lbs rounds to 70 kg, and at 20% that gives 70*20/4 = 350.0 ml/hr, then
		// 175.0 ml/hr.
		double value = ((Math.round(this.getWeight() / 2.2)) * getSurfaceArea())/4.0;
		DecimalFormat df = new DecimalFormat("0.0");
		
		String val1 = df.format(value);
		String val2 = df.format(value / 2.0);
		
		// Checks run in order: zero weight first, then zero area with manual entry shown, then
		// zero area in image mode, and only otherwise the dosage text.
		return getWeight() == 0 ? "Please adjust the " + getTypeName() + "'s weight using the weight slider" : 
			((getSurfaceArea() == 0 && mManualEntry.getVisibility() == View.VISIBLE) ? "Surface area must be greater than 0%"
					: (getSurfaceArea() == 0 && mManualEntry.getVisibility() != View.VISIBLE ? "Select the " + getTypeName() + "'s burn areas by touching the associated body part" :
					"Give " + val1 + " ml/hr LR for 8 hrs;\nThen give " + val2 +" ml/hr LR over\nthe next 16 hrs."));
	}

	private void setToggles() {
		View.OnClickListener toggleWeight = new View.OnClickListener() {
			public void onClick(View view) {
				// Clicking either toggle checks it and unchecks the other, so exactly one unit
				// stays selected even when the checked one is clicked again.
				mPoundsToggle.setChecked(mPoundsToggle == view);
				mKilogramsToggle.setChecked(mKilogramsToggle == view);
				
				updateWeightText();
			}
		};
		
		mPoundsToggle.setOnClickListener(toggleWeight);
		mKilogramsToggle.setOnClickListener(toggleWeight);	
		
		View.OnClickListener toggleImage = new View.OnClickListener() {
			public void onClick(View view) {
				mImageToggle.setChecked(mImageToggle == view);
				mManualToggle.setChecked(mManualToggle == view);
				
				// Entering image mode clears every highlighted region and replaces the list, so
				// the image total restarts at 0%.
				if(!mManualToggle.isChecked()) {
					mManualEntry.setVisibility(View.GONE);
					
					for(Button b : mEnabledButtons) {
						b.setBackgroundColor(0);
						b.setTextColor(Color.WHITE);
					}
					mEnabledButtons = new ArrayList<Button>();
					mBurnImageArea.setVisibility(View.VISIBLE);
					InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm2.hideSoftInputFromWindow(mParklandView.getWindowToken(), 0);
					mSurfaceAreaTotal.setVisibility(View.VISIBLE);
					mTouchInstructions.setVisibility(View.VISIBLE);
					updateSurfaceAreaTotalText();
				}
				else {
					mManualEntry.setVisibility(View.VISIBLE);
					mBurnImageArea.setVisibility(View.GONE);
					// Entering manual mode empties the box, so getSurfaceArea returns 0 until a
					// value is typed.
					mSurfaceAreaTextbox.setText("");
					mSurfaceAreaTextbox.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mSurfaceAreaTextbox, InputMethodManager.SHOW_FORCED);
					mSurfaceAreaTotal.setVisibility(View.GONE);
					mTouchInstructions.setVisibility(View.GONE);
				}
			}
		};
		
		mImageToggle.setOnClickListener(toggleImage);
		mManualToggle.setOnClickListener(toggleImage);	
	}
	
	private void attachViewComponents() {
		mSlider = (SeekBar)mParklandView.findViewById(R.id.Slider);
		mWeightTextView = (TextView)mParklandView.findViewById(R.id.WeightTextView);
		mPoundsToggle = (ToggleButton)mParklandView.findViewById(R.id.PoundsToggle);
		mKilogramsToggle = (ToggleButton)mParklandView.findViewById(R.id.KilogramsToggle);
		mManualToggle = (ToggleButton)mParklandView.findViewById(R.id.ManualToggle);
		mImageToggle = (ToggleButton)mParklandView.findViewById(R.id.ImageToggle);
		mManualEntry = (RelativeLayout)mParklandView.findViewById(R.id.ManualSurfaceArea);
		mSurfaceAreaTextbox = (EditText)mParklandView.findViewById(R.id.ManualTextbox);
		mCalculateButton = (ImageButton)mParklandView.findViewById(R.id.CalculateDosage);
		mSurfaceAreaTotal = (TextView)mParklandView.findViewById(R.id.SurfaceArea);
		mTouchInstructions = (TextView)mParklandView.findViewById(R.id.TouchInstructions);
		
		mSlider.setMax(getMaxWeight());
		mSlider.setProgress(getMaxWeight() / 5);
	}

	private void connectSliderToWeight() {
		mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateWeightText();
			}
		});	
	}

	protected void updateWeightText() {
		// Kilograms are derived by dividing the pound value by 2.2 and rounding, so 60 on the
		// slider shows as 27 kg.
		String weightText = mPoundsToggle.isChecked() ? 
		Math.round(getWeight()) + " lbs" : Math.round(getWeight() / 2.2) + " kg";			
		mWeightTextView.setText("Weight: " + weightText);
	}

	private double getWeight() {
		return mSlider.getProgress();
	}
	
	/**
	 * In manual mode an empty box gives 0; otherwise typed or summed values above 100 are capped
	 * at 100, so 150 typed becomes 100.
	 */
	private int getSurfaceArea() {
		int amount = 0;
		
		if(mManualToggle.isChecked()) {
			if(mSurfaceAreaTextbox.getText().length() == 0) {
				return 0;
			}
			amount = Integer.parseInt(mSurfaceAreaTextbox.getText().toString());
		}
		else {
			amount = getImageArea();
		}
		
		if(amount > 100) {
			amount = 100;
		}
		return amount;
	}

	/**
	 * Adds a fixed percentage for each selected region; all eight selected sum to exactly 100.
	 */
	protected int getImageArea() {
		int amount = 0;
		
		if(mEnabledButtons.contains(mTopBurn)) {
			amount += 9;
		}
		if(mEnabledButtons.contains(mFrontBurn)) {
			amount += 18;
		}
		if(mEnabledButtons.contains(mBackBurn)) {
			amount += 18;
		}
		if(mEnabledButtons.contains(mMidBurn)) {
			amount += 1;
		}
		if(mEnabledButtons.contains(mRightArmBurn)) {
			amount += 9;
		}
		if(mEnabledButtons.contains(mLeftArmBurn)) {
			amount += 9;
		}
		if(mEnabledButtons.contains(mRightLegBurn)) {
			amount += 18;
		}
		if(mEnabledButtons.contains(mLeftLegBurn)) {
			amount += 18;
		}
		return amount;
	}
}
