/*
 * Runnable that makes the gravity view redraw, so a redraw can be posted to a handler.
 */
package com.eldeto.gravityscreenoffpro;

class ViewInvalidateTask implements Runnable {

    final PhoneXYgravityView view;
    
    ViewInvalidateTask(PhoneXYgravityView view){
    	this.view = view;
    }
 
	public void run() {
		view.invalidate();
	}

}
