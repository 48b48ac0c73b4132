/*
 * Handles a URL-scheme launch: it brings the Unity game activity to the front, finishes itself,
 * and one second later hands the launch URI as a string to Unity's UrlReceiver object through
 * OnOpenUrl.
 */
package plugin.pp.urlscheme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

/**
* go back to game activity
*/
public class SchemeIntentActivity extends Activity
{
	/**
	 * Runs one second after onCreate and sends the URL that the message carries.
	 */
	private static Handler sendMessageActivityHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			UnityPlayer.UnitySendMessage("UrlReceiver", "OnOpenUrl", (String)msg.obj);
		}
	};
	//scheme data
	static private String Data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Data = getIntent().getData().toString();
		
		Intent intent = new Intent(getApplication(), MessagingUnityPlayerActivity.class);
		// REORDER_TO_FRONT brings an existing game activity in the task to the top rather than
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
		
		// The message is posted after finish() to a static handler that is not tied to this
		// instance, so it is still delivered once this activity is gone.
		sendMessageActivityHandler.sendMessageDelayed(sendMessageActivityHandler.obtainMessage(0, Data), 1000);
	}
}
