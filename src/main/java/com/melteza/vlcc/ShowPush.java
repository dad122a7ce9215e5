/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.os.Bundle;

public class ShowPush extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
