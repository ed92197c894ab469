/*
 * Keeps the set of work specs that depend on one constraint and reports them to a single listener
 * as met or unmet whenever that set or the tracked value changes. Subclasses choose the specs
 * through hasConstraint, and isValueMatching returns true for values that leave the constraint
 * unmet. onConstraintChanged caches each new value so that later replace and setListener calls can
 * report it at once.
 */
package app.constraints;

import java.util.ArrayList;
import java.util.List;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

public abstract class ConstraintController<T> implements ConstraintListener<T> {

   private ConstraintListener listener;
   private T currentValue;
   private final ConstraintTracker<T> tracker;
   private final List<WorkSpec> matchingWorkSpecs = new ArrayList<>();
   private final List<String> matchingWorkSpecIds = new ArrayList<>();

   private void notifyListener(ConstraintListener callback, T value) {
      if (!this.matchingWorkSpecs.isEmpty() && callback != null) {
         // Nothing is sent when no spec is held or no callback is set; a null value, as before the
         // tracker's first report, goes to onConstraintMet.
         if (value != null && this.isValueMatching(value)) {
            callback.onConstraintNotMet(this.matchingWorkSpecs);
         } else {
            callback.onConstraintMet(this.matchingWorkSpecs);
         }
      }
   }

   public ConstraintController(ConstraintTracker<T> tracker) {
      super();
      this.tracker = tracker;
   }

   public abstract boolean hasConstraint(WorkSpec workSpec);

   public abstract boolean isValueMatching(T value);

   public final boolean isConstrained(String workSpecId) {
      T currentValue = this.currentValue;
      // True only when a value has arrived, that value blocks the work, and the id was among the
      // ids kept by the last replace.
      return currentValue != null && this.isValueMatching(currentValue) && this.matchingWorkSpecIds.contains(workSpecId);
   }

   @Override
   public void onConstraintChanged(T newValue) {
      this.currentValue = newValue;
      this.notifyListener(this.listener, newValue);
   }

   public final void replace(Iterable<WorkSpec> workSpecs) {
      this.matchingWorkSpecs.clear();
      this.matchingWorkSpecIds.clear();
      for (WorkSpec workSpec : workSpecs) {
         if (this.hasConstraint(workSpec)) {
            this.matchingWorkSpecs.add(workSpec);
         }
      }
      for (WorkSpec workSpec : this.matchingWorkSpecs) {
         this.matchingWorkSpecIds.add(workSpec.id);
      }
      // Only listen to the tracker while some work spec depends on this constraint.
      if (this.matchingWorkSpecs.isEmpty()) {
         this.tracker.removeListener(this);
      } else {
         this.tracker.addListener(this);
      }
      // Reports the cached value straight away, so the listener learns the state of the new spec
      // set without waiting for the tracker.
      this.notifyListener(this.listener, this.currentValue);
   }

   public final void reset() {
      if (!this.matchingWorkSpecs.isEmpty()) {
         this.matchingWorkSpecs.clear();
         this.tracker.removeListener(this);
      }
   }

   public final void setListener(ConstraintListener listener) {
      // Setting the same instance again does nothing; a different listener is notified at once
      // with the cached value.
      if (this.listener != listener) {
         this.listener = listener;
         this.notifyListener(listener, this.currentValue);
      }
   }

   public interface ConstraintListener {

      void onConstraintMet(List<WorkSpec> workSpecs);

      void onConstraintNotMet(List<WorkSpec> workSpecs);
   }
}
