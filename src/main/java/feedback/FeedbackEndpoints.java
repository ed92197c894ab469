package feedback;

/**
 * The addresses the feedback forms post to, read in this one place. Each is a system property
 * whose default is the address the code has always used; a run (or a test) points them at a
 * stand-in, e.g. the one in stubs/feedbackserver.
 */
public final class FeedbackEndpoints {

    private FeedbackEndpoints() {
    }

    /**
     * Contact, propose-feature and report-issue forms (BaseContactDialogFragment).
     */
    public static String contactForm() {
        return System.getProperty("reportandrun.feedback.url", "https://feedback.example/mail/fdbk_email.php");
    }

    /**
     * Answers of the feedback interactions sent by e-mail (EmailSyncHandler).
     */
    public static String interactionForm() {
        return System.getProperty("reportandrun.feedback.interaction.url", "https://app.example/mail/fdbk_email.php");
    }

    /**
     * The older rating dialog (FeedbackDialog).
     */
    public static String legacyFeedbackForm() {
        return System.getProperty("reportandrun.feedback.legacy.url", "https://www.feedback-app.example/mail/contact_me_android.php");
    }

    /**
     * Proposed features and their votes (FeatureService): GET {url}?lang=xx lists them, POST
     * {url}/{id}/votes adds one vote.
     */
    public static String features() {
        return System.getProperty("reportandrun.features.url", "https://feedback.example/features");
    }
}
