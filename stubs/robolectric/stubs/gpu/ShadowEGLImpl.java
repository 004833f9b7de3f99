/*
 * Stand-in for the GPU, which is not rebuilt: a Robolectric shadow of the framework's EGL
 * (com.google.android.gles_jni.EGLImpl), whose native code the test host lacks. It is a device with
 * a default display and no EGL configs. Registered in robolectric.properties.
 */
package stubs.gpu;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return EGL10.EGL_NO_DISPLAY;
    }

    @Implementation
    protected boolean eglInitialize(EGLDisplay display, int[] version) {
        return true;
    }

    @Implementation
    protected boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        count[0] = 0;
        return true;
    }

    @Implementation
    protected boolean eglTerminate(EGLDisplay display) {
        return true;
    }
}
