/*
 * Application class that loads the native library "native-lib" when the class is initialised and
 * exposes strings produced by its native methods. Each public getter only forwards to one native
 * method. SearchMusicActivity passes getvzdatalink to ServiceGenerator and sends
 * getdatarequestword as a request argument.
 */
package caltelin.master.videostatus;

import android.app.Application;

public class MyappClass extends Application {
    static {
        // If the library can't be loaded, an UnsatisfiedLinkError is thrown during class
        // initialisation.
        System.loadLibrary("native-lib");
    }

    public String getSplash() {
        return stringFromJNIsplash();
    }

    public String getExit() {
        return stringFromJNIexit();
    }

    public String getCustom() {
        return stringFromJNIcustome();
    }

    public String getsendTokenLink() {
        return stringFromJNIstore();
    }

    public native String stringFromJNIstore();

    public String getvzdatalink() {
        return stringFromJNIgetvideocatdata();
    }

    public native String stringFromJNIgetvideocatdata();

    public String getdatarequestword() {
        return stringFromJNIforgetdatarequestword();
    }

    public native String stringFromJNIforgetdatarequestword();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public native String stringFromJNIsplash();

    public native String stringFromJNIexit();

    public native String stringFromJNIcustome();
}
