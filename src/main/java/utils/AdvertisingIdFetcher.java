/*
 * Reads the advertising id and limit-tracking flag by binding directly to the Play services
 * advertising id service and speaking its binder protocol by hand. fetchAdIdInfo binds with an
 * AdServiceConnection and blocks in takeBinder until onServiceConnected hands over the IBinder
 * through a one-slot queue. It then wraps the binder in AdIdServiceProxy for two transact calls
 * and unbinds in a finally block.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdFetcher {

    /**
     * Container for advertising info values.
     */
    public static final class AdIdInfo {

        private final String adId;

        private final boolean limitAdTracking;

        AdIdInfo(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdId() {
            return adId;
        }

        public boolean getLimitAdTracking() {
            return limitAdTracking;
        }

    }

    private static final class AdServiceConnection implements ServiceConnection {

        /**
         * Set by the first takeBinder call, so a second call on the same connection throws
         * IllegalStateException.
         */
        boolean bound = false;
        /**
         * Capacity 1 holds the binder from onServiceConnected until takeBinder removes it.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        public IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            // Waits with no timeout until onServiceConnected runs, and that callback is delivered
            // on the main looper, which is why fetchAdIdInfo refuses the main thread.
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    private static final class AdIdServiceProxy implements IInterface {

        private final IBinder remote;

        public AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface descriptor goes first so the service can check which interface is
                // called, and readException rethrows any exception the service wrote before the
                // result is read.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Booleans travel as int 1 or 0, and in the reply any non-zero int reads as true.
                data.writeInt(paramBoolean ? 1 : 0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Fetch the advertising id.
     */
    @SuppressLint("WrongConstant")
    public static AdIdInfo fetchAdIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Cannot be called from the main thread");

        PackageManager pm = context.getPackageManager();
        // Throws PackageManager.NameNotFoundException when that package is not installed, so the
        // method fails before any bind.
        pm.getPackageInfo("com.android.vending", 0);

        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            // A false result falls through to the IOException at the end of the method.
            boolean connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (connected) {
                try {
                    AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                    return new AdIdInfo(proxy.getId(), proxy.isLimitAdTrackingEnabled(true));
                } finally {
                    // Unbinds whether the proxy calls return or throw.
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            throw e;
        }
        throw new IOException("Google Play connection failed");
    }

}
