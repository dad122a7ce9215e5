/*
 * Full-screen menu that lays out five calculator entries on an arc menu view and opens the
 * matching calculator screen when one is tapped. ITEM_DRAWABLES and ITEM_WORDS are parallel arrays
 * read at the same index. initArcMenu builds one icon-and-label item per drawable and gives it a
 * click listener that chooses the target activity from that index.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melteza.vlcc.lib.ArcMenu1;

public class CalculatorActivity extends Activity {

    Bundle b;

    /**
     * Must match ITEM_WORDS in length and order: initArcMenu loops over the drawables and reads
     * ITEM_WORDS[i], so a shorter word array would throw.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.iw_final, R.drawable.bf_final,
            R.drawable.hr_final, R.drawable.cb_final, R.drawable.bmi_final};
    private static final String[] ITEM_WORDS = {"IDEAL WEIGHT", "BODY FAT", "HEART RATE", "CALORIE BURN", "BMI"};
    String did = "";

    String email = "";
    String name = "";
    String id = "";
    String mobile = "";
    String passwords = "";
    String userid = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        b = savedInstanceState;
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.calculatormenu);
        ArcMenu1 arcMenu = (ArcMenu1) findViewById(R.id.arc_menu);
        initArcMenu(arcMenu, ITEM_DRAWABLES);
    }


    private void initArcMenu(ArcMenu1 menu, int[] itemDrawables) {
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            TextView item = new TextView(this);
            item.setCompoundDrawablesWithIntrinsicBounds(itemDrawables[i], 0, 0, 0);
            item.setText(ITEM_WORDS[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);

            // A final copy of the loop index lets each listener keep its own value; the third item
            // gets 2 and opens HeartRateCalculator.
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        Intent i = new Intent(CalculatorActivity.this, IdealWeight.class);
                        // Each branch passes a "title" extra equal to the item's label.
                        i.putExtra("title", "IDEAL WEIGHT");
                    startActivity(i);
                    } else if (position == 1) {
                        Intent i = new Intent(CalculatorActivity.this, BodyFatCalculator.class);
                        i.putExtra("title", "BODY FAT");
                        startActivity(i);

                    } else if (position == 2) {
                        Intent i = new Intent(CalculatorActivity.this, HeartRateCalculator.class);
                        i.putExtra("title", "HEART RATE");
                        startActivity(i);
                    } else if (position == 3) {
                        Intent i = new Intent(CalculatorActivity.this, CaloriesBurntCalculator.class);
                        i.putExtra("title", "CALORIE BURN");
                        startActivity(i);
                    } else if (position == 4) {
                        Intent i = new Intent(CalculatorActivity.this,BMICalculator.class);
                        i.putExtra("title", "BMI");
                        startActivity(i);
                    }


                }

            });
        }


    }


}
