/*
 * Builds one ACTION_SEND aimed at a single app, with the image as a FileProvider content URI and
 * the text below, then starts it through ShareUtils.
 */
package com.syvetec.evermorephotobook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares an album with one app: its first image, and a text with the album code, the album id,
 * the password and the download link.
 */
public class ContentSharer {

	public static void shareit(Activity activity, Context context, String userId, String pass, String coverImg,
			String packageName, String appName, String imagePath, String albumCode, String link) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.setPackage(packageName);
		// The authority is this app's package name plus ".fileprovider", which must match the
		// provider declared for it. getUriForFile throws for a file outside that provider's
		// configured paths.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
				context.getPackageName() + ".fileprovider", new File(imagePath)));
		intent.putExtra(Intent.EXTRA_TEXT, "Album: " + albumCode + "\nAlbum Id: " + userId + "\nPassword: " + pass
				+ "\n" + link);
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		ShareUtils.start(activity, intent, appName);
	}

}
