/*
 * Shows the wallpaper's settings screen built from the prefs XML resource, after initialising the
 * ad SDK and showing an ad. Two entries open store pages through view intents. The five settings
 * the wallpaper reads get change listeners that return true, so every new value is accepted and
 * saved, and the running engine picks it up through its own shared-preference listener.
 */
package com.tellavik.mgirl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MGirlPreferencesActivity extends PreferenceActivity {
	MGirlLiveWallpaperService.MGirlLiveWallpaperEngine se;

	/**
	 * Returning true lets the preference save the new value; returning false would discard it.
	 */
	Preference.OnPreferenceChangeListener danceCheckListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			return true;
		}
	};
	Preference.OnPreferenceChangeListener particleCheckListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			return true;
		}
	};

	Preference.OnPreferenceChangeListener speedPCheckListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			return true;
		}
	};
	Preference.OnPreferenceChangeListener touchCheckListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			return true;
		}
	};
	Preference.OnPreferenceChangeListener slideCheckListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(final Preference preference,
				final Object newValue) {
			return true;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The ad SDK is set up, its splash screen disabled and an ad shown before the preference
		// content is built.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		
        StartAppAd.showAd(this); 
		
		
		addPreferencesFromResource(R.xml.prefs);

		// These keys must match both prefs.xml and the keys the wallpaper reads: listPref2 for the
		// sequence, listPref3 for particle size, speed, touch and slide.
		Preference particleList = getPreferenceScreen().findPreference("listPref3");
		Preference moreP = findPreference("more");
		// Selecting "more" or "rate" launches a view intent for its store link instead of changing
		// a setting.
		moreP.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:Sample Studio")));

		
		Preference rateP = findPreference("rate");
		rateP.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id=com.tellavik.mgirl")));
		
		
		
		Preference speedPF = findPreference("speed");
		speedPF.setOnPreferenceChangeListener(speedPCheckListener);
		Preference touchPF = findPreference("touch");
		touchPF.setOnPreferenceChangeListener(touchCheckListener);
		
		
        Preference danceList = getPreferenceScreen().findPreference("listPref2");
        danceList.setOnPreferenceChangeListener(danceCheckListener);
        
        Preference slideP = getPreferenceScreen().findPreference("slide");
        slideP.setOnPreferenceChangeListener(slideCheckListener);
        
        
        particleList.setOnPreferenceChangeListener(particleCheckListener);
	}

}
