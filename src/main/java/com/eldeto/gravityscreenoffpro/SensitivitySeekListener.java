/*
 * Shows the turn-on sensitivity slider value, passes it to the bound service and saves it on every
 * change, dragging included. MotionSensorListener divides 50 by this value, so a higher value
 * lowers the shake threshold.
 */
package com.eldeto.gravityscreenoffpro;

import android.widget.SeekBar;

class SensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityMain activity;

	SensitivitySeekListener(ActivityMain activity) {
		this.activity = activity;
	}
	
@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.turnOnSensitivityValueText.setText(Integer.toString(progress));
		if (activity.gravityService != null)
			activity.gravityService.turnOnSensitivity = progress;

		ActivityMain.prefsEditor.putInt(
				"TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS",
				progress);
		ActivityMain.prefsEditor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
