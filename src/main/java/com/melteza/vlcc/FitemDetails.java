/*
 * Shows one food item's protein, calorie and carb values and lets the user scale them with a
 * quantity seek bar before returning the result. The item name, the three values and a position
 * come from the intent extras; the bar is hidden until a portion radio button is checked, then
 * moved directly below it. Moving the bar relabels the checked button with the new quantity and
 * shifts the three values by a fixed amount per unit. OK passes the edited field texts and the
 * position to Communication's setters and finishes; Delete passes the button's text and the
 * position instead.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class FitemDetails extends Activity {
	TextView fitem;
	EditText pro, cal, carb;
	Button ok, delete;
	/**
	 * Current values as decimal text; they must parse as integers, or Integer.parseInt throws on
	 * the first bar move.
	 */
	String pros, calory, carbs, subtext;
	/**
	 * The quantity last applied to the values, so each change adjusts by the difference rather
	 * than from scratch.
	 */
	int prevValue;
	SeekBar seekBar;
	RadioGroup rg;
	RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
	View rootview;
	LinearLayout ll1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.fitemdetails);

		Intent in = getIntent();
		String item = in.getStringExtra("item");
		calory = in.getStringExtra("calory");
		pros = in.getStringExtra("pro");
		carbs = in.getStringExtra("carb");
		final String pos = in.getStringExtra("pos");

		fitem = (TextView) findViewById(R.id.fitem);
		pro = (EditText) findViewById(R.id.pro);
		cal = (EditText) findViewById(R.id.cal);
		carb = (EditText) findViewById(R.id.carb);

		rg = (RadioGroup) findViewById(R.id.rg);

		ll1 = (LinearLayout) findViewById(R.id.ll1);

		seekBar = (SeekBar) findViewById(R.id.seekBar);

		// setProgress runs before the listener is attached, so it does not change the values; with
		// max 20 the quantity val ranges over 1 to 21.
		seekBar.setProgress(1);
		seekBar.incrementProgressBy(1);
		seekBar.setMax(20);
		// Starts at 2, matching progress 1 plus one, so the first move is measured from the
		// initial position.
		prevValue = seekBar.getProgress() + 1;

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				int val = progress + 1;
				// Needs a checked button, since with none the id is -1 and the lookup returns
				// null; hiding the bar until a check keeps this true.
				RadioButton checked = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
				checked.setText(val + " " + subtext);

				// Adjust the nutrient values by one step per unit the quantity changes
				if (val < prevValue) {
					// Lowering from 5 to 3 gives a difference of 2: protein drops by 4, calories
					// and carbs by 200 each.
					pros = String.valueOf(Integer.parseInt(pros) - 2 * (prevValue - val));
					calory = String.valueOf(Integer.parseInt(calory) - 100 * (prevValue - val));
					carbs = String.valueOf(Integer.parseInt(carbs) - 100 * (prevValue - val));
					pro.setText(pros);
					cal.setText(calory);
					carb.setText(carbs);

				} else if (val > prevValue) {
					// Raising from 2 to 4 adds 4 to protein and 200 each to calories and carbs.
					pros = String.valueOf(Integer.parseInt(pros) + 2 * (val - prevValue));
					calory = String.valueOf(Integer.parseInt(calory) + 100 * (val - prevValue));
					carbs = String.valueOf(Integer.parseInt(carbs) + 100 * (val - prevValue));
					pro.setText(pros);
					cal.setText(calory);
					carb.setText(carbs);
				}
				// Without this the next move would be measured against a stale quantity and apply
				// the same step twice.
				prevValue = val;

			}
		});
		// Detached here so the bar only appears once a portion is picked.
		rg.removeView(seekBar);

		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);
		rb6 = (RadioButton) findViewById(R.id.rb6);

		// Move the seek bar right below the checked radio button
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (rg.getCheckedRadioButtonId() == R.id.rb1) {
					Log.e("cal", "rb1");
					// Drops the first two characters of the label and keeps the rest as the unit
					// text; the label must be at least two characters long.
					subtext = rb1.getText().toString().substring(2);

					rg.removeView(seekBar);
					// Reinserted at child index 1 after removal, i.e. right after the first
					// remaining child; the other branches use indexes 2 to 6 for rb2 to rb6.
					rg.addView(seekBar, 1);
				} else if (rg.getCheckedRadioButtonId() == R.id.rb2) {
					Log.e("cal", "rb2");
					subtext = rb2.getText().toString().substring(2);
					rg.removeView(seekBar);
					rg.addView(seekBar, 2);
				} else if (rg.getCheckedRadioButtonId() == R.id.rb3) {
					Log.e("cal", "rb3");
					subtext = rb3.getText().toString().substring(2);
					rg.removeView(seekBar);
					rg.addView(seekBar, 3);
				} else if (rg.getCheckedRadioButtonId() == R.id.rb4) {
					Log.e("cal", "rb4");
					subtext = rb4.getText().toString().substring(2);
					rg.removeView(seekBar);
					rg.addView(seekBar, 4);
				} else if (rg.getCheckedRadioButtonId() == R.id.rb5) {
					Log.e("cal", "rb5");
					subtext = rb5.getText().toString().substring(2);
					rg.removeView(seekBar);
					rg.addView(seekBar, 5);
				} else if (rg.getCheckedRadioButtonId() == R.id.rb6) {
					subtext = rb6.getText().toString().substring(2);
					rg.removeView(seekBar);
					rg.addView(seekBar, 6);
				}

			}
		});

		// Shows the incoming values before any scaling.
		fitem.setText(item);
		pro.setText(pros);
		cal.setText(calory);
		carb.setText(carbs);

		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the field texts, so values the user typed over the computed ones are what
				// get passed.
				Communication.setProtein(pro.getText().toString());
				Communication.setCalory(cal.getText().toString());
				Communication.setCarbs(carb.getText().toString());
				Communication.setPosition(pos);
				Log.e("pr", pro.getText().toString());
				Communication.setButtonname(null);
				Communication.setFrom("fitem");
				FitemDetails.this.finish();
			}
		});

		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the button's own text as the name, while OK sets null, which is what tells
				// the two outcomes apart.
				Communication.setButtonname(delete.getText().toString());
				Communication.setPosition(pos);
				Communication.setFrom("fitem");
				FitemDetails.this.finish();
			}
		});

	}
}
