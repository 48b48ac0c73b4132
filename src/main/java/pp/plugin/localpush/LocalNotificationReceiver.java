/*
 * Turns a broadcast into a system notification. It reads the title, message and id extras, builds
 * the notification with the app's icons, and attaches a tap action that opens the Unity game
 * activity. The app icon id is looked up once through PackageManager and cached in a static field.
 * If that lookup fails, no notification is shown. On Android O and later, a default-importance
 * channel named after the app is registered before each post.
 */
package pp.plugin.localpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.MessagingUnityPlayerActivity;

public class LocalNotificationReceiver extends BroadcastReceiver
{
	/**
	 * Cached launcher icon id; -1 means it has not been resolved yet.
	 */
	static int AppIconId = -1;

	/**
	 * Returns the cached id, or reads the icon from the package's ApplicationInfo on the first
	 * call; a failed lookup returns -1 and leaves the cache unset, so the next call tries again.
	 */
	private int GetAppIconId(Context context)
	{
		if (AppIconId != -1)
		{
			return AppIconId;
		}

		PackageManager manager = context.getPackageManager();
		ApplicationInfo ai = null;

		try
		{
			ai = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return AppIconId;
		}

		AppIconId = ai.icon;

		return AppIconId;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// This local shadows the static field of the same name.
		int AppIconId = GetAppIconId(context);
		if (AppIconId != -1)
		{
			String AppName = "";
			// Resolves app_name by name at runtime; a result of 0 means it was not found, so the
			// channel name stays empty.
			int AppNameId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
			if (AppNameId != 0)
			{
				AppName = context.getResources().getString(AppNameId);
			}

			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.large_icon);

			String Title= intent.getStringExtra("TITLE");
			String Message = intent.getStringExtra("MESSAGE");
			// Notifications with the same id replace one another; a missing extra gives id 0, so
			// every such broadcast shares one slot.
			int Id = intent.getIntExtra("NOTIFICATION_ID", 0);
			
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = null;
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			{
				builder = new Notification.Builder(context);
			}
			else
			{
				// Create the NotificationChannel
				String channelId = "pp_channel";
				NotificationChannel mChannel = new NotificationChannel(channelId, AppName, NotificationManager.IMPORTANCE_DEFAULT);
				mChannel.setLightColor(Color.GREEN);
				mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				// Registering a channel id that already exists creates no duplicate; the platform
				// only updates the name and description of the existing channel.
				nm.createNotificationChannel(mChannel);
				
				// Create a notification and set the notification channel.
				builder = new Notification.Builder(context, channelId);
			}
			
			builder.setSmallIcon(R.drawable.ic_stat_name);
			builder.setContentTitle(Title);
			builder.setContentText(Message);
			builder.setTicker(Title);
			builder.setLargeIcon(bm);
			
			builder.setWhen(System.currentTimeMillis());
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);

			if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT)
			{
				builder.setColor(Color.GREEN);				
			}		
			
			Intent resultIntent = new Intent(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resultIntent.setClassName(context.getPackageName(), MessagingUnityPlayerActivity.class.getName());
			// NEW_TASK is needed because the activity is launched from outside an activity
			// context.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(MessagingUnityPlayerActivity.class);
			stackBuilder.addNextIntent(resultIntent);

			// All notifications share request code 0; FLAG_UPDATE_CURRENT keeps the earlier
			// PendingIntent, so an earlier notification still opens the game.
			final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(resultPendingIntent);
			
			// Posts the notification, or replaces the one already shown under the same Id.
			nm.notify(Id, builder.build());
		}
	}
}
