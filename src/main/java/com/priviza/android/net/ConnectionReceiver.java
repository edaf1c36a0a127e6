/*
 * Reacts to connectivity-change broadcasts. When a change is neither a failover nor a loss of
 * connectivity, it confirms an active network, notifies observers of each queued URI, empties the
 * queue and calls every registered listener. Both lists are static and shared across receiver
 * instances: other code fills them, this receiver drains the URI list, and listeners stay
 * registered.
 */
package com.priviza.android.net;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;

import java.util.ArrayList;

public class ConnectionReceiver extends BroadcastReceiver {
  public static final ArrayList<Uri> sWaitingForConnection = new ArrayList<>();
  public static final ArrayList<ConnectionListener> sConnectionListeners = new ArrayList<>();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      final boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
      final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
      if (!isFailover && !noConnectivity) {
        final ResolverProxy contentResolverProxy = ViewGroupUtilsApi14.create(context);

        // If ACCESS_NETWORK_STATE is not granted the network check is skipped and the device is
        // treated as connected.
        boolean connected = true;
        int status = ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_NETWORK_STATE);

        if (status == PackageManager.PERMISSION_GRANTED) {
          connected = ViewGroupUtilsApi14.hasActiveNetworkConnection(context, true);
        }

        if (connected) {
          // Notify the URIs that were waiting for a connection.
          for (Uri uri : sWaitingForConnection) {
            contentResolverProxy.notifyChange(uri);
          }

          // Cleared after notifying, so each queued URI is notified once per connection.
          sWaitingForConnection.clear();
          for (ConnectionListener listener : sConnectionListeners) {
            listener.onConnected();
          }
        }
      }
    }
  }

  public interface ConnectionListener {
    void onConnected();
  }
}
