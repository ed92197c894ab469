/*
 * Builds and wires the in-app feedback system at start-up, and shows interaction dialogs on
 * request. initialize creates a JSON file store under the app's files directory. It also creates a
 * user context and a syncer, each backed by its own preference file, registers sync handlers by
 * key and hands everything to Feedbacker.initialize. When an interaction is presented for an
 * activity, it first becomes current in the user context, and its dialog is shown on the main
 * thread after 500 ms. If showing fails, the interaction is stopped so it does not stay current.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import analytics.FeedbackerConfig;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.dialog.InteractionDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AppFeedbacker {
    public static void initialize(Context context, FeedbackerConfig config) {
        File artifactRepository = new File(context.getFilesDir(), "feedbacker/repository.json");
        // The parent folder must exist before FileArtifactRepository writes, because PrintWriter
        // cannot create missing directories.
        artifactRepository.getParentFile().mkdirs();

        FileArtifactRepository repository = new FileArtifactRepository(artifactRepository.getAbsolutePath());
        PdfAwareUserContext userContext = new PdfAwareUserContext(
                context,
                context.getSharedPreferences("feedbacker.user_context", Context.MODE_PRIVATE));

        ArtifactSyncer syncer = new ArtifactSyncer(
                context.getSharedPreferences("feedbacker.firebase_sync_service", Context.MODE_PRIVATE),
                repository,
                userContext);

        AnalyticsSyncHandler analyticsHandler = new AnalyticsSyncHandler(config);
        EmailSyncHandler emailHandler = new EmailSyncHandler();
        emailHandler.setDebugMode(false);
        // One analytics handler instance serves three keys, and one email handler serves the other
        // two.
        syncer.registerHandler("not_subscribed::com_pack", analyticsHandler);
        syncer.registerHandler("not_subscribed::cloud", analyticsHandler);
        syncer.registerHandler("favourite.features", analyticsHandler);
        syncer.registerHandler("ask_opinion::cloud", emailHandler);
        syncer.registerHandler("logout", emailHandler);

        Feedbacker.initialize(
                userContext,
                new FeedbackInteractions(),
                repository,
                AppFeedbacker::interactionListener,
                syncer,
                // Wire up language-specific text content
                new ResourceTranslationService(context.getResources()));
    }

    private static void showFeedbackDialog(Interaction interaction, Activity activity) {
        try {
            // The cast fails for an activity that is not an AppCompatActivity; that exception,
            // like any other failure to show the fragment, is handled by the catch below.
            InteractionDialogFragment.newInstance(interaction).show(((AppCompatActivity) activity).getSupportFragmentManager(), "fragment_test");
        } catch (Exception ex) {
            // Caught errors loading dialog
            Feedbacker.getInstance().getUserContext().stopInteraction(interaction);

            Log.e("AppFeedbacker", "initialise: ", ex);
        }
    }

    private static void startInteraction(Activity activity, Interaction interaction) {
        Feedbacker.getInstance().getUserContext().startInteraction(interaction);

        // Show the dialog after a short delay
        Schedulers.io().scheduleDirect(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> showFeedbackDialog(interaction, activity)), 500, TimeUnit.MILLISECONDS);
    }

    private static InteractionPresenter interactionListener(Activity activity) {
        return (interaction) -> startInteraction(activity, interaction);
    }
}
