/*
 * Applies the charging requirement to work specs, using the shared controller's tracking and an
 * inverted reading of the tracked Boolean.
 */
package app.constraints;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

public final class ChargingController extends ConstraintController {

   public ChargingController(ConstraintTracker tracker) {
      super(tracker);
   }

   @Override
   public boolean hasConstraint(WorkSpec workSpec) {
      return workSpec.constraints.requiresCharging();
   }

   public boolean invert(boolean value) {
      return !value;
   }

   @Override
   public boolean isValueMatching(Object value) {
      // A false tracker value gives true here, which the base class reports through
      // onConstraintNotMet.
      return this.invert(((Boolean) value).booleanValue());
   }
}
