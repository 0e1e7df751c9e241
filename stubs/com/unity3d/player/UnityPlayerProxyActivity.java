// Stand-in for the activity that Unity's Android library supplies in a real Unity build.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerProxyActivity extends Activity {
}
