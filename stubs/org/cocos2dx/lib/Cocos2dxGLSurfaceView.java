// Stand-in for the Cocos2d-x engine's GL surface view: a plain GLSurfaceView. No renderer is set,
// so no GL thread starts; the game's drawing side is not part of this build.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
