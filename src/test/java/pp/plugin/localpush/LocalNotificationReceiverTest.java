/*
 * Tests that the scheduling broadcast, sent directly to LocalNotificationReceiver, posts a
 * notification with the expected title, text, channel, icons and tap target. They also check that
 * a missing id means 0, that a repeated id replaces the shown notification, and that a later post
 * leaves an earlier tap intent usable. send packs the extras and idles the main looper, so
 * onReceive has run before any assertion.
 */
package pp.plugin.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.MessagingUnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest
{
	private final Application context = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

	// Sends the broadcast as the game schedules it: to the receiver that the manifest names.
	private void send(String title, Integer id)
	{
		// The explicit class name delivers the broadcast to that receiver alone, with no action or
		// filter needed.
		Intent intent = new Intent().setClassName(context, LocalNotificationReceiver.class.getName());
		intent.putExtra("TITLE", title);
		intent.putExtra("MESSAGE", title + " text");
		if (id != null)
		{
			intent.putExtra("NOTIFICATION_ID", id);
		}
		context.sendBroadcast(intent);
		// sendBroadcast only queues delivery on the main looper, and idle runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void broadcastPostsTheNotification()
	{
		send("Energy full", 7);

		Notification notification = shadowOf(nm).getNotification(7);
		assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy full text", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("pp_channel", notification.getChannelId());
		assertEquals("PP", nm.getNotificationChannel("pp_channel").getName());
		// Compares the resource entry name because numeric resource ids are not fixed.
		assertEquals("ic_stat_name", context.getResources().getResourceEntryName(notification.getSmallIcon().getResId()));
		// large_icon.png is an orange disc.
		assertEquals(0xFFF08C14, notification.getLargeIcon().getBitmap().getPixel(24, 24));
		// getSavedIntent returns the intent wrapped inside the PendingIntent.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MessagingUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void missingIdMeansZeroAndAShownIdIsReplaced()
	{
		send("first", null);
		assertEquals("first", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));

		send("second", 0);
		// A size of 1 shows that posting id 0 again replaced the first notification instead of
		// adding a second.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("second", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void anEarlierNotificationStillOpensTheGameAfterAnotherIsPosted()
	{
		send("first", 1);
		send("second", 2);

		// Posting id 2 must leave notification 1's PendingIntent uncancelled.
		assertFalse(shadowOf(shadowOf(nm).getNotification(1).contentIntent).isCanceled());
	}
}
