/*
 * Drives both ways into the error-report screen. A crash goes through the application's
 * uncaught-exception handler, and a direct sendErrorLog call goes in as well; each must start an
 * intent whose action resolves to SendErrorDialog. The crash test blocks System.exit with a
 * security manager, builds the screen from the recorded intent, taps send, and inspects the mail
 * intent inside the chooser, reading the attached log back through the content resolver. The
 * second test taps ignore and expects nothing to be started.
 */
package com.meltalor.reportandrun.common.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

/**
 * A crash, or an error log sent on purpose, opens the send-report screen, which mails the report
 * to support.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class SendErrorDialogTest {

    /**
     * The action the app starts the report screen with. startedSendLog checks both this action and
     * that the package manager resolves it to SendErrorDialog.
     */
    private static final String SEND_LOG = "com.meltalor.reportandrun.SEND_LOG";

    private ReportAndRunApplication app;

    /** Stops System.exit, which the crash handler calls once the screen is started. */
    private static class ExitStopped extends SecurityException {
        /**
         * Status passed to System.exit; the crash test expects 1.
         */
        final int status;

        ExitStopped(int status) {
            this.status = status;
        }
    }

    /**
     * Installed only around the crash handler call. checkExit turns System.exit into ExitStopped
     * so the test JVM keeps running, and both checkPermission overloads are empty so every other
     * check passes.
     */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new ExitStopped(status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    @Before
    public void setUp() {
        app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
    }

    /** The intent the app started, checked to resolve to the send-report screen. */
    private Intent startedSendLog() {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(SEND_LOG, sent.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(sent, 0);
        assertEquals(SendErrorDialog.class.getName(), target.activityInfo.name);
        return sent;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 (or 0) and decodes the bytes as
     * UTF-8. try-with-resources closes the stream even if reading throws.
     */
    private String read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void aCrashOpensTheReportScreenWhoseSendMailsTheStackTrace() throws Exception {
        app.setUseDefaultHandler(false);
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            // The handler must start the report screen and then call System.exit(1); reaching fail
            // means it returned without exiting. The previous security manager is restored in
            // finally either way.
            app.handleUncaughtException(Thread.currentThread(), new IllegalStateException("gauge broke"));
            fail("the crash handler ends the process");
        } catch (ExitStopped exit) {
            assertEquals(1, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }

        // The screen is built from the exact intent the app started, so it receives the same
        // extras.
        SendErrorDialog screen = Robolectric.buildActivity(SendErrorDialog.class, startedSendLog()).setup().get();
        screen.findViewById(R.id.send_report).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.fatal_error_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.error_report_log_attached)));
        // The EXTRA_STREAM Uri is read through the content resolver, so the log must really be
        // readable. It has to hold the exception line and this test's method name from the stack
        // trace.
        String log = read(mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(log, log.contains("java.lang.IllegalStateException: gauge broke"));
        assertTrue(log, log.contains("aCrashOpensTheReportScreenWhoseSendMailsTheStackTrace"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendErrorLogOpensTheSameScreenAndIgnoreSendsNothing() {
        app.sendErrorLog(new IllegalArgumentException("bad dimension"));
        Intent sent = startedSendLog();
        // The error extra must contain at least the exception's toString form, its class name
        // followed by its message.
        assertTrue(sent.getStringExtra("error").contains("java.lang.IllegalArgumentException: bad dimension"));

        SendErrorDialog screen = Robolectric.buildActivity(SendErrorDialog.class, sent).setup().get();
        screen.findViewById(R.id.ignore).performClick();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
