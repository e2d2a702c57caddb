/*
 * Holds at most one MediaPlayer, and each play releases the previous player before creating the
 * next.
 */
package com.syvetec.evermorephotobook.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one sound at a time, in a loop.
 */
public class AudioPlayer {

	private MediaPlayer mPlayer;

	/** Replaces any sound that is playing; a sound that cannot be opened leaves silence. */
	public void play(Context context, Uri uri) {
		stop();
		// MediaPlayer.create returns null when the source cannot be prepared, which the check
		// below covers.
		mPlayer = MediaPlayer.create(context, uri);
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			mPlayer.start();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			// Cleared after release, so a second stop does nothing.
			mPlayer = null;
		}
	}

}
