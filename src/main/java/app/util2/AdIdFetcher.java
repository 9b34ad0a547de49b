/*
 * Reads an advertising identifier from a bound service over a raw Binder connection.
 * getAdvertisingId refuses to run on the main thread and checks that the service's package is
 * installed. It then binds and blocks in AdIdConnection.getBinder until onServiceConnected hands
 * the binder over through a one-slot queue. AdIdBinder sends a transaction with an interface token
 * and reads the id from the reply, and the service is unbound afterwards whether or not that read
 * succeeds.
 */
package app.util2;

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

import app.util.XorCipher;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdFetcher {

  /**
   * Binds the service and reads the id from it. Returns an empty string if the service could not be bound.
   */
  public static String getAdvertisingId(Context context) throws Exception {
    String adId = "";

    // Only attempt when on a worker thread
    if (Looper.getMainLooper() == Looper.myLooper()) {
      // The caller blocks until the connection callback arrives, and that callback is delivered on
      // the main thread by default, so waiting there would never return; this case returns a
      // constant instead of the id.
      return XorCipher.xorToString(new byte[]{}, "");
    }

    // Throws when the package is not installed.
    PackageManager pm = context.getPackageManager();
    // A missing package makes this throw, and the exception propagates to the caller instead of
    // producing the empty result.
    pm.getPackageInfo(XorCipher.xorToString(new byte[]{}, ""), 0);

    AdIdConnection connection = new AdIdConnection();
    Intent intent = new Intent(XorCipher.xorToString(new byte[]{}, ""));
    intent.setPackage(XorCipher.xorToString(new byte[]{}, ""));
    // When bindService returns false, nothing is awaited and adId stays the empty string assigned
    // above.
    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      try {
        // getBinder waits with no timeout until onServiceConnected has delivered the binder.
        AdIdBinder binder = new AdIdBinder(connection.getBinder());
        adId = binder.getId();
      } finally {
        // Unbinding in finally releases the connection even if the transaction throws.
        context.unbindService(connection);
      }
    }

    return adId;
  }

  private static final class AdIdConnection implements ServiceConnection {
    /**
     * Capacity one, holding the single binder passed from the callback thread to the waiting
     * caller.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    boolean bindingStarted = false;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      try {
        this.binderQueue.put(service);
      } catch (InterruptedException e) { }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) { }

    /**
     * Only one call is allowed per connection; a second call throws IllegalStateException.
     */
    IBinder getBinder() throws InterruptedException {
      if (this.bindingStarted) throw new IllegalStateException();
      this.bindingStarted = true;
      return this.binderQueue.take();
    }
  }

  private static final class AdIdBinder implements IInterface {
    private IBinder binder;

    AdIdBinder(IBinder binder) {
      this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
      return this.binder;
    }

    public String getId() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      String id;
      try {
        data.writeInterfaceToken(XorCipher.xorToString(new byte[]{}, ""));
        this.binder.transact(1, data, reply, 0);
        // readException comes first so that an exception written by the service is rethrown here;
        // only after it does the reply carry the id string.
        reply.readException();
        id = reply.readString();
      } finally {
        // Both parcels are recycled in finally, so they are released even when transact or
        // readException throws.
        reply.recycle();
        data.recycle();
      }
      return id;
    }

    /**
     * Sends transaction code 2 with the flag written as int 1 or 0, and returns true when the
     * service replies with any nonzero int.
     */
    public boolean setLimitAdTracking(boolean enable) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(XorCipher.xorToString(new byte[]{}, ""));
        data.writeInt(!enable ? 0 : 1);
        this.binder.transact(2, data, reply, 0);
        reply.readException();
        return 0 != reply.readInt();
      } finally {
        reply.recycle();
        data.recycle();
      }
    }
  }

}
