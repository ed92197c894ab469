/*
 * Gathers device, app-version and cloud-login details and writes them, together with a stack
 * trace, to a file named by timestamp under the cache directory. collectInfo builds the key/value
 * map, formatInfo turns it into "key: value" lines, and writeErrorLog puts that block before the
 * caller's trace text. getStackTraceText and formatExceptions produce such trace text from
 * Throwables. No state is shared between methods.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorReporter {

    /**
     * Takes a stack trace and formats an error log from it.
     */
    public static String writeErrorLog(Context context, String stacktrace) {
        final String ERROR_FOLDER = context.getCacheDir() + "/logs/_errors";

        // The file name has one-second resolution, so two logs written within the same second get
        // the same path, and FileWriter truncates the earlier one.
        SimpleDateFormat sdf = new SimpleDateFormat("yy_MM_dd__HH_mm_ss");
        String now = sdf.format(new Date());

        String absolutePath = ERROR_FOLDER + "/" + now + ".txt";

        // The result of mkdirs is ignored; if the folder is missing, the FileWriter constructor
        // throws and the method returns null.
        new File(ERROR_FOLDER).mkdirs(); // create if they don't already exist
        File log = new File(absolutePath);
        Writer writer = null;
        try {
            writer = new FileWriter(log);
            writer.write(formatInfo(collectInfo(context)) + "\n");
            writer.write("Stack Trace: " + stacktrace + "\n");
            writer.close();
        } catch (IOException e) {
            // On failure the writer is closed if it was opened, any close error is swallowed, and
            // null tells the caller nothing was written; on success the absolute path is returned
            // instead.
            if (writer != null) try {
                writer.close();
            } catch (IOException e1) {
            }
            return null;
        }
        return absolutePath;
    }

    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "unknown";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Produces "versionName, versionCode"; if the package lookup throws, the result stays
            // "unknown".
            version = pi.versionName + ", " + pi.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return version;
    }

    private static String getLoginState() {
        // Soft logout is checked first, so it is reported even when the account also counts as
        // logged in.
        if (RepCloudAccount.isSoftLogout()) return "soft-logout";
        return RepCloudAccount.isLoggedIn() ? "logged-in" : "logged-out";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it: manufacturer "ABC"
        // with model "ABC 1" gives "ABC 1", while model "X1" gives "ABC X1". The check is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static String getStackTraceText(Throwable throwable) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        // printStackTrace writes the full trace, including causes, into the in-memory
        // StringWriter.
        throwable.printStackTrace(pw);
        return errors.toString();
    }

    /**
     * The name the Application's crash handler uses for getStackTraceText.
     */
    public static String stackTraceToString(Throwable throwable) {
        return getStackTraceText(throwable);
    }

    public static String formatExceptions(List<Throwable> exceptions) {
        final StringBuilder sb = new StringBuilder();
        // Numbers each throwable from 0, wraps its trace in START/END marker lines and follows it
        // with blank lines as a separator; an empty list gives "".
        for (int i = 0, len=exceptions.size(); i < len; ++i) {
            Throwable t = exceptions.get(i);
            sb.append("Exception ");
            sb.append(i);
            sb.append('\n');
            sb.append("[START]==========================\n");
            sb.append(getStackTraceText(t));
            sb.append("[END]============================\n");
            sb.append("\n\n\n");
        }
        return sb.toString();
    }

    public static String formatInfo(Map<String, String> info) {
        final StringBuilder sb = new StringBuilder();
        // Lines follow the map's iteration order, which for the HashMap from collectInfo is
        // unspecified.
        for (String key : info.keySet()) {
            sb.append(key);
            sb.append(": ");
            sb.append(info.get(key));
            sb.append("\n");
        }
        // Drops the trailing newline after the last entry; an empty map gives "".
        if (sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static Map<String, String> collectInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("Android", String.valueOf(Build.VERSION.SDK_INT));
        info.put("Device", getDeviceName());
        info.put("Version", getAppVersion(context));
        info.put("Cloud", getLoginState());
        return info;
    }
}
