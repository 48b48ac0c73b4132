// Stand-in for the game's main activity from the Firebase Messaging Unity package, which the game provides.
package com.google.firebase;

import android.app.Activity;

/**
 * Empty body; the real activity hosts the Unity game.
 */
public class MessagingUnityPlayerActivity extends Activity
{
}
