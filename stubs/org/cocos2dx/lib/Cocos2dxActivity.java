/* Stand-in for the Cocos2d-x engine's activity, whose C++ game is no part of this project: it
 * makes the layout and the GL view that the kernel is handed, loads no native library and
 * renders nothing. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {
	protected RelativeLayout relativelayout;
	protected GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relativelayout = new RelativeLayout(this);
		mGLSurfaceView = new GLSurfaceView(this);
		relativelayout.addView(mGLSurfaceView);
		setContentView(relativelayout);
	}
}
