/*
 * Reads and writes one private SharedPreferences file. Every instance opens the same file, so
 * values written through one are seen by all. Each getter falls back to a fixed default while its
 * key is unset.
 */
package com.syvetec.evermorephotobook.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The viewer's settings and its saved state. Nothing in the app sets the settings (auto-play,
 * interval, background sound, flip sound), so their defaults rule.
 */
public class Preferences {

	private SharedPreferences pref;

	public Preferences(Context context) {
		// MODE_PRIVATE keeps the file to this app.
		pref = context.getSharedPreferences("AlbumPreferences", Context.MODE_PRIVATE);
	}

	public boolean getAutoPlay() {
		return pref.getBoolean("auto_play", false);
	}

	/** Seconds between two auto-play page turns. */
	public int getIntervalTime() {
		return pref.getInt("interval_time", 5);
	}

	public boolean getBgPlay() {
		return pref.getBoolean("bg_play", true);
	}

	public boolean getCurlPlay() {
		return pref.getBoolean("curl_play", true);
	}

	public boolean getAlbumBgSoundCurrentStatus() {
		return pref.getBoolean("bg_sound_status", true);
	}

	public void setAlbumBgSoundCurrentStatus(boolean status) {
		pref.edit().putBoolean("bg_sound_status", status).apply();
	}

	public boolean getCurentAutoPlayStatus() {
		// Defaults to true, so the status reads as on until it is set.
		return pref.getBoolean("auto_play_status", true);
	}

	public void setCurentAutoPlayStatus(boolean status) {
		// apply updates memory at once and writes to disk in the background, so a following get
		// already sees the value.
		pref.edit().putBoolean("auto_play_status", status).apply();
	}

	public int getCurlCurrentIndex() {
		// Defaults to 0, the first index.
		return pref.getInt("curl_index", 0);
	}

	public void setCurlCurentIndex(int index) {
		pref.edit().putInt("curl_index", index).apply();
	}

}
