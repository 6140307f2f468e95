/*
 * Builds the colour-set picker from the extras it was started with, then waits for a tap. The tap
 * alone sends a result and ends the screen. pi2 and pi3 are only carried through to that result.
 */
package com.alravik.laxmiaarti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Settings screen started by buttonright. The current choices arrive as key101 to key103. Tapping
 * one of the four colour sets (0 blue, 1 pink, 2 gray, 3 purple) returns it as key1, with key2
 * and key3 sent back as they came, and closes the screen. Back returns no result.
 */
public class preferences extends Activity {

	/**
	 * Slot k holds the button for colour set k, so the loop index doubles as the value returned as
	 * key1.
	 */
	Button[] colourset = new Button[4];
	/**
	 * Copied from the starting intent once in onCreate; a missing key reads as 0.
	 */
	int pi1, pi2, pi3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		Bundle bundle = getIntent().getExtras();
		pi1 = bundle.getInt("key101", 0);
		pi2 = bundle.getInt("key102", 0);
		pi3 = bundle.getInt("key103", 0);
		colourset[0] = (Button) findViewById(R.id.buttonblue);
		colourset[1] = (Button) findViewById(R.id.buttonpink);
		colourset[2] = (Button) findViewById(R.id.buttongray);
		colourset[3] = (Button) findViewById(R.id.buttonpurple);
		for (int k = 0; k < 4; k++) {
			// The anonymous listener may only capture an effectively final copy, so each button
			// keeps its own index rather than the loop variable.
			final int choice = k;
			// The current set is drawn yellow among cyan, as the main screen marks its choices.
			colourset[k].setBackgroundColor(Color.TRANSPARENT);
			// With pi1 outside 0 to 3, no button is yellow.
			colourset[k].setTextColor(k == pi1 ? Color.YELLOW : Color.CYAN);
			colourset[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent result = new Intent();
					Bundle resultExtras = new Bundle();
					resultExtras.putInt("key1", choice);
					resultExtras.putInt("key2", pi2);
					resultExtras.putInt("key3", pi3);
					result.putExtras(resultExtras);
					setResult(RESULT_OK, result);
					finish();
				}
			});
		}
	}
}
