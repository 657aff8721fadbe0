/*
 * Applies the motion sensitivity seek bar. Every progress change, from the user or from code,
 * shows the number and sets the bound service's keepScreenSensitivity. It also commits
 * KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS. For example, progress 7 shows "7" and stores
 * 7.
 */
package com.eldeto.gravityscreenoffpro;

import android.widget.SeekBar;

class MotionSensitivityListener implements SeekBar.OnSeekBarChangeListener {
	private final ActivityMain activity;

	MotionSensitivityListener(ActivityMain act) {
		activity = act;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.keepSensitivityValueText.setText(Integer
				.toString(progress));
		
		if (activity.gravityService != null)
			activity.gravityService.keepScreenSensitivity = progress;
		
		ActivityMain.prefsEditor.putInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", progress);
		ActivityMain.prefsEditor.commit();
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
