// Stand-in for the Unity engine's UnityPlayer, which the game that loads this plug-in provides.
// It only writes each message to the Android log (tag "Unity"), so a run shows what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	/**
	 * The real method calls the method on a scene GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
