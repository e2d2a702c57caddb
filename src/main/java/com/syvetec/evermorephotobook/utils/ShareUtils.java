/*
 * Each public method names one app's package and display name and passes its text parts to share.
 * share joins the parts and starts a plain-text ACTION_SEND aimed at that package only. start
 * shows a long Toast instead of failing when nothing handles the intent.
 */
package com.syvetec.evermorephotobook.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Hands a share text to one app. Where that app is missing, a Toast names it.
 */
public class ShareUtils {

	public static void shareWhatsapp(Context context, String text, String link) {
		// The empty subject is still put as EXTRA_SUBJECT, just empty.
		share(context, "com.whatsapp", "WhatsApp", "", text, link);
	}

	public static void shareTwitter(Context context, String subject, String text, String link, String hashtags) {
		share(context, "com.twitter.android", "Twitter", subject, text, link, hashtags);
	}

	public static void shareGmail(Context context, String subject, String body) {
		share(context, "com.google.android.gm", "Gmail", subject, body);
	}

	public static void shareFacebook(Context context, String subject, String text) {
		share(context, "com.facebook.katana", "Facebook", subject, text);
	}

	/** The text is the non-empty parts, joined by spaces. */
	static void share(Context context, String packageName, String appName, String subject, String... parts) {

		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			// Each part must be non-null, since length is called on it. For example, "Hello", ""
			// and "link" join to "Hello link", with no double space.
			if (part.length() > 0) {
				text.append(text.length() > 0 ? " " : "").append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// With a package set there is no chooser, and if that app is absent startActivity throws
		// ActivityNotFoundException.
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		start(context, intent, appName);
	}

	static void start(Context context, Intent intent, String appName) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// appName is used only in this message.
			Toast.makeText(context, appName + " is not installed", Toast.LENGTH_LONG).show();
		}
	}

}
