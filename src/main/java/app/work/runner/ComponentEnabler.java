package app.work.runner;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import t0.j_2;

public class ComponentEnabler {
    private static final String TAG = j_2.i("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> componentClass, boolean enabled) {
        // Any exception from the package manager is logged and swallowed, so callers get no sign
        // that the component state was left unchanged.
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, componentClass.getName());
            int newState = enabled ? 1 : 2;
            pm.setComponentEnabledSetting(componentName, newState, 1);
            j_2.e().a(TAG, componentClass.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception exception) {
            j_2.e().b(TAG, componentClass.getName() + "could not be " + (!enabled ? "disabled" : "enabled"), exception);
        }

    }
}
