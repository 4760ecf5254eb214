package c.b.b.a.e.a;

import android.os.RemoteException;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The remote ad service of a banner: c() pause, d() destroy, e() resume.
 */
public interface eo {
    void c() throws RemoteException;

    void d() throws RemoteException;

    void e() throws RemoteException;
}
