/*
 * Enables or disables an app component through PackageManager and logs the outcome. Any exception
 * is caught and logged, never thrown to the caller.
 */
package app.work.runner;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.work.Logger;

public class ComponentEnabler {
    private static final String TAG = Logger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> componentClass, boolean enabled) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, componentClass.getName());
            // 1 and 2 are PackageManager's enabled and disabled states, and the flag 1 is
            // DONT_KILL_APP.
            int newState = enabled ? 1 : 2;
            pm.setComponentEnabledSetting(componentName, newState, 1);
            Logger.get().debug(TAG, componentClass.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception exception) {
            Logger.get().error(TAG, componentClass.getName() + "could not be " + (!enabled ? "disabled" : "enabled"), exception);
        }

    }
}
