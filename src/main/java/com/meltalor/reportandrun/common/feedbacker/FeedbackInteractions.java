/*
 * Builds fixed feedback interaction definitions in code rather than loading them. Step parameters
 * are all strings, with booleans and numbers written through String.valueOf; MapValues.getBoolean
 * and getInt read back values stored this way. fetchInteractions hands the callback a new list of
 * two subscription interactions and the cloud opinion interaction before it returns. The logout
 * interaction is built only through its public factory.
 */
package com.meltalor.reportandrun.common.feedbacker;

import androidx.annotation.NonNull;

import com.meltalor.reportandrun.common.feedbacker.data.Hook;
import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;
import com.meltalor.reportandrun.common.feedbacker.data.Precondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FeedbackInteractions implements InteractionSource {
    /**
     * Zero delays and a limit of 100 let this run on each logout. The four steps get ids step.1 to
     * step.4 from the numbers passed in.
     */
    public static Interaction createLogoutInteraction(String s) {
        Interaction logoutInteraction = new Interaction();
        logoutInteraction.minTimeBetweenAnyInteraction = 0L;
        logoutInteraction.minTimeBetweenInteraction = 0L;
        logoutInteraction.cooldownDuration = 0L;
        logoutInteraction.maxInteractions = 100;
        logoutInteraction.guid = "logout";
        logoutInteraction.name = "log out";
        logoutInteraction.priority = 500;
        logoutInteraction.hooks = Collections.emptyList();
        logoutInteraction.steps = Arrays.asList(createQuestionStep(1), createOpinionStep(2), createThankYouStep(3), createLogoutStep(4, s));
        // A mutable list, unlike the Collections.emptyList used elsewhere, so callers may add
        // preconditions to this interaction.
        logoutInteraction.preconditions = new ArrayList<>();
        return logoutInteraction;
    }

    @NonNull
    private static InteractionStep createLogoutStep(int i, String s) {
        InteractionStep logoutInteraction = new InteractionStep();
        logoutInteraction.id = "step." + i;
        logoutInteraction.exercise = "logout";
        logoutInteraction.concludesInteraction = true;
        logoutInteraction.namedParameters = new HashMap<>();
        logoutInteraction.namedParameters.put("title", "logout::logout");
        logoutInteraction.namedParameters.put("logout.prompt", s);
        return logoutInteraction;
    }

    @NonNull
    private static InteractionStep createOpinionStep(int number) {
        InteractionStep opinionStep = new InteractionStep();
        opinionStep.id = "step." + number;
        opinionStep.exercise = "ask.opinion";
        opinionStep.namedParameters = new HashMap<>();
        opinionStep.namedParameters.put("title", "ask_opinion::title");
        opinionStep.namedParameters.put("positive_prompt", "ask_opinion::positive_prompt");
        opinionStep.namedParameters.put("neutral_prompt", "ask_opinion::neutral_prompt");
        opinionStep.namedParameters.put("negative_prompt", "ask_opinion::negative_prompt");
        return opinionStep;
    }

    @NonNull
    private static InteractionStep createQuestionStep(int i) {
        InteractionStep askQuestion = new InteractionStep();
        askQuestion.id = "step." + i;
        askQuestion.exercise = "ask.question";
        askQuestion.namedParameters = new HashMap<>();
        // The offsets are stored as the text "1" and "3"; getInt parses them back into numbers.
        askQuestion.namedParameters.put("ask.question.question", "ask_question::logout::question");
        askQuestion.namedParameters.put("ask.question.yes_offset", "1");
        askQuestion.namedParameters.put("ask.question.no_offset", "3");
        return askQuestion;
    }

    @NonNull
    private static InteractionStep createThankYouStep(int number) {
        InteractionStep thankYou = new InteractionStep();
        thankYou.id = "step." + number;
        thankYou.exercise = "ask.opinion.thank.you";
        thankYou.namedParameters = new HashMap<>();
        thankYou.namedParameters.put("title", "ask_opinion::title");
        // String.valueOf(false) stores "false"; getBoolean returns true only for the exact text
        // "true".
        thankYou.namedParameters.put("auto_close", String.valueOf(false));
        thankYou.namedParameters.put("button_text", "thank_you::continue");
        return thankYou;
    }

    /**
     * Builds a single-step multiple-choice interaction started by triggerEvent and offered to any
     * user who sends that event.
     */
    public static Interaction createSubscriptionInteraction(String id, String name, String triggerEvent) {
        Interaction notSubscribedInteraction = new Interaction();
        notSubscribedInteraction.minTimeBetweenAnyInteraction = 0L;
        // The product is 43,200,000 ms, which is 12 hours. The int part 1000*60*60 stays in range
        // before the L factor turns it into a long.
        notSubscribedInteraction.minTimeBetweenInteraction = 1000 * 60 * 60 * 12L;
        notSubscribedInteraction.maxInteractions = 1000;
        notSubscribedInteraction.guid = id;
        notSubscribedInteraction.name = name;
        notSubscribedInteraction.priority = 1000;
        Hook hook = new Hook();
        hook.event = triggerEvent;
        // Matches the type string that UserEventFactory.createUserEvent gives events.
        hook.eventType = "user_event";
        notSubscribedInteraction.hooks = Arrays.asList(hook);
        InteractionStep stepOne = new InteractionStep();
        stepOne.id = "step.1";
        stepOne.exercise = "ask.n_options";
        // Seven choice keys. Arrays.asList gives a fixed-size list, so choices cannot be added to
        // it later.
        stepOne.positionalParameters = Arrays.asList(
                        "not_subscribed::expensive",
                        "not_subscribed::features",
                        "not_subscribed::indecision",
                        "not_subscribed::too_soon",
                        "not_subscribed::looking",
                        "not_subscribed::not_needed",
                        "not_subscribed::other");
        stepOne.namedParameters = new HashMap<>();
        stepOne.namedParameters.put("title", "not_subscribed::title");
        stepOne.namedParameters.put("no_choices", String.valueOf(1));
        stepOne.namedParameters.put("randomize_choices", String.valueOf(true));
        //sets bottom level open feedback window
        stepOne.namedParameters.put("bottom_choice", "not_subscribed::other");
        notSubscribedInteraction.steps = Arrays.asList(stepOne);
        notSubscribedInteraction.preconditions = Collections.emptyList();
        return notSubscribedInteraction;
    }

    public static Interaction createCloudOpinionInteraction() {
        Interaction interaction = new Interaction();
        interaction.minTimeBetweenAnyInteraction = 0L;
        // 1000*60*60*24 is 86,400,000, still within int range; the final 7L gives 604,800,000 ms,
        // which is seven days. Another int factor placed before the L could overflow.
        interaction.minTimeBetweenInteraction = 1000 * 60 * 60 * 24 * 7L;
        // With a maximum of one, this interaction is offered at most once.
        interaction.maxInteractions = 1;
        interaction.guid = "ask_opinion::cloud";
        interaction.name = "ask about cloud";
        interaction.priority = 500;
        Hook hook = new Hook();
        hook.event = "before_generate_pdf_cloud";
        hook.eventType = "user_event";
        interaction.hooks = Collections.singletonList(hook);
        InteractionStep opinion = new InteractionStep();
        opinion.id = "step.1";
        opinion.exercise = "ask.opinion";
        opinion.namedParameters = new HashMap<>();
        opinion.namedParameters.put("title", "ask_opinion::title_waiting_FOR_PDF");
        opinion.namedParameters.put("ask_for_rating", String.valueOf(true));
        InteractionStep thankyou = new InteractionStep();
        thankyou.id = "step.2";
        thankyou.exercise = "ask.opinion.thank.you";
        thankyou.concludesInteraction = true;
        thankyou.namedParameters = new HashMap<>();
        thankyou.namedParameters.put("auto_close", String.valueOf(true));
        interaction.steps = Arrays.asList(opinion, thankyou);
        Precondition cloudPrecondition = new Precondition();
        cloudPrecondition.dataType = Precondition.ValueType.Integer;
        // Reads the counter stored for the same event that triggers this interaction; the operand
        // 3 is kept as text.
        cloudPrecondition.dataKey = SharedPrefUserContext.metricKeyForA("before_generate_pdf_cloud");
        cloudPrecondition.operator = Precondition.OperatorType.GreaterThan;
        cloudPrecondition.operand = String.valueOf(3);
        Precondition reportPrecondition = new Precondition();
        reportPrecondition.dataType = Precondition.ValueType.Integer;
        reportPrecondition.dataKey = SharedPrefUserContext.metricKeyForA("create_report");
        reportPrecondition.operator = Precondition.OperatorType.GreaterThan;
        reportPrecondition.operand = String.valueOf(3);
        Precondition feedbackPrecondition = new Precondition();
        feedbackPrecondition.dataType = Precondition.ValueType.Text;
        feedbackPrecondition.dataKey = "ask_for_pdf_feedback";
        feedbackPrecondition.operator = Precondition.OperatorType.Equals;
        feedbackPrecondition.operand = String.valueOf(true);
        // Three preconditions: the feedback flag equals "true", and both event counters are above
        // 3.
        interaction.preconditions = Arrays.asList(feedbackPrecondition, cloudPrecondition, reportPrecondition);
        return interaction;
    }

    @Override
    public void fetchInteractions(ResultCallback<List<Interaction>> callback) {
        ArrayList<Interaction> interactions = new ArrayList<>();
        // Each call builds fresh instances, so callers may change the returned interactions
        // without affecting later fetches.
        Interaction notSubscribedInteraction = createSubscriptionInteraction("not_subscribed::com_pack", "com pack subscription test", "not_subscribed");
        Interaction notSubscribedCloudInteraction = createSubscriptionInteraction("not_subscribed::cloud", "cloud subscription test", "not_subscribed_cloud");
        interactions.add(notSubscribedInteraction);
        interactions.add(notSubscribedCloudInteraction);

        // Remove to deactivate the cloud feedback event.
        interactions.add(createCloudOpinionInteraction());

        // The callback runs on the caller's thread before this method returns.
        callback.onResult(interactions);
    }
}
