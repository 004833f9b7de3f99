/*
 * Stand-in for the GPU, which is not rebuilt: the framework's EGL context handle for the test host
 * (see EGLImpl beside it). It holds no GL, whose native code the host lacks.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
