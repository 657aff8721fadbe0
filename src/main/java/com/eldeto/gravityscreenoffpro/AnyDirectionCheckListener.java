/*
 * Keeps the any-direction checkbox, the bound service and the two angle seek bars in step.
 * Checking the box switches the service to its any-direction delay and proximity listener.
 * Unchecking restores the default delay and re-registers the gravity listener. The choice is saved
 * to preferences either way, even with no service bound, and the seek bars are disabled while
 * any-direction is on.
 */
package com.eldeto.gravityscreenoffpro;

import android.view.View;
import android.widget.CheckBox;

/**
 * On-click listener for the 'any direction' checkbox.
 * Contains the action to perform when the checkbox has been pressed
 */
class AnyDirectionCheckListener implements View.OnClickListener {
    final ActivityMain activity;

    AnyDirectionCheckListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Perform action on clicks
        if (((CheckBox) view).isChecked()) {
            if(activity.gravityService != null) {
                activity.gravityService.anyDirectionEnabled = true;
                activity.gravityService.activeDelayMs = activity.gravityService.anyDirectionDelayMs;
                activity.gravityService.registerProximityListener();
            }

            ActivityMain.prefsEditor.putBoolean("ANY_DIRECTION_CHK_BOX_SET", true);
            // commit() writes synchronously, so the flag is stored before the click handler
            // returns.
            ActivityMain.prefsEditor.commit();
            activity.seekBarGravityXY.setEnabled(false);
            activity.seekBarGravityXZ.setEnabled(false);
        } else {
            if(activity.gravityService != null) {
                activity.gravityService.anyDirectionEnabled = false;
                activity.gravityService.activeDelayMs = activity.gravityService.defaultDelayMs;
                activity.gravityService.unregisterProximityListener();
                // The proximity listener is unregistered first, then the gravity listener is
                // registered for the default mode.
                activity.gravityService.registerGravityListener();
            }

            ActivityMain.prefsEditor.putBoolean("ANY_DIRECTION_CHK_BOX_SET", false);
            ActivityMain.prefsEditor.commit();
            activity.seekBarGravityXY.setEnabled(true);
            activity.seekBarGravityXZ.setEnabled(true);
        }
    }
};
