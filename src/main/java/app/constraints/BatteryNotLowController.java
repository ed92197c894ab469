/*
 * Connects the battery-not-low work constraint to the shared controller: it selects the work specs
 * that require it and reports whether the tracked Boolean blocks them.
 */
package app.constraints;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;

public final class BatteryNotLowController extends ConstraintController {

   public BatteryNotLowController(BatteryNotLowTracker tracker) {
      super(tracker);
   }

   @Override
   public boolean hasConstraint(WorkSpec workSpec) {
      return workSpec.constraints.requiresBatteryNotLow();
   }

   public boolean invert(boolean value) {
      return !value;
   }

   @Override
   public boolean isValueMatching(Object value) {
      // Negates the tracked Boolean, because the base class treats a true result as the constraint
      // being unmet.
      return this.invert(((Boolean) value).booleanValue());
   }
}
