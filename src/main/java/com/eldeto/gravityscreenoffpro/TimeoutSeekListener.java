/*
 * Maps the timeout slider position to the wake-by-motion timeout and its label, and saves the raw
 * position. The scale grows in steps: minutes, then quarter hours, then hours, then unlimited.
 */
package com.eldeto.gravityscreenoffpro;

import android.widget.SeekBar;

class TimeoutSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityMain activity;

	TimeoutSeekListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Position 0 gives 1500 ms.
		if (progress == 0) {
			activity.timeoutValueText.setText(progress + " min");
			if (activity.gravityService != null)
				activity.gravityService.motionTimeoutMs = 1500;
		}
		// Positions 1 to 15 are whole minutes: 5 gives 300000 ms.
		if (progress > 0 && progress <= 15) {
			activity.timeoutValueText.setText(progress + " min");
			if (activity.gravityService != null)
				activity.gravityService.motionTimeoutMs = progress * 1000 * 60;
		}
		// Positions 16 to 45 count quarter hours starting at 30 minutes. 16 gives 2*15 = 30 min,
		// and 45 gives 465 min, shown as 7 h 45 m.
		if (15 < progress && progress <= 45) {
			int tempProgress = ((progress - 14) * 15);
			int hours = tempProgress / 60;
			int minutes = tempProgress % 60;
			activity.timeoutValueText.setText(hours
					+ " h " + minutes + " m");
			if (activity.gravityService != null)
				activity.gravityService.motionTimeoutMs = (progress - 14) * 1000 * 60 * 15;
		}
		// Positions 46 to 54 are whole hours starting at 8: 46 gives 8 h and 54 gives 16 h.
		if (45 < progress && progress < 55) {
			int tempProgress = ((progress - 38) * 60);
			int hours = tempProgress / 60;
			int minutes = tempProgress % 60;
			activity.timeoutValueText.setText(hours
					+ " h " + minutes + " m");
			if (activity.gravityService != null)
				activity.gravityService.motionTimeoutMs = (progress - 38) * 1000 * 60 * 60;
					}
		// Position 55 shows infinity. The value stays 20000 below Integer.MAX_VALUE, leaving room
		// for the 100 ms added when the CPU wake lock is acquired.
		if (55 == progress) {
			activity.timeoutValueText.setText(""
					+ '\u221E');
			if (activity.gravityService != null)
				activity.gravityService.motionTimeoutMs = Integer.MAX_VALUE
						- 20000;
		}
	
		
		ActivityMain.prefsEditor.putInt(
				"TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS",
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
