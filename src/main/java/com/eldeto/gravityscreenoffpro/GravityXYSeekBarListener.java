/*
 * Applies the tilt-angle seek bar. Each progress change, from the user or from code, updates the
 * degree label, the static GravityService.gravityXyProgress and PhoneXYsettingView.arcSweep,
 * commits SEEKBAR_GRAVITY_XY_PROGRESS, then redraws the view. For progress 45, the label reads 45°
 * and arcSweep becomes 45.
 */
package com.eldeto.gravityscreenoffpro;

import android.widget.SeekBar;

class GravityXYSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final ActivityMain activity;

	GravityXYSeekBarListener(ActivityMain act) {
		activity = act;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.seekBarXYValue.setText(progress + "°");
		
		// Although gravityXyProgress is static, it is set only while a service is bound.
		if (activity.gravityService != null) {
			GravityService.gravityXyProgress = progress;			
		}
		
		PhoneXYsettingView.arcSweep = progress;
		
		ActivityMain.prefsEditor.putInt("SEEKBAR_GRAVITY_XY_PROGRESS", progress);
		ActivityMain.prefsEditor.commit();	
		
        PhoneXYsettingView phoneXYsettingView = (PhoneXYsettingView) activity.findViewById(R.id.phoneXYsettingView);
		phoneXYsettingView.invalidate(); //request onDraw to be called
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
