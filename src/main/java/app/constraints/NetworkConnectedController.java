/*
 * Keeps work specs that need a connected network from running until the tracked network state
 * reports a usable connection.
 */
package app.constraints;

import android.os.Build;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.NetworkType;

public final class NetworkConnectedController extends ConstraintController<NetworkState> {

   public NetworkConnectedController(ConstraintTracker<NetworkState> tracker) {
      super(tracker);
   }

   @Override
   public boolean hasConstraint(WorkSpec workSpec) {
      return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
   }

   @Override
   public boolean isValueMatching(NetworkState value) {
      // On API 26 (O) and later, a network that is connected but not validated still counts as
      // unmet; earlier versions check only the connection.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? !value.isConnected() || !value.isValidated() : !value.isConnected();
   }
}
