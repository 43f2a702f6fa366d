/*
 * Sets up an offscreen OpenGL ES 2.0 target: an EGL context bound to a width-by-height pbuffer
 * surface with 8-bit RGBA and no depth or stencil buffer. The context is made current on the
 * thread that runs the constructor, and that thread's name is kept in threadName. The GL handle
 * for drawing is stored in gl, and EGL binds the context to that one thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class OffscreenEglContext {
    public GL10 gl;
    public Bitmap bitmap;
    public String threadName;
    public int width, height;
    public GLSurfaceView.Renderer renderer;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLConfig[] eglConfigs;
    public EGLContext eglContext;
    public EGLSurface eglSurface;

    public OffscreenEglContext(int width, int height) {
        threadName = Thread.currentThread().getName();
        this.width = width;
        this.height = height;

        int[] surfaceAttribs = {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] eglversion = new int[2];
        // eglInitialize writes the EGL major and minor version numbers into eglversion.
        egl.eglInitialize(eglDisplay, eglversion);
        int[] configAttribs = {EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        int[] eglarray = new int[1];
        // The first call passes no array, only to learn how many configs match, and the second
        // fills an array of that size. With no match, eglConfigs[0] throws
        // ArrayIndexOutOfBoundsException.
        egl.eglChooseConfig(eglDisplay, configAttribs, null, 0, eglarray);
        int numConfigs = eglarray[0];
        eglConfigs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(eglDisplay, configAttribs, eglConfigs, numConfigs, eglarray);
        eglConfig = eglConfigs[0];
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        gl = (GL10) eglContext.getGL();
    }
}
