package c.b.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The SDK's settings manager: a singleton that starts the SDK once and tells its listeners.
 */
public class aq {
    public static aq instance;

    public final Object c_4 = new Object();
    public final ArrayList<c.b.b.a.a.w.c> b_4 = new ArrayList<>();
    public boolean e;
    public boolean f;
    public Settings d;
    public yp h;

    /** The remote settings service; the stand-in has nothing behind it. */
    public interface Settings {
        void c1(zp listener) throws RemoteException;

        void n0(l10 adapterCreator) throws RemoteException;

        void b() throws RemoteException;

        void i0(String appId, c.b.b.a.c.b_2<?> context) throws RemoteException;
    }

    public static synchronized aq a() {
        if (instance == null) {
            instance = new aq();
        }
        return instance;
    }

    public void d(Context context) {
        if (d == null) {
            d = new Settings() {
                public void c1(zp listener) {
                }

                public void n0(l10 adapterCreator) {
                }

                public void b() {
                }

                public void i0(String appId, c.b.b.a.c.b_2<?> context) {
                }
            };
        }
    }

    public String b() {
        return "stand-in";
    }

    public c.b.b.a.a.w.b c() {
        return new c.b.b.a.a.w.b();
    }
}
