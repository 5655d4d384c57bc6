/*
 * Holds a Lights Out board and toggles a pressed cell together with its in-bounds orthogonal
 * neighbours. A board is made by pressing random cells on an all-off grid, using a Random seeded
 * from the constructor, so the same size and seed always give the same board. Pressing those same
 * cells again turns every light off, and expectedClicks records how many were pressed.
 */
package net.dratevel.lightsout;

import android.util.Log;

import java.util.Random;

public class LightsOutUtil {

	private int size;
	private int seed;
	private boolean[][] lights;
	private int expectedClicks;

	public LightsOutUtil(int size, int seed) {
		super();
		this.size = size;
		this.seed = seed;
		calculateLevel();
	}

	public void lightPressed(int hor, int ver) {
		switchLight(hor, ver);
		if (hor > 0) {
			switchLight(hor - 1, ver);
		}
		if (ver > 0) {
			switchLight(hor, ver - 1);
		}
		if (hor < size - 1) {
			switchLight(hor + 1, ver);
		}
		if (ver < size - 1) {
			switchLight(hor, ver + 1);
		}
	}// end_lightPressed

	private void switchLight(int i, int j) {
		if (lights[i][j]) {
			lights[i][j] = false;
		} else {
			lights[i][j] = true;
		}

	}// end_switchLight

	public boolean getLight(int i, int j) {
		return lights[i][j];
	}

	public void setLights(boolean[][] lights) {
		this.lights = lights;
	}

	public int getExpectedClicks() {
		return expectedClicks;
	}

	public void calculateLevel() {
		float probability = 0.0f;
		if (size == 4) {
			probability = 0.25f;
		} else if (size == 5) {
			probability = 0.20f;
		} else if (size == 6) {
			probability = 0.20f;

		}
		Random random = new Random(seed);
		expectedClicks = 0;
		lights = new boolean[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				// Each press lowers the chance by 0.05 while it is above 0.1, and each skip raises
				// it by 0.02 while it is below 0.4. On size 4, a press at 0.25 drops it to 0.20,
				// and a skip then lifts it to 0.22.
				if (random.nextFloat() < probability) {
					lightPressed(i, j);
					expectedClicks++;
					if(probability > 0.1){
						probability -=0.05f;
					}
				} else{
					if(probability < 0.4){
						probability +=0.02f;
					}
				}
			}
		}
		Log.d("EC", String.valueOf(expectedClicks));
	}// end_calculateLevel

}
