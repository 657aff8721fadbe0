/*
 * Builds the settings screen for a sensor-driven screen on/off service. It reads a private
 * "settings" preferences file, copies each stored value into a check box, toggle or seek bar, and
 * gives each widget its own listener object. onCreate loads the saved language before inflating
 * the layout, writes defaults on the first run, asks for device-admin rights when they are
 * missing, and starts and binds GravityService when the toggle preference is on. onStart binds and
 * onStop unbinds through one ServiceConnection, while onResume registers four broadcast receivers
 * that onPause unregisters. The static prefs and prefsEditor are the state that the options menu,
 * the default reset and the language switch all write through.
 */
package com.eldeto.gravityscreenoffpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Locale;

/**
 * Holds a reference to every settings widget plus the service binding state. findViews fills the
 * widget fields, and the bind methods fill them again, so both must run before setDefaultSettings
 * or loadSettings touch any widget.
 */
public class ActivityMain extends Activity {
	
	/**
	 * Static, so every instance of this activity and any class in the package share one
	 * preferences object; it is reassigned on each onCreate.
	 */
	public static SharedPreferences prefs;
	/**
	 * Every write in this class is followed by commit(), which saves synchronously on the calling
	 * thread, so a value is on disk before the service is asked to reload.
	 */
	public static SharedPreferences.Editor prefsEditor;
	
	SeekBar seekBarGravityXY;			/*seekbar for XY*/
	SeekBar seekBarGravityXZ;			/*seekbar for XZ*/
	TextView seekBarXYValue;				/*seekbar XY text header*/
	TextView seekBarGravityXZValue;		/*seekbar XZ text header*/
	SeekBar timeoutSeekBar;
	TextView timeoutValueText;
	TextView keepSensitivityValueText;
	SeekBar keepSensitivitySeekBar;
	TextView turnOnSensitivityValueText;
	SeekBar turnOnSensitivitySeekBar;
	
	Dialog aboutDialog;
	Dialog welcomeDialog;
	
	CheckBox bootCheckBox;
	CheckBox headsetCheckBox;
	
	/**
	 * A new receiver is created on each onResume and unregistered in onPause.
	 */
	private BroadcastReceiver shakeReceiver;
	BroadcastReceiver headsetReceiver;
	
	/**
	 * The locale most recently applied by applyLanguage.
	 */
	Locale locale;
	
	private IntentFilter shakeFilter;
	private IntentFilter noGravitySensorFilter;	
	private IntentFilter noProximityFilter;
	private BroadcastReceiver noGravitySensorReceiver;
	private BroadcastReceiver noProximityReceiver;
	
	IntentFilter headsetFilter;
	/**
	 * Built once in onCreate and reused by startService and by every stopService call in the menu.
	 */
	Intent serviceIntent;				/*intent for servicecreation*/
	/**
	 * Every use below checks for null, so the settings code also runs while no service reference
	 * is held.
	 */
	GravityService gravityService = null;
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	/**
	 * Read by setDefaultSettings, which turns the booster option on by default only above SDK 15.
	 */
	int sdkVersion;
	/**
	 * Set when bindService is requested and cleared after unbinding. It guards unbindService,
	 * which throws IllegalArgumentException for a connection that is not registered.
	 */
	boolean serviceBound = false; 
	KeyguardManager keyguardManager;
	
	private int defaultFlag = 1;
	ToggleButton sensorToggleButton;	/*toggle button for service starting and stopping */
	
	CheckBox anyDirectionCheckBox;	/*checkbox for all directions*/
	CheckBox lyingFaceUpCheckBox;
	CheckBox turnOnByProximityCheckBox;
	CheckBox turnOnByMotionCheckBox;
	CheckBox falseTurnOnCheckBox;
	CheckBox handAndCarCheckBox;
	CheckBox keepOnByMotionCheckBox;
	CheckBox keepOnBoosterCheckBox;
	
	CheckBox proximityAlternativelyCheckBox;
	CheckBox timeoutAlternativelyCheckBox;
	CheckBox vibrationCheckBox;
	CheckBox proximityCheckBox;
	CheckBox notificationCheckBox;
	CheckBox screenLockCheckBox;
	
	Button closeButton;
	Button menuButton;
	Button uninstallButton;
	
