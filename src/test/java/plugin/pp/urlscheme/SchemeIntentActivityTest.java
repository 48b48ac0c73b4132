/*
 * Tests that a link with the pp scheme, resolved through the manifest's filters, brings the game
 * activity forward, finishes its own activity, and sends the link to Unity only once a one-second
 * delay has passed. open builds and creates the activity that the link resolves to. sentToUnity
 * reads back what UnitySendMessage wrote to the "Unity" log tag. Delayed sends run only when a
 * test advances the main looper's clock.
 */
package plugin.pp.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.google.firebase.MessagingUnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class SchemeIntentActivityTest
{
	// Opens the link as Android would: through the manifest's filter to the activity it names.
	private Activity open(String link) throws Exception
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// With BROWSABLE added, only filters that declare that category match, as for a link
		// tapped in a browser.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// resolveActivity gives null when no filter matches, so a missing manifest entry fails on
		// the next line with a NullPointerException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// create() runs only onCreate, so the checks below see what onCreate alone started,
		// finished or posted.
		return Robolectric.buildActivity(type, intent).create().get();
	}

	/**
	 * Messages come back in log order, so equality checks also check the order they were sent in.
	 */
	private List<String> sentToUnity()
	{
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			sent.add(item.msg);
		}
		return sent;
	}

	@Test
	public void linkBringsGameForwardAndSendsUrlAfterOneSecond() throws Exception
	{
		Activity activity = open("pp://invite?code=42");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessagingUnityPlayerActivity.class.getName(), started.getComponent().getClassName());
		// assertEquals on the whole flag set means no other flag may be added.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
		assertTrue(activity.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of("UrlReceiver.OnOpenUrl(pp://invite?code=42)"), sentToUnity());
	}

	@Test
	public void nothingIsSentWithinTheSecondAndEachLinkIsSent() throws Exception
	{
		open("pp://first");
		open("pp://second");

		// Both links post their sends at the same clock time with a 1000 ms delay, so at 999 ms
		// neither is due. The next idle reaches 1999 ms and runs both in the order they were
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(List.of(), sentToUnity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of("UrlReceiver.OnOpenUrl(pp://first)", "UrlReceiver.OnOpenUrl(pp://second)"), sentToUnity());
	}
}
