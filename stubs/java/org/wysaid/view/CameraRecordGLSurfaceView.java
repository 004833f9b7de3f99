/*
 * Stand-in for the GPUImage (CGE) recording camera view, which is not rebuilt: the camera view of
 * CameraGLSurfaceView, as the app's layout names it.
 */
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
