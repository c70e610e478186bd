// Stand-in for support-v4's NotificationCompat (the served 19.1.0 jar lacks Builder.setColor): only the members this project calls.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			mBuilder.setLargeIcon(icon);
			return this;
		}

		public Builder setColor(int argb) {
			// Notification.color exists from API 21; older devices have no accent colour.
			if (Build.VERSION.SDK_INT >= 21) {
				mBuilder.setColor(argb);
			}
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			mBuilder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			mBuilder.setAutoCancel(autoCancel);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}
}
