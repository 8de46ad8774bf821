/*
 * Keeps an int chosen on a seek bar as this preference's persisted value and shows it in a text
 * view. onGetDefaultValue reads the XML default and onSetInitialValue picks either the persisted
 * int or that default into value. onBindView pushes value into each newly bound row.
 * onProgressChanged asks the change listener first, then stores and shows the new value, or puts
 * the bar back when the listener refuses.
 */
package com.tellavik.mgirl;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preference that saves an int from 0 to 100, set with a seek bar and shown beside it.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private int value;
	private TextView valueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.seek_bar_preference);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// When restoring, the field's current value (0 until set) is the fallback if nothing was
		// persisted; otherwise the default is unboxed from the Integer that onGetDefaultValue
		// returned.
		value = restore ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		valueText = view.findViewById(R.id.seekBarPrefValue);
		valueText.setText(String.valueOf(value));
		// The bar is taken as the first child of its container, so the layout must keep it there.
		SeekBar bar = (SeekBar) ((ViewGroup) view.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
		// The listener is detached while the stored value is set, so rebinding a row never goes
		// through callChangeListener or persists again.
		bar.setOnSeekBarChangeListener(null);
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!callChangeListener(progress)) {
			// A refused change moves the bar back to the stored value and leaves the persisted int
			// and the text untouched.
			seekBar.setProgress(value);
			return;
		}
		value = progress;
		persistInt(progress);
		valueText.setText(String.valueOf(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
