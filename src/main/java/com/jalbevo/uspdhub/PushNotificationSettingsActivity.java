/*
 * Shows and stores notification settings: five checkboxes backed by Preferences flags, plus
 * quiet-time start and end labels. findViews sets each checkbox from its stored value before it
 * registers the listeners, so loading does not write anything back. Later toggles go through
 * onCheckedChanged into Preferences, and sound, vibrate and quiet time are saved as on only while
 * the push checkbox is checked. Times are picked in TimePickerFragment, which reads the static
 * isStartTime flag set just before it is shown to decide which label and preference to update. Two
 * remotely loaded images replace the checkbox graphics once both have arrived.
 */
package com.jalbevo.uspdhub;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PushNotificationSettingsActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * These checkboxes act as switches, and each one mirrors a single Preferences flag.
	 */
	private CheckBox toggleButtonPushNotifications, toggleButtonSound,
			toggleButtonVibrate, toggleButtonInternalNotification, toggleButtonQuiteTime;
	private LinearLayout ll_start_time, ll_end_time;
	private TextView textViewStartTime, textViewEndTime;
	/**
	 * Pattern used to seed a missing quiet-time value from the clock, for example "09:05 PM".
	 */
	public static final String TIME_FORMAT = "hh:mm aa";
	public static final String inputFormat = "hh:mm a";
	static SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
	/**
	 * Filled separately by two asynchronous image loads, and used only once both are non-null.
	 */
	private Drawable drawableOFF, drawableON;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_push_notification_settings);
		findViews();
		
		setHomeScreenSyn(false);
		try {
			// The header takes its colour from the stored title bar colour. A missing view
			// resource is caught here, so the screen still opens.
			findViewById(R.id.header).setBackgroundDrawable(
					new ColorDrawable(Preferences
							.getInt(PrefType.TITLE_BAR_COLOR, this)));
			findViewById(R.id.ll_actionbar_back).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
			TextView textViewActionBarTitle = (TextView) findViewById(R.id.textView_Actionbar_Title);
			textViewActionBarTitle.setText("Notifications");
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the views, starts the two image loads, sets the checkboxes from Preferences and only
	 * then attaches the change listeners. Registering the listeners after setChecked keeps the
	 * initial values from firing onCheckedChanged and being written straight back.
	 */
	private void findViews() {
		toggleButtonPushNotifications = (CheckBox) findViewById(R.id.toggleButton_pushNotifications);
		toggleButtonSound = (CheckBox) findViewById(R.id.toggleButton_Sound);
		toggleButtonVibrate = (CheckBox) findViewById(R.id.toggleButton_Vibrate);
		toggleButtonInternalNotification = (CheckBox) findViewById(R.id.toggleButton_internal_notification);
		toggleButtonQuiteTime = (CheckBox) findViewById(R.id.toggleButton_QuiteTime);
		ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
		textViewStartTime = (TextView) findViewById(R.id.textView_StartTime);
		ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
		textViewEndTime = (TextView) findViewById(R.id.textView_EndTime);
		
		ll_start_time.setOnClickListener(this);
		ll_end_time.setOnClickListener(this);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		String imgUrlOn = Preferences.getString(PrefType.OnImg, this);
		imageLoader.loadImage(
				imgUrlOn, Utils.configureOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						drawableON = new BitmapDrawable(
								getApplicationContext().getResources(),
								loadedImage);
						// The two loads can finish in either order. Whichever finishes second
						// finds both drawables set and applies the selector, so it is applied
						// once.
						if (drawableOFF != null && drawableON != null) {
							setCheckBoxSelector();
						}
					}
			});
		
		String imgUrlOff = Preferences.getString(PrefType.OffImg, this);
		imageLoader.loadImage(imgUrlOff,
				Utils.configureOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						drawableOFF = new BitmapDrawable(
								getApplicationContext().getResources(),
								loadedImage);
						if (drawableOFF != null && drawableON != null) {
							setCheckBoxSelector();
						}
					}
				});
		
		toggleButtonPushNotifications.setChecked(Preferences.getBoolean(
				PrefType.PUSH_NOTIFICATIONS_ON_OFF, this));
		toggleButtonSound.setChecked(Preferences.getBoolean(PrefType.SOUND,
				this));
		toggleButtonVibrate.setChecked(Preferences.getBoolean(PrefType.VIRATE,
				this));
		toggleButtonQuiteTime.setChecked(Preferences.getBoolean(
				PrefType.QUITE_TIME, this));
		toggleButtonInternalNotification.setChecked(Preferences.getBoolean(PrefType.INERNAL_NOTIFICATION_ON_OFF, this));
		toggleButtonPushNotifications.setOnCheckedChangeListener(this);
		toggleButtonSound.setOnCheckedChangeListener(this);
		toggleButtonVibrate.setOnCheckedChangeListener(this);
		toggleButtonInternalNotification.setOnCheckedChangeListener(this);
		toggleButtonQuiteTime.setOnCheckedChangeListener(this);
		// The quiet-time rows are enabled only when both quiet time and push are checked. Because
		// the flag passed in is already combined, the "turn on push" dialog in
		// setQuiteTime(boolean) cannot appear from here.
		setQuiteTime(toggleButtonQuiteTime.isChecked() && toggleButtonPushNotifications.isChecked());
		// Fills the time labels, and seeds any empty stored time with the current time.
		setQuiteTime();
	}

	/**
	 * When a stored start or end time is empty, it saves the current time, formatted with
	 * TIME_FORMAT, in its place. This means both labels and both preferences hold a value after
	 * the first visit.
	 */
	private void setQuiteTime() {
		String startTime = Preferences
				.getString(PrefType.QUITE_START_TIME, this);
		String endTime;
		
		endTime = Preferences
				.getString(PrefType.QUITE_END_TIME, this);

		if (startTime.equalsIgnoreCase("")) {
			startTime = getCurrentTime();
			Preferences.add(PrefType.QUITE_START_TIME,
					startTime.trim(), this);
		}
		if (endTime.equalsIgnoreCase("")) {
			endTime = getCurrentTime();
			Preferences.add(PrefType.QUITE_END_TIME,
					endTime.trim(), this);
		}
		textViewStartTime.setText(startTime);
		textViewEndTime.setText(endTime);
	}

	@Override
	public void onClick(View v) {
		// Each tapped row records in isStartTime which time the picker will edit.
		if (v == ll_start_time) {
			showStartTimePicker();
		} else if(v == ll_end_time){
			showEndTimePicker();
		}
	}
	
	private void showEndTimePicker() {
		isStartTime = false;
		DialogFragment frag = new TimePickerFragment();
		frag.show(getSupportFragmentManager(), "timePicker");
	}

	private void showStartTimePicker() {
		isStartTime = true;
		DialogFragment frag = new TimePickerFragment();
		frag.show(getSupportFragmentManager(), "timePicker");
	}

	/**
	 * Writes the new state to Preferences, keyed by which checkbox changed. Quiet time is handed
	 * to setQuiteTime(boolean), which also updates the time rows.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.toggleButton_pushNotifications:
			Preferences.add(PrefType.PUSH_NOTIFICATIONS_ON_OFF, isChecked, this);
			break;
		case R.id.toggleButton_Sound:
			// Sound is stored as on only when push is also on. If push is off, the box is
			// unchecked again, which calls this method a second time with false and stores false.
			Preferences.add(PrefType.SOUND, isChecked && toggleButtonPushNotifications.isChecked(), this);
			if (isChecked) {
				if (!toggleButtonPushNotifications.isChecked()) {
					toggleButtonSound.setChecked(false);
					Utils.showDialog(this, "Please turn on push notifications");
				}
			}
			break;
		case R.id.toggleButton_Vibrate:
			// Vibrate follows the same rule as sound: it is stored as on only while push is on.
			Preferences.add(PrefType.VIRATE, isChecked && toggleButtonPushNotifications.isChecked(), this);
			if (isChecked) {
				if (!toggleButtonPushNotifications.isChecked()) {
					toggleButtonVibrate.setChecked(false);
					Utils.showDialog(this, "Please turn on push notifications");
				}
			}
			break;
		case R.id.toggleButton_internal_notification:
			Preferences.add(PrefType.INERNAL_NOTIFICATION_ON_OFF, isChecked, this);
			break;			
		case R.id.toggleButton_QuiteTime:
			setQuiteTime(isChecked);
		}
	}
	
	/**
	 * Static so the nested static fragment can read it. It is set in showStartTimePicker or
	 * showEndTimePicker just before the dialog opens.
	 */
	private static boolean isStartTime;
	/**
	 * Time picker dialog that writes the chosen time into the host activity's label and into
	 * Preferences in 12-hour form.
	 */
	public static class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			// The picker opens at the current time, not at the stored quiet time.
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this, hour, minute,
					DateFormat.is24HourFormat(getActivity()));

		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String am_pm = "";
			// Converts a 24-hour value to 12-hour form: 13 gives 01 PM, 0 gives 12 AM, 12 gives 12
			// PM and 9 gives 09 AM.
			if (hourOfDay > 12) {
				am_pm = "PM";
				hourOfDay = hourOfDay - 12;
			} else if (hourOfDay == 0) {
				am_pm = "AM";
				hourOfDay += 12;
			} else {
				if (hourOfDay == 12)
					am_pm = "PM";
				else
					am_pm = "AM";
			}
			String minuteString = minute < 10 ? "0" + minute : String
					.valueOf(minute);

			// The hour and minute are zero-padded, so 9:05 PM is stored as "09:05 PM", the same
			// shape as TIME_FORMAT.
			String hoursString = hourOfDay < 10 ? "0" + hourOfDay : ""
					+ hourOfDay;

			String t = hoursString + ":" + minuteString + " " + am_pm;
			// isStartTime is read at callback time. The label is looked up through getActivity(),
			// so the fragment keeps no view references.
			if (isStartTime) {
				Preferences.add(PrefType.QUITE_START_TIME, t.trim(), getActivity());
				((TextView) getActivity()
						.findViewById(R.id.textView_StartTime)).setText(t);
			} else {
				((TextView) getActivity().findViewById(R.id.textView_EndTime))
						.setText(t);
				Preferences.add(PrefType.QUITE_END_TIME, t.trim(), getActivity());
			}

		}
	}

	private Date parseDate(String date) {
		try {
			return inputParser.parse(date);
		} catch (ParseException e) {
			return new Date(0);
		}
	}
	
	/**
	 * Stores quiet time as on only while push is on, and enables and restyles the start and end
	 * rows to match.
	 */
	private void setQuiteTime(boolean isChecked) {
		LogUtils.LOGI("setQuiteTime", "" + isChecked);
		Preferences.add(PrefType.QUITE_TIME, isChecked && toggleButtonPushNotifications.isChecked(), this);
		if(isChecked){
		if (toggleButtonPushNotifications.isChecked()) {
			ll_end_time.setBackgroundResource(R.drawable.shape_time_set);
			ll_start_time.setBackgroundResource(R.drawable.shape_time_set);
			ll_end_time.setEnabled(true);
			ll_start_time.setEnabled(true);
		} else {
			// Unchecking here fires onCheckedChanged, which calls this method again with false and
			// so also stores false.
			toggleButtonQuiteTime.setChecked(false);
			Utils.showDialog(this, "Please turn on push notifications.");
			ll_end_time.setEnabled(false);
			ll_start_time.setEnabled(false);
			ll_end_time.setBackgroundResource(R.drawable.shape_time_diable);
			ll_start_time
					.setBackgroundResource(R.drawable.shape_time_diable);
		}
		} else {
			// When quiet time is off, the rows cannot be tapped, so no picker can open.
			ll_end_time.setEnabled(false);
			ll_start_time.setEnabled(false);
			ll_end_time.setBackgroundResource(R.drawable.shape_time_diable);
			ll_start_time
					.setBackgroundResource(R.drawable.shape_time_diable);
		}
	}

	private void setCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		Calendar cal = Calendar.getInstance();
		String t = sdf.format(cal.getTime());
		textViewStartTime.setText(t);
		textViewEndTime.setText(t);
	}

	/**
	 * Formats the current time with TIME_FORMAT. Used to seed empty quiet-time values.
	 */
	private String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		Calendar cal = Calendar.getInstance();
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Gives every checkbox a state drawable built from the on and off images. Called only after
	 * both images have loaded.
	 */
	protected void setCheckBoxSelector() {
		toggleButtonPushNotifications.setButtonDrawable(Selector
				.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonQuiteTime.setButtonDrawable(Selector
				.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonSound.setButtonDrawable(Selector
				.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonVibrate.setButtonDrawable(Selector
				.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonInternalNotification.setButtonDrawable(Selector
				.getCheckStaeDrawable(drawableON, drawableOFF));
	}
	
	/**
	 * The analytics session follows the activity's visible lifetime: it starts in onStart and
	 * stops in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtils.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.stopSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
