/*
 * Stand-in for the Rong instant messaging kit (RongIM). The messaging service can't be had here:
 * its cloud is the server stand-in. A private chat opens the app's conversation screen through
 * the manifest, by the conversation link rong://<package>/conversation/private.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RongIM {
	private static final RongIM instance = new RongIM();

	public static RongIM getInstance() {
		return instance;
	}

	/** Opens the conversation screen with the user targetId, titled title. */
	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath("private").appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
