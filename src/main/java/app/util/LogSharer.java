package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.meltalor.reportandrun.R;

import java.io.File;

/**
 * The support address, and sharing of diagnostic text and log files through the system share
 * sheet.
 */
public final class LogSharer {

    /**
     * Authority of the app's FileProvider (see the manifest).
     */
    static final String FILE_PROVIDER_AUTHORITY = "com.reportandrun.android.fileprovider";

    private LogSharer() {
    }

    public static String getSupportEmail(Context context) {
        return context.getString(R.string.support_email);
    }

    /**
     * Sends the text as an e-mail to support with the given subject.
     */
    public static void share(Context context, String subject, String text) {
        share(context, subject, text, null);
    }

    /**
     * Sends the text as an e-mail to support, with the file at logFilePath attached when it
     * exists.
     */
    public static void share(Context context, String subject, String text, String logFilePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getSupportEmail(context)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (logFilePath != null && new File(logFilePath).exists()) {
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(logFilePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(context, Intent.createChooser(intent, subject));
    }

    /**
     * Offers the text to any app that takes plain text, under the given chooser title.
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, title));
    }

    private static void start(Context context, Intent chooser) {
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
