// Stand-in for the cocos2d-x engine's activity. The engine, its renderer and the game's native side
// are not part of this project; here the activity is a plain Android activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