	/**
	 * The device-admin request from onCreate uses request code 0, and its outcome is not read
	 * here; admin status is checked again on each onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences must exist before loadLanguage, which reads the saved language from them.
		prefs = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The locale is applied before setContentView so that the layout inflates with the chosen
		// language's strings.
		loadLanguage();
		setContentView(R.layout.activity_main_layout);
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		Log.i("ActivityMain", "On Create .....");
		// findViews fills the widget fields first. The bind calls below look up the same views
		// again and attach one listener to each.
		findViews();
		serviceIntent = new Intent(getApplicationContext(), GravityService.class);
		
		bindToggleButton(); 
		bindCloseButton();
		
		bindAnyDirectionCheckBox();
		bindTurnOnByProximityCheckBox();
		bindTurnOnByMotionCheckBox();
		
		bindFalseTurnOnCheckBox();
		bindHandAndCarCheckBox();
		bindTimeoutSeekBar();
		bindSensitivitySeekBar();
		bindKeepScreenOnCheckBox();
		bindKeepSensitivitySeekBar();
		bindBoosterCheckBox();
		
		bindProximityAlternativelyCheckBox();
		bindTimeoutAlternativelyCheckBox();
		bindVibrationCheckBox();
		bindProximityCheckBox();
		
		bindNotificationCheckBox();
		bindBootCheckBox();
		bindScreenLockCheckBox();
		bindSeekBarGravityXZ();
		bindSeekBarGravityXY();
		
		bindUninstallButton();
		bindMenuButton();
		
		bindHeadsetCheckBox();
		registerHeadsetReceiver();
		bindLyingFaceUpCheckBox();
		
		//***DEVICE ADMIN OBJECTS***
		devicePolicyManager = 
				(DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Names the admin receiver so that isAdminActive and the system add-admin screen refer to
		// the same component.
		adminComponent = new ComponentName(this, DeviceManagerReceiver.class);
			
		if (!devicePolicyManager.isAdminActive(adminComponent)) { 
			// If device admin is not yet activated, redirect the user to the settings screen.
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			// The system screen shows this component with the explanation text, and its result
			// returns to onActivityResult with request code 0.
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Please, press activate, because it's neccesary for turning the screen on / off automatically.");
			startActivityForResult(intent, 0);
		}
		
		// The key defaults to true, so a missing preferences file counts as a first run;
		// setDefaultSettings then stores it as false. Defaults are written before loadSettings so
		// that the widgets show them.
		if(prefs.getBoolean("FIRST_TIME_RUN_SET", true)) { //load default settings first time
			setDefaultSettings();
			updateVersionCode();
			// Posted to a Handler on the main thread, so the welcome dialog opens one second after
			// onCreate has returned.
			Runnable runnable = new ShowWelcomeDialogRunnable(this);
			new Handler().postDelayed(runnable, 1000);
		}
		
		// Runs on every creation, after any first-run defaults, so the widgets always show the
		// stored values.
		loadSettings();
		
		//send broadcast
		Intent intent = new Intent("com.eldeto.gravityscreenoffpro.PRO_VERSION_STARTED");
		// Sends a package-specific action on each creation of this activity.
		sendBroadcast(intent);
		
		// The default here is false, so the service is started only when the toggle was saved as
		// on. A started service keeps running after the binding ends.
		if (prefs.getBoolean("TOGGLE_BTN_CHK_BOX_SET", false)) {
			startService(serviceIntent);
			// onStart runs next and binds again under the same condition, passing the same
			// ServiceConnection object both times.
			bindGravityService();
		}
		
		keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) { //settings menu
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_activity, menu); //menu defined in XML
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Determine which menu item was pressed
		boolean returnValue = true;
		Intent intent;
		Uri uri;
		switch (item.getItemId()) {			
			case R.id.menu_about:
				showAboutDialog();
				break;
			case R.id.menu_rate:
				// Opens the store page through an ACTION_VIEW intent. If no app can handle it, the
				// exception is only logged.
				uri = Uri.parse("market://details?id=com.eldeto.gravityscreenoffpro");
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,uri));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case R.id.menu_faq:				
				uri = Uri.parse("http://forum.xda-developers.com/showpost.php?p=40102037&postcount=3");
				startActivity(new Intent(Intent.ACTION_VIEW,uri));
				break;
			case R.id.menu_feedback:
				// Builds an email intent with the message/rfc822 type so that the chooser offers
				// mail apps. The body begins with the settings dump from buildDeveloperInfo.
				intent = new Intent(android.content.Intent.ACTION_SEND);				
				String developerInfo = buildDeveloperInfo();
				intent.setType("message/rfc822");				
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@developer.example" });
				intent.putExtra(Intent.EXTRA_SUBJECT, "feedback - Gravity Screen Pro v1.73.3");
				intent.putExtra(Intent.EXTRA_TEXT, developerInfo + "Hi, \n\n\n <If you report a bug, please explain the issue in details. > ");				
				try {
				    startActivity(Intent.createChooser(intent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}				
				
				break;
			
			// Each language item saves and applies the locale and starts a fresh ActivityMain,
			// then stops the service, unbinds and finishes this instance. The new instance's
			// onCreate starts the service again when the toggle preference is on.
			case R.id.menu_language_english:
				setLanguage("en");
				stopService(serviceIntent);
				unbindGravityService();
				finish();
				
				break;
			case R.id.menu_language_czech:
				setLanguage("cz");
				stopService(serviceIntent);
				unbindGravityService();
				finish();
				
				break;
			case R.id.menu_language_french:
				setLanguage("fr");
				stopService(serviceIntent);
				unbindGravityService();
				finish();
				
				break;
			case R.id.menu_language_german:
				setLanguage("de");
				stopService(serviceIntent);
				unbindGravityService();
				finish();
				
				break;
			case R.id.menu_language_italian:
				setLanguage("it");
				stopService(serviceIntent);
				unbindGravityService();
				finish();

				break;
			case R.id.menu_language_polish:
				setLanguage("pl");
				stopService(serviceIntent);
				unbindGravityService();
				finish();

				break;
			case R.id.menu_language_brazilian:
				setLanguage("pt-rBR");
				stopService(serviceIntent);
				unbindGravityService();
				finish();

				break;
			case R.id.menu_language_russian:
				setLanguage("ru");
				stopService(serviceIntent);
				unbindGravityService();
				finish();

				break;			
			case R.id.menu_language_spanish:
				setLanguage("es");
				stopService(serviceIntent);
				unbindGravityService();
				finish();

				break;			
			// Rewrites every preference and refreshes the widgets from the new values. If a
			// service reference is held, the service then reloads its settings and unregisters its
			// proximity listener.
			case R.id.menu_default:	
				setDefaultSettings();
				loadSettings();
				if (gravityService != null) {
					gravityService.loadSettings();	
					gravityService.unregisterProximityListener();
				}
				
				break;
			case R.id.menu_uninstall: showUninstallDialog();	
				
				break;
			default: returnValue = super.onOptionsItemSelected(item);
				break;	
		}		
		return returnValue;
	}
	
	/**
	 * Asks for confirmation before uninstalling; both button handlers are constructed with this
	 * activity.
	 */
	final void showUninstallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to uninstall?")
		.setPositiveButton("Yes", new UninstallDialogListener(this))
		.setNegativeButton("No", new CancelUninstallDialogListener(this));
		final AlertDialog alert = builder.create();
		alert.setTitle("Uninstalling");
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}
	
	/**
	 * Stores the installed version code only when it is greater than the stored value (0 if none
	 * is stored), so the stored code never goes down. Runs on first run, right after
	 * setDefaultSettings.
	 */
	private void updateVersionCode() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		int versionCode = packageInfo.versionCode;

		if (versionCode > prefs.getInt("VERSION_CODE", 0)) {
			prefsEditor.putInt("VERSION_CODE", versionCode);
			prefsEditor.commit();
		}
	}
	
	/**
	 * Writes a default for each known key, committing after each put, then pushes those values
	 * into the widgets. It calls setChecked and setProgress directly, so findViews must have run
	 * first; onCreate and the reset menu item both keep that order.
	 */
	private void setDefaultSettings() {
		//set default settings if there are no shared preferences
		String deviceModel = android.os.Build.MODEL;
		
		prefsEditor.putBoolean("TOGGLE_BTN_CHK_BOX_SET", true);
		prefsEditor.commit();
		prefsEditor.putInt("SEEKBAR_GRAVITY_XY_PROGRESS", 60);
		prefsEditor.commit();
		prefsEditor.putInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 35);
		prefsEditor.commit();
		prefsEditor.putBoolean("ANY_DIRECTION_CHK_BOX_SET", false);
		prefsEditor.commit();		
		prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", false);
		prefsEditor.commit();
		prefsEditor.putBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
		prefsEditor.commit();
		
		prefsEditor.putBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("FALSE_TURN_ON_PROTECTION", false);
		prefsEditor.commit();
		prefsEditor.putBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false);
		prefsEditor.commit();
		prefsEditor.putInt("TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS",15);
		prefsEditor.commit();
		prefsEditor.putBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
		prefsEditor.commit();
		// The keep-on sensitivity bar is set here from any stored value, using a fallback that
		// depends on the model string; the stored value is then overwritten on the following
		// lines.
		if (deviceModel.contentEquals("HTC One X")) {
			keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 20));
			keepSensitivityValueText.setText("20 ");
		}
		else if (deviceModel.contentEquals("HTC6500LVW")) {
			keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 10));
			keepSensitivityValueText.setText("10 ");
		}
		else {
			keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 50));
			keepSensitivityValueText.setText( 50 + " ");
		}
		
		prefsEditor.putInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 50);
		prefsEditor.commit();
		prefsEditor.putBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", false);
		prefsEditor.commit();
		prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", false);
		prefsEditor.commit();
		prefsEditor.putBoolean("FLAG_VIBRATION", false);
		prefsEditor.commit();
		prefsEditor.putBoolean("NOTIFICATION_CHK_BOX_SET", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("FLAG_NOTIFICATION_LOW_PRIORITY_ENEBLED", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true);
		prefsEditor.commit();		
		// The booster defaults to on only above SDK 15: SDK 16 gives true, SDK 15 gives false.
		boolean isBtnChked = true;
		if(sdkVersion > 15) {
			isBtnChked = true;
		} else {
			isBtnChked = false;
		}
		prefsEditor.putBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", isBtnChked);
		prefsEditor.commit();
		prefsEditor.putBoolean("HEADSET_CHK_BOX_SET", false);
		prefsEditor.commit();
		
		prefsEditor.putBoolean("ON_BOOT_CHK_BOX_SET", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("NO_LOCK_CHK_BOX_SET", false);
		prefsEditor.commit();
		// Storing false here is what stops onCreate from treating later launches as a first run.
		prefsEditor.putBoolean("FIRST_TIME_RUN_SET", false);
		prefsEditor.commit();
		// Clearing this flag means onResume no longer greys out the two proximity check boxes.
		prefsEditor.putBoolean("NO_PROXIMITY_SENSOR_FOUND", false);
		prefsEditor.commit();
		prefsEditor.putBoolean("IS_PAUSED", false);
		prefsEditor.commit();
		
		// From here on, each widget reads back the value just committed, so the default arguments
		// in these calls apply only to keys not written above.
		this.sensorToggleButton.setChecked(prefs.getBoolean("TOGGLE_BTN_CHK_BOX_SET", true));
		this.anyDirectionCheckBox.setChecked(prefs.getBoolean("ANY_DIRECTION_CHK_BOX_SET", false));
		this.lyingFaceUpCheckBox.setChecked(prefs.getBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", false));
		this.turnOnByProximityCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true));
		this.turnOnByMotionCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true));
		this.proximityAlternativelyCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", false));
		
		this.keepOnByMotionCheckBox.setChecked(prefs.getBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true));		
		this.keepOnBoosterCheckBox.setChecked(prefs.getBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", isBtnChked));
		
		// No default is written for the timeout key, so this bar shows 10 unless an earlier value
		// is already stored.
		this.timeoutSeekBar.setProgress(prefs.getInt("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 10));
		
		// Two specific device model strings get a keep-on sensitivity default of 20 or 10, and any
		// other model gets 50. The value is committed before setProgress reads it back, so the
		// widget shows the stored number.
		if (deviceModel.contentEquals("HTC One X")) {
			prefsEditor.putInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 20);
			prefsEditor.commit();
			
			keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 20));			
			keepSensitivityValueText.setText("20 ");
		}
		else if (deviceModel.contentEquals("HTC6500LVW")) {
			prefsEditor.putInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 10);
			prefsEditor.commit();
			
			keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 10));			
			keepSensitivityValueText.setText("10 ");
		}
		else {
			prefsEditor.putInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 50);
			prefsEditor.commit();
			
			keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 50));			
			keepSensitivityValueText.setText( 50 + " ");
		}
		
		this.turnOnSensitivitySeekBar.setProgress(prefs.getInt("TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 15));
		
		// The labels use the same 60 and 35 written above, each followed by a degree sign.
		this.seekBarXYValue.setText( 60 + "\u00B0");
		this.seekBarGravityXZValue.setText(35 + "\u00B0");
		
		this.timeoutValueText.setText(formatTimeout(prefs.getInt("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 10)));
		this.keepSensitivityValueText.setText(50 + " ");
		
		this.timeoutAlternativelyCheckBox.setChecked(prefs.getBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", false));
		this.vibrationCheckBox.setChecked(prefs.getBoolean("FLAG_VIBRATION", false));
		this.notificationCheckBox.setChecked(prefs.getBoolean("NOTIFICATION_CHK_BOX_SET", true));
		this.proximityCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true));
		this.headsetCheckBox.setChecked(prefs.getBoolean("HEADSET_CHK_BOX_SET", false));
		this.bootCheckBox.setChecked(prefs.getBoolean("ON_BOOT_CHK_BOX_SET", true));
		this.screenLockCheckBox.setChecked(prefs.getBoolean("NO_LOCK_CHK_BOX_SET", false));
		this.falseTurnOnCheckBox.setChecked(prefs.getBoolean("FALSE_TURN_ON_PROTECTION", false));
		this.handAndCarCheckBox.setChecked(prefs.getBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false));
		
		this.seekBarGravityXY.setProgress(prefs.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 60));
		// The service's static angle fields are updated only while a service reference is held.
		if (gravityService != null) GravityService.gravityXyProgress = prefs.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 60); 
		this.seekBarGravityXZ.setProgress(prefs.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 35));
		if (gravityService != null) GravityService.gravityXzProgress = prefs.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 35);
		
		// The angle seek bars can be used only while the any-direction option is off.
		if(!this.anyDirectionCheckBox.isChecked()){
			this.seekBarGravityXY.setEnabled(true);
			this.seekBarGravityXZ.setEnabled(true);	
		} else {
			this.seekBarGravityXY.setEnabled(false);
			this.seekBarGravityXZ.setEnabled(false);
		}
		
		// Both headset-mode proximity flags default to true. setHeadsetModeEnabled shows them on
		// the proximity check boxes while headset mode is active.
		prefsEditor.putBoolean("FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true);
		prefsEditor.commit();
	}
	
	/**
	 * Copies the stored values into every widget, then sets enabled states from the check boxes it
	 * has just set. After setDefaultSettings, every key read here exists except the timeout key,
	 * so the fallback values apply only when a key is absent.
	 */
	private void loadSettings() {
		
		sensorToggleButton.setChecked(prefs.getBoolean("TOGGLE_BTN_CHK_BOX_SET", true));
		anyDirectionCheckBox.setChecked(prefs.getBoolean("ANY_DIRECTION_CHK_BOX_SET", false));
		lyingFaceUpCheckBox.setChecked(prefs.getBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", true));
		turnOnByProximityCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true));
		proximityAlternativelyCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", true));
		
		timeoutAlternativelyCheckBox.setChecked(prefs.getBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", false));
		vibrationCheckBox.setChecked(prefs.getBoolean("FLAG_VIBRATION", false));
		notificationCheckBox.setChecked(prefs.getBoolean("NOTIFICATION_CHK_BOX_SET", true));
		
		keepOnBoosterCheckBox.setChecked(prefs.getBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", false));
		proximityCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true));
		headsetCheckBox.setChecked(prefs.getBoolean("HEADSET_CHK_BOX_SET", false));
		bootCheckBox.setChecked(prefs.getBoolean("ON_BOOT_CHK_BOX_SET", true));
		screenLockCheckBox.setChecked(prefs.getBoolean("NO_LOCK_CHK_BOX_SET", false));
		
		turnOnByMotionCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false));
		falseTurnOnCheckBox.setChecked(prefs.getBoolean("FALSE_TURN_ON_PROTECTION", false));
		handAndCarCheckBox.setChecked(prefs.getBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false));
		
		// The angle bars are disabled while any direction is accepted.
		if(!anyDirectionCheckBox.isChecked()){
			seekBarGravityXY.setEnabled(true);
			seekBarGravityXZ.setEnabled(true);			
		} else {
			seekBarGravityXY.setEnabled(false);
			seekBarGravityXZ.setEnabled(false);
		}
		
		// The timeout bar, the turn-on sensitivity bar and both protection options follow the
		// turn-on-by-motion box, which was set from preferences above.
		timeoutSeekBar.setEnabled(turnOnByMotionCheckBox.isChecked());
		turnOnSensitivitySeekBar.setEnabled(turnOnByMotionCheckBox.isChecked());
		falseTurnOnCheckBox.setEnabled(turnOnByMotionCheckBox.isChecked());
		handAndCarCheckBox.setEnabled(turnOnByMotionCheckBox.isChecked());
		
		// Set before the two lines below read isChecked to enable the keep-on sensitivity bar and
		// the booster.
		keepOnByMotionCheckBox.setChecked(prefs.getBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true));
		
		keepSensitivitySeekBar.setEnabled(keepOnByMotionCheckBox.isChecked());
		keepOnBoosterCheckBox.setEnabled(keepOnByMotionCheckBox.isChecked());
		
		// setProgress calls the attached change listener when the value changes, because the bind
		// methods attached the listeners earlier in onCreate.
		timeoutSeekBar.setProgress(prefs.getInt("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 10));
		keepSensitivitySeekBar.setProgress(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 55));
		turnOnSensitivitySeekBar.setProgress(prefs.getInt("TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 15));
		
		// A stored 60 shows as 60 followed by a degree sign; the value is 70 when the key is
		// absent.
		seekBarXYValue.setText( prefs.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 70) + "\u00B0");
		seekBarGravityXZValue.setText( prefs.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 45) + "\u00B0");
		
		timeoutValueText.setText(formatTimeout(prefs.getInt("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 10)));
		keepSensitivityValueText.setText(prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 55) + " ");
		
		this.seekBarGravityXY.setProgress(prefs.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 70));
		if (gravityService != null) GravityService.gravityXyProgress = prefs.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 70);
		this.seekBarGravityXZ.setProgress(prefs.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 45));
		if (gravityService != null) GravityService.gravityXzProgress = prefs.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 45);
		
		// Runs last so that headset mode can disable controls that the lines above enabled;
		// passing false disables them.
		if (gravityService != null) {
			if (gravityService.headsetMode) this.setHeadsetModeEnabled(false);
		}
	}
	
	/**
	 * Creates the receiver only once but builds a new filter on each call. onPause unregisters it
	 * and onResume calls this again.
	 */
	public void registerHeadsetReceiver() {
		headsetFilter = new IntentFilter("com.eldeto.gravityscreenoffpro.HEADSET_CONNECTED");
		if (headsetReceiver == null) headsetReceiver = new HeadsetReceiver(this);
		registerReceiver(headsetReceiver, headsetFilter);
	}
	
	public void bindHeadsetCheckBox() {
		headsetCheckBox = (CheckBox)findViewById(R.id.checkBoxHeadset);
		headsetCheckBox.setOnClickListener(new HeadsetClickListener(this));
	}
	
	public void bindBootCheckBox() {
		bootCheckBox = (CheckBox)findViewById(R.id.checkBoxBoot);
		bootCheckBox.setOnClickListener(new BootClickListener(this));
	}
	
	public void bindToggleButton() {
		sensorToggleButton = (ToggleButton) findViewById(R.id.toggleButton_SensorService);
		sensorToggleButton.setOnClickListener(new ServiceToggleListener(this));
	}
	
	/**
	 * Creates a new receiver on each call, so the field holds the one registered most recently,
	 * and onPause unregisters that one.
	 */
	public void registerNoGravitySensorReceiver() {
		noGravitySensorFilter = new IntentFilter("com.eldeto.gravityscreenoffpro.NO_GRAVITY_SENSOR_FOUND");
		noGravitySensorReceiver = new NoGravitySensorReceiver(this);
		registerReceiver(noGravitySensorReceiver, noGravitySensorFilter);
	}
	
	/**
	 * Same pattern as the gravity-sensor receiver: a new instance on each onResume, released in
	 * onPause.
	 */
	public void registerNoProximityReceiver() {
		noProximityFilter = new IntentFilter("com.eldeto.gravityscreenoffpro.NO_PROXIMITY_SENSOR_FOUND");
		noProximityReceiver = new NoProximitySensorReceiver(this);
		registerReceiver(noProximityReceiver, noProximityFilter);
	}
	
	/**
	 * Builds a new dialog on every call and replaces the field. The OK button's listener and the
	 * read-more button's listener are both constructed with this activity.
	 */
	void showAboutDialog() {
		aboutDialog = new Dialog(this, R.style.styleDialog);
		aboutDialog.setContentView(R.layout.menu_dialog_about);
		aboutDialog.setTitle(R.string.about_dialog_text_title);
		aboutDialog.setCancelable(true);
		Button okButton = (Button) aboutDialog.findViewById(R.id.ButtonOK);
		okButton.setOnClickListener(new DismissAboutDialogListener(this));
		Button readMoreButton = (Button) aboutDialog.findViewById(R.id.ButtonReadMore);
		readMoreButton.setOnClickListener(new MarketLinkClickListener(this));
		aboutDialog.show();
	}
	
	/**
	 * Reached from the delayed runnable posted on the first run.
	 */
	void showWelcomeDialog() {
		welcomeDialog = new Dialog(this, R.style.styleDialog);
		welcomeDialog.setContentView(R.layout.dialog_welcome);
		welcomeDialog.setTitle(R.string.welcome_dialog_pro_version_text_title);
		welcomeDialog.setCancelable(true);
		Button okButton = (Button) welcomeDialog.findViewById(R.id.ButtonOK);
		okButton.setOnClickListener(new DismissWelcomeDialogListener(this));
		welcomeDialog.show();
	}

	public void loadLanguage() {
		// The value "default" means no language was chosen, so the system locale is left as it is.
		String languageToLoad = prefs.getString("LANGUAGE_SELECTED", "default");
		if(!languageToLoad.equals("default")) applyLanguage(languageToLoad);
	}
	
	/**
	 * Returns a plain-text dump of the model, SDK level, version code and each setting for the
	 * feedback email. The whole string is built inside the try, so if the package lookup fails the
	 * method returns an empty string, not a partial dump.
	 */
	String buildDeveloperInfo() {
		String developerPart = "";
		try {
			// The timeout line reports GravityService.settingToDelayMillis of the stored seek bar
			// value, not the raw progress.
			developerPart = "\n --------- FOR DEVELOPER ------ " + "\n" +
					"\nMODEL NR = " + android.os.Build.MODEL +
					"\n currentApiVersion = " + android.os.Build.VERSION.SDK_INT +
					"\n VERSION CODE =" + getPackageManager().getPackageInfo(getPackageName(),0).versionCode +
					"\n\n --- APP SETTINGS ---" + 
					"\n\n angleYX = " + prefs.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 0) +
					"\nANY DIRECTION = " + prefs.getBoolean("ANY_DIRECTION_CHK_BOX_SET", true) +
					"\n\n" + "angleXZ = " + prefs.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 0) + 
					"\nTURN SCREEN OFF IF LYING ON TABLE FACE UP = " + prefs.getBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", true) + 			
					"\n\nTURN SCREEN OFF BY PROXIMITY = " + prefs.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true) +
					"\nTURN SCREEN ON BY PROXIMITY = "+prefs.getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true) + 
					"\n\nTURN SCREEN ON BY MOTION = " + 
					prefs.getBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true) +
					"\nTURN SCREEN ON BY MOTION TIMEOUT SEEKBAR PROGRESS = " + GravityService.settingToDelayMillis(prefs.getInt
					("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 1)) +
					"\nTURN SCREEN ON BY MOTION SENSITIVITY SEEKBAR PROGRESS = " + prefs.getInt("TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 25) +
					"\nFALSE TURN ON PROTECTION IN POCKET = "+ prefs.getBoolean("FALSE_TURN_ON_PROTECTION", false) +
					"\nFALSE TURN ON PROTECTION IN HAND AND CAR = "+ prefs.getBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false) +				
					"\n\nKEEP SCREEN ON BY MOTION = " +
					prefs.getBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false) +
					"\nKEEP SCREEN BY MOTION SENSITIVITY SEEKBAR PROGRESS = " + prefs.getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 15) +
					"\nKEEP SCREEN ON BY MOTION BOOSTER = " + 
					prefs.getBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", false) +					
					"\n\nTURN SCREEN BY PROXIMITY ALTERNATIVELY = " + prefs.getBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", true) +
					"\nTURN SCREEN OFF BY TIMEOUT ALTERNATIVELY = " + prefs.getBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", false) +
					"\n\nVIBRATION = " + prefs.getBoolean("FLAG_VIBRATION", false) +
					"\n\nHEADSET CHK BOX SET = " + prefs.getBoolean("HEADSET_CHK_BOX_SET", false) + 
					"\nTURN SCREEN OFF BY PROXIMITY IN HEADSET MODE = " + prefs.getBoolean("FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", true) +
					"\nTURN SCREEN ON BY PROXIMITY IN HEADSET MODE = " + prefs.getBoolean("FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true) +
					"\n\nSCREEN LOCK DISABLED = " + prefs.getBoolean("NO_LOCK_CHK_BOX_SET", false) +
					"\nNOTIFICATION CHK BOX = " + prefs.getBoolean("NOTIFICATION_CHK_BOX_SET", true) +						
					"\n\n ------ DEVELOPER PART END ------ " + "\n\n";	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return developerPart;
	}

	/**
	 * Turns timeout seek bar progress into a label. Progress 0 to 15 gives minutes, so 7 gives "7
	 * min". From 16 to 45 it steps in quarter hours as (p-14)*15 minutes: 16 gives 30, "0 h 30 m",
	 * and 45 gives 465, "7 h 45 m". From 46 to 54 it steps in hours as (p-38)*60: 46 gives "8 h 0
	 * m" and 54 gives "16 h 0 m".
	 */
	String formatTimeout(int seekBarProgress) {
		String turnScreenOffTimeoutString = "";
		if ( seekBarProgress == 0) {
			turnScreenOffTimeoutString = seekBarProgress+" min";
		} else if ( 0 < seekBarProgress && seekBarProgress <= 15) {
			turnScreenOffTimeoutString = seekBarProgress+" min";
		} else if ( 15 < seekBarProgress && seekBarProgress <= 45) {
			int time = (seekBarProgress-14)*15;
			int hours = time / 60;
			int minutes = time % 60;
			turnScreenOffTimeoutString = hours+" h "+minutes+" m";			
		} else if ( 45 < seekBarProgress && seekBarProgress < 55) {
			int time = (seekBarProgress-38)*60;
			int hours = time / 60;
			int minutes = time % 60;
			turnScreenOffTimeoutString = hours+" h "+minutes+" m";			
		} else if ( 55 == seekBarProgress) {
			// Progress 55 shows the infinity sign.
			turnScreenOffTimeoutString = "\u221e";	
		}
		// Any progress below 0 or above 55 matches no branch and returns the empty string.
		return turnScreenOffTimeoutString;
	}
	
	void bindGravityService() {
		// BIND_AUTO_CREATE creates the service if it is not running. Both flags below are set as
		// soon as the request is made, before the connection callback runs.
		bindService(new Intent (ActivityMain.this, GravityService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
		GravityService.activityBound = true;
		Log.i("ActivityMain", "bindService");
	}
	
	
	/**
	 * Initialised when the activity object is constructed, before onCreate, so each bind and
	 * unbind passes this same non-null connection.
	 */
	ServiceConnection serviceConnection = new ActivityMainServiceConnection(this);
	
	/**
	 * Applies and stores the locale, then starts a new ActivityMain whose onCreate reads the
	 * stored language through loadLanguage. The menu callers finish the current instance
	 * afterwards.
	 */
	public void setLanguage(String languageToLoad) {
		applyLanguage(languageToLoad);
		
		prefsEditor.putString("LANGUAGE_SELECTED", languageToLoad);
		prefsEditor.commit();

		startActivity(new Intent(this, ActivityMain.class));
	}
	
	/**
	 * Applies the locale to this activity's Resources.
	 */
	void applyLanguage(String languageToLoad) {
		// A region qualifier such as pt-rBR gives the language and the country.
		String[] parts = languageToLoad.split("-r");
		// "pt-rBR" splits into "pt" and "BR", giving Locale pt_BR, while "de" has no separator and
		// becomes Locale de.
		locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(languageToLoad);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		// updateConfiguration changes the resources of this context only; views that are already
		// inflated keep their current text.
		res.updateConfiguration(conf, dm);
	}
	
	/**
	 * Passing false, as in headset mode, disables the motion, angle and protection controls and
	 * shows the headset-mode flags on the two proximity boxes. Passing true enables those controls
	 * again and shows the regular proximity settings, which fall back to false when missing.
	 */
	void setHeadsetModeEnabled(boolean checked) {
		this.turnOnByMotionCheckBox.setEnabled(checked);
		this.proximityAlternativelyCheckBox.setEnabled(checked);
		this.seekBarGravityXY.setEnabled(checked);
		this.seekBarGravityXZ.setEnabled(checked);
		this.timeoutSeekBar.setEnabled(checked);
		this.turnOnSensitivitySeekBar.setEnabled(checked);
		this.falseTurnOnCheckBox.setEnabled(checked);
		this.handAndCarCheckBox.setEnabled(checked);
		if (!checked){
			this.proximityCheckBox.setChecked(prefs.getBoolean("FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", true));
			this.turnOnByProximityCheckBox.setChecked(prefs.getBoolean("FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true));
		} else {
			this.proximityCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", false));
			this.turnOnByProximityCheckBox.setChecked(prefs.getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", false));
		}
	}
	
	void unbindGravityService() {

		// Does nothing when not bound, so onStop and the language items can both call it; both
		// flags are cleared after unbinding.
		if(serviceBound){
			unbindService(serviceConnection);
			serviceBound = false;
			GravityService.activityBound = false;
			Log.i("ActivityMain", "doUnbindService");
		}
	}
 
	@Override
	protected void onPause() {
		super.onPause();
		if (shakeReceiver != null) this.unregisterReceiver(shakeReceiver);
		if (noGravitySensorReceiver != null) this.unregisterReceiver(noGravitySensorReceiver);
		if (noProximityReceiver != null) this.unregisterReceiver(noProximityReceiver);
		if (headsetReceiver != null) this.unregisterReceiver(headsetReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ActivityMain", "On Resume .....");
		registerShakeReceiver();
		registerNoGravitySensorReceiver();
		registerNoProximityReceiver();
		registerHeadsetReceiver();
		// When the stored flag reports no proximity sensor, both proximity check boxes are greyed
		// out.
		if (prefs.getBoolean("NO_PROXIMITY_SENSOR_FOUND", false)) {
			this.turnOnByProximityCheckBox.setEnabled(false);
			this.proximityCheckBox.setEnabled(false);
		} 
	}
	

	
	@Override
	protected void onStart() {
		super.onStart();
		if (prefs.getBoolean("TOGGLE_BTN_CHK_BOX_SET", false)) bindGravityService(); //be carefull with duplication of methhod calling
		Log.i("ActivityMain", "On Start .....");
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("ActivityMain", "On Stop .....");		
		unbindGravityService();
	}
	
	/**
	 * Looks up every widget in the inflated layout, so it must follow setContentView, because
	 * findViewById returns null before the layout exists.
	 */
	void findViews() {
		sensorToggleButton = (ToggleButton) findViewById(R.id.toggleButton_SensorService);
		closeButton = (Button)findViewById(R.id.Close_settings);
		menuButton = (Button)findViewById(R.id.Menu_button);
		uninstallButton = (Button)findViewById(R.id.button_uninstall);
		anyDirectionCheckBox = (CheckBox)findViewById(R.id.checkBoxAnyDirection);
		lyingFaceUpCheckBox = (CheckBox)findViewById(R.id.checkBoxLyingFaceUpOnTable);
		turnOnByProximityCheckBox = (CheckBox)findViewById(R.id.checkBoxTurn_screen_on_by_proximity);
		turnOnByMotionCheckBox = (CheckBox)findViewById(R.id.checkBoxTurn_screen_on_by_motion);
		falseTurnOnCheckBox = (CheckBox)findViewById(R.id.checkBoxFalseTurnOnProtection);
		handAndCarCheckBox = (CheckBox)findViewById(R.id.checkBoxFalseTurnOnProtectionInHandAndCar);
		keepOnByMotionCheckBox = (CheckBox)findViewById(R.id.checkBoxKeep_screen_on_by_motion);
		proximityCheckBox = (CheckBox)findViewById(R.id.checkBoxProximity);
		keepOnBoosterCheckBox = (CheckBox)findViewById(R.id.checkBoxkeep_screen_on_by_motion_booster);
		proximityAlternativelyCheckBox = (CheckBox)findViewById(R.id.checkBoxTurnScreenByProximityAlternatively);
		timeoutAlternativelyCheckBox = (CheckBox)findViewById(R.id.checkBoxTurnScreenOffAlternativelyByScreenTimeout);
		vibrationCheckBox = (CheckBox)findViewById(R.id.checkBoxVibration);
		headsetCheckBox = (CheckBox)findViewById(R.id.checkBoxHeadset);
		notificationCheckBox = (CheckBox)findViewById(R.id.checkBoxNotification);
		screenLockCheckBox = (CheckBox)findViewById(R.id.checkBoxScreenLock);
		seekBarGravityXY = (SeekBar)findViewById(R.id.seekBarGravityXY); /*finds resource for XY*/
		// The XZ bar and its label use the layout ids seekBarGravityY and seekBarGravityYvalue.
		seekBarGravityXZ = (SeekBar)findViewById(R.id.seekBarGravityY);	 /*finds resource for XZ*/
		seekBarXYValue = (TextView) findViewById(R.id.seekBarValue);
		seekBarGravityXZValue = (TextView)findViewById(R.id.seekBarGravityYvalue);
		timeoutValueText = (TextView) findViewById(R.id.turn_screen_on_by_motion_timeout_seek_bar_currentValue);
		timeoutSeekBar = (SeekBar) findViewById(R.id.turn_screen_on_by_motion_timeout_seekBar);
		keepSensitivityValueText = (TextView) findViewById(R.id.keep_screen_on_by_motion_sensitivity_seek_bar_current_value);
		keepSensitivitySeekBar = (SeekBar) findViewById(R.id.keep_screen_on_by_motion_sensitivity_seek_bar);
		turnOnSensitivityValueText = (TextView) findViewById(R.id.turn_screen_on_by_motion_sensitivity_seek_bar_current_value);
		turnOnSensitivitySeekBar = (SeekBar) findViewById(R.id.turn_screen_on_by_motion_sensitivity_seek_bar);
	}
	
	/**
	 * Looks up the XY bar and its label again, then attaches GravityXYSeekBarListener, constructed
	 * with this activity.
	 */
	public void bindSeekBarGravityXY() {
		seekBarXYValue = (TextView) findViewById(R.id.seekBarValue);
		seekBarGravityXY = (SeekBar)findViewById(R.id.seekBarGravityXY); /*finds resource for XY*/
		seekBarGravityXY.setOnSeekBarChangeListener(new GravityXYSeekBarListener(this));
	}


	
	/**
	 * Attaches the listener for the any-direction option; loadSettings and setDefaultSettings use
	 * this box's state to enable or disable both angle bars.
	 */
	public void	bindAnyDirectionCheckBox() {
		anyDirectionCheckBox = (CheckBox) findViewById(R.id.checkBoxAnyDirection);
		anyDirectionCheckBox.setOnClickListener(new AnyDirectionCheckListener(this));
	}

	
	/**
	 * Looks up the XZ bar and label through the same ids as findViews and attaches
	 * XzSeekBarListener.
	 */
	public void bindSeekBarGravityXZ() {
		seekBarGravityXZValue = (TextView)findViewById(R.id.seekBarGravityYvalue);
		seekBarGravityXZ = (SeekBar)findViewById(R.id.seekBarGravityY);	 /*finds resource for XZ*/
		seekBarGravityXZ.setOnSeekBarChangeListener(new XzSeekBarListener(this));
	}
	

	public void bindProximityCheckBox() {
		proximityCheckBox = (CheckBox) findViewById(R.id.checkBoxProximity);
		proximityCheckBox.setOnClickListener(new TurnScreenOffProximityListener(this));
	}

	
	public void bindTurnOnByProximityCheckBox() {
		turnOnByProximityCheckBox = (CheckBox) findViewById(R.id.checkBoxTurn_screen_on_by_proximity);
		turnOnByProximityCheckBox.setOnClickListener(new TurnScreenOnProximityListener(this));
	}
	
	
	public void bindProximityAlternativelyCheckBox() {
		proximityAlternativelyCheckBox = (CheckBox) findViewById(R.id.checkBoxTurnScreenByProximityAlternatively);
		proximityAlternativelyCheckBox.setOnClickListener(new AlternativeProximityListener(this));
	}
	
	
	public void bindTimeoutAlternativelyCheckBox() {
		timeoutAlternativelyCheckBox = (CheckBox) findViewById(R.id.checkBoxTurnScreenOffAlternativelyByScreenTimeout);
		timeoutAlternativelyCheckBox.setOnClickListener(new AlternativeTimeoutListener(this));
	}
	
	
	public void bindVibrationCheckBox() {
		vibrationCheckBox = (CheckBox) findViewById(R.id.checkBoxVibration);
		vibrationCheckBox.setOnClickListener(new VibrationCheckListener(this));
	}
	
	
	/**
	 * The state of this box controls whether the timeout bar, the turn-on sensitivity bar and both
	 * protection options are enabled in loadSettings.
	 */
	public void bindTurnOnByMotionCheckBox() {
		turnOnByMotionCheckBox = (CheckBox)findViewById(R.id.checkBoxTurn_screen_on_by_motion);
		turnOnByMotionCheckBox.setOnClickListener(new TurnScreenOnCheckListener(this));
	}

	
	/**
	 * The timeout bar's label is formatted by formatTimeout, which gives meaning to each progress
	 * value from 0 to 55.
	 */
	public void bindTimeoutSeekBar() {
		timeoutValueText = (TextView) findViewById(R.id.turn_screen_on_by_motion_timeout_seek_bar_currentValue);
		timeoutSeekBar = (SeekBar) findViewById(R.id.turn_screen_on_by_motion_timeout_seekBar);
		timeoutSeekBar.setOnSeekBarChangeListener(new TimeoutSeekListener(this));
	}

	
	public void bindSensitivitySeekBar() {
		turnOnSensitivityValueText = (TextView) findViewById(R.id.turn_screen_on_by_motion_sensitivity_seek_bar_current_value);
		turnOnSensitivitySeekBar = (SeekBar) findViewById(R.id.turn_screen_on_by_motion_sensitivity_seek_bar);
		turnOnSensitivitySeekBar.setOnSeekBarChangeListener(new SensitivitySeekListener(this));
	}
	
	
	public void	bindFalseTurnOnCheckBox() {
		falseTurnOnCheckBox = (CheckBox)findViewById(R.id.checkBoxFalseTurnOnProtection);
		falseTurnOnCheckBox.setOnClickListener(new ProtectionCheckListener(this));
	}

	
	public void bindHandAndCarCheckBox() {
		handAndCarCheckBox = (CheckBox) findViewById(R.id.checkBoxFalseTurnOnProtectionInHandAndCar);
		handAndCarCheckBox.setOnClickListener(new HandCarCheckListener(this));
	}

	
	/**
	 * The state of this box controls whether the keep-on sensitivity bar and the booster option
	 * are enabled in loadSettings.
	 */
	public void bindKeepScreenOnCheckBox() {
		keepOnByMotionCheckBox = (CheckBox)findViewById(R.id.checkBoxKeep_screen_on_by_motion);
		keepOnByMotionCheckBox.setOnClickListener(new KeepScreenOnCheckListener(this));
	}

	
	public void	bindKeepSensitivitySeekBar() {
		keepSensitivityValueText = (TextView) findViewById(R.id.keep_screen_on_by_motion_sensitivity_seek_bar_current_value);
		keepSensitivitySeekBar = (SeekBar) findViewById(R.id.keep_screen_on_by_motion_sensitivity_seek_bar);
		keepSensitivitySeekBar.setOnSeekBarChangeListener(new MotionSensitivityListener(this));
	}
	
	
	public void	bindBoosterCheckBox() {
		keepOnBoosterCheckBox = (CheckBox)findViewById(R.id.checkBoxkeep_screen_on_by_motion_booster);
		keepOnBoosterCheckBox.setOnClickListener(new MotionBoosterClickListener(this));
	}

	
	/**
	 * Creates a new receiver for the shake action on each onResume; onPause unregisters it.
	 */
	public void	registerShakeReceiver() {
		shakeFilter = new IntentFilter("com.eldeto.gravityscreenoffpro.SHAKE");
		shakeReceiver = new ShakeReceiver(this);
		registerReceiver(shakeReceiver, shakeFilter);
	}

	
	public void	bindLyingFaceUpCheckBox() {
		lyingFaceUpCheckBox = (CheckBox)findViewById(R.id.checkBoxLyingFaceUpOnTable);
		lyingFaceUpCheckBox.setOnClickListener(new FaceUpClickListener(this));
	}

	
	public void bindCloseButton() {
		closeButton = (Button)findViewById(R.id.Close_settings);
		closeButton.setOnClickListener(new FinishClickListener(this));		
	}

	
	/**
	 * Attaches the listener that opens the options menu to the menu button.
	 */
	public void bindMenuButton() {
		closeButton = (Button)findViewById(R.id.Menu_button);
		closeButton.setOnClickListener(new OptionsMenuClickListener(this));			
	}

	
	/**
	 * Attaches the uninstall listener to the uninstall button.
	 */
	public void bindUninstallButton() {
		closeButton = (Button)findViewById(R.id.button_uninstall);
		closeButton.setOnClickListener(new UninstallClickListener(this));		
	}

	
	public void bindScreenLockCheckBox() {
		screenLockCheckBox = (CheckBox)findViewById(R.id.checkBoxScreenLock);
		screenLockCheckBox.setOnClickListener(new NoLockClickListener(this));		
	}

	
	public void bindNotificationCheckBox() {
		notificationCheckBox = (CheckBox)findViewById(R.id.checkBoxNotification);
		notificationCheckBox.setOnClickListener(new NotificationClickListener(this));		
	}
	
	
	
}
