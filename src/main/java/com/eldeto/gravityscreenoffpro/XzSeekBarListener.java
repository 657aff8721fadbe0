package com.eldeto.gravityscreenoffpro;

import android.widget.SeekBar;

class XzSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityMain activity;

    XzSeekBarListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Change the displayed value:
        activity.seekBarGravityXZValue.setText(progress + "\u00B0");

        // Update the angle in the service if it is bound:
        if(activity.gravityService != null) {
            // This static field is updated only while the service is bound. The preference below
            // is written regardless.
            GravityService.gravityXzProgress = progress;
        }

        // The view has no timer, so the new angle shows only after the invalidate() below.
        PhoneXZsettingView.arcSweep = progress;

        // commit() runs synchronously on every progress step while dragging.
        ActivityMain.prefsEditor.putInt("SEEKBAR_GRAVITY_XZ_PROGRESS", progress);
        ActivityMain.prefsEditor.commit();

        // Tell the PhoneXZsettingView to redraw with the new arcSweep value:
        ((PhoneXZsettingView)activity.findViewById(R.id.phoneXZsettingView)).invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }
};
