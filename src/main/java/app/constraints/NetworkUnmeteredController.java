/*
 * Keeps work specs that need an unmetered network from running while the tracked network is down
 * or metered.
 */
package app.constraints;

import android.os.Build;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.NetworkType;

public final class NetworkUnmeteredController extends ConstraintController<NetworkState> {


   public NetworkUnmeteredController(ConstraintTracker<NetworkState> tracker) {
      super(tracker);
   }

   @Override
   public boolean hasConstraint(WorkSpec workSpec) {
      NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
      // TEMPORARILY_UNMETERED specs are taken only on API 30 (R) and later; on earlier versions
      // this controller ignores them.
      return networkType == NetworkType.UNMETERED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == NetworkType.TEMPORARILY_UNMETERED;
   }

   @Override
   public boolean isValueMatching(NetworkState value) {
      // A connected network that is not metered is the only state that lets the work run.
      return !value.isConnected() || value.isMetered();
   }
}
