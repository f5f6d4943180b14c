/*
 * Static wrappers, each around one Android call or field that older API levels lack, so every such
 * call sits in one small method. The two channel methods share one fixed channel id, so a lookup
 * finds the channel built with that id.
 */
package app.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;
import android.os.VibrationEffect;

public abstract class ApiCompat
{
	public static NotificationChannel getNotificationChannel(final NotificationManager manager)
	{
		return manager.getNotificationChannel(CHANNEL_ID);
	}

	/**
	 * Only builds the channel, with high importance. getNotificationChannel finds it only once a
	 * NotificationManager has created it.
	 */
	public static NotificationChannel createNotificationChannel(final String text)
	{
		NotificationChannel channel;
		channel = new NotificationChannel(CHANNEL_ID, text, NotificationManager.IMPORTANCE_HIGH);
		return channel;
	}

	public static VibrationEffect oneShotVibration()
	{
		// A single 100 ms pulse; -1 is the platform's default amplitude.
		return VibrationEffect.createOneShot(100L, -1);
	}

	public static void setColorMode(final Configuration configuration, final int colorMode)
	{
		configuration.colorMode = colorMode;
	}

	public static void clipOutCanvas(final Canvas canvas, final RectF shiftedClip)
	{
		// Removes the rectangle from the canvas clip, so later drawing skips that area.
		canvas.clipOutRect(shiftedClip);
	}

	private static final String CHANNEL_ID = "com.google.android.gms.availability";

	public static void enableUnbufferedIoCheck(final StrictMode.ThreadPolicy.Builder builder)
	{
		builder.detectUnbufferedIo();
	}
}
