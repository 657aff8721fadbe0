/*
 * Checks that a timeout bar position gives the same label on the screen as delay in the service,
 * both at the edges of each range and at every position of the bar. The second test also checks
 * that moving the bar stores the position and updates the running service.
 */
package com.eldeto.gravityscreenoffpro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The turn-on-by-motion timeout: the bar's positions, their labels and their delays. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutTest {

	@Test
	public void eachRangeMapsAtItsEdges() {
		// Positions -1 and 56 lie outside the bar and give an empty label and the 1500 ms delay,
		// the same delay as position 0.
		int[] positions = { -1, 0, 1, 15, 16, 45, 46, 54, 55, 56 };
		String[] labels = { "", "0 min", "1 min", "15 min", "0 h 30 m", "7 h 45 m", "8 h 0 m", "16 h 0 m", "\u221e", "" };
		int minute = 60000;
		// Between 16 and 46 each step adds 15 minutes, so 16 gives 30 minutes and 45 gives 465
		// minutes (7 h 45 m); from 46 each step adds an hour, from 8 h up to 16 h at 54.
		int[] delays = { 1500, 1500, minute, 15 * minute, 30 * minute, 465 * minute, 480 * minute, 960 * minute, 2147463647, 1500 };
		ActivityMain screen = new Host().launch(0).get();
		for (int i = 0; i < positions.length; i++) {
			assertEquals(labels[i], screen.formatTimeout(positions[i]));
			assertEquals(delays[i], GravityService.settingToDelayMillis(positions[i]));
		}
	}

	@Test
	public void movingTheBarShowsTheStoredLabelAndSetsTheSameDelay() {
		ActivityMain screen = new Host().launch(0).get();
		// Every position from 0 to 55 must show its label, set the service's motionTimeoutMs and
		// store the progress value.
		for (int position = 0; position <= 55; position++) {
			screen.timeoutSeekBar.setProgress(position);
			assertEquals(screen.formatTimeout(position), screen.timeoutValueText.getText().toString());
			assertEquals(GravityService.settingToDelayMillis(position), screen.gravityService.motionTimeoutMs);
			assertEquals(position, ActivityMain.prefs.getInt("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", -1));
		}
	}
}
