/*
 * Queues incoming events, fetches the interaction list asynchronously, and shows at most one
 * interaction per batch of queued events. postEvent records each event's metric, then enqueues it
 * unless an interaction is already in progress or interactions are turned off, and starts a fetch
 * only when none is running. The fetch callback drains the queue in arrival order. For each event,
 * the interactions are sorted by ascending priority, and the first one whose hook, activation
 * limits and preconditions all pass is presented. Presenting clears the rest of the queue. The
 * pendingEvents list doubles as the lock that keeps enqueueing and the end-of-batch check
 * consistent.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.util.Log;

import com.meltalor.reportandrun.common.feedbacker.data.Hook;
import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;
import com.meltalor.reportandrun.common.feedbacker.data.Precondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class InteractionBroker {
    private static final String TAG = "Fbkr/InteractionBroker";

    /**
     * FIFO queue of events waiting for an interaction list. Besides being a synchronized list, its
     * monitor guards the enqueue in postEvent and the emptiness check in PendingEventsHandler.
     */
    private final List<Event> pendingEvents;
    /**
     * True from the moment a fetch is requested until a callback finds the queue empty, so
     * concurrent posts never start a second fetch.
     */
    private final AtomicBoolean handlingEvents;
    /**
     * Checked after a matching interaction is found; while true, the match is logged but not
     * presented.
     */
    private final AtomicBoolean searchCancelled;
    private final InteractionPresenter presenter;
    private final InteractionSource scheduler;
    private final FeedbackStorage settings;
    private final IUserContext userContext;

    public InteractionBroker(IUserContext userContext,
                             InteractionPresenter presenter,
                             InteractionSource scheduler,
                             FeedbackStorage settings) {
        this.pendingEvents = Collections.synchronizedList(new ArrayList<>());
        this.handlingEvents = new AtomicBoolean(false);
        this.searchCancelled = new AtomicBoolean(false);
        this.userContext = userContext;
        this.presenter = presenter;
        this.scheduler = scheduler;
        this.settings = settings;
    }

    /**
     * Every precondition must pass, so an empty list yields true. The stored metric becomes the
     * left-hand side and the precondition's text operand the right-hand side. For example, metric
     * 5 with GreaterThan "3" as Integer gives 5 > 3, which is true. Parse or cast exceptions from
     * compareOperand are not caught here.
     */
    static boolean arePreconditionsSatisfied(IUserContext userContext,
                                             Interaction interaction) {
        for (Precondition precondition :
                interaction.preconditions) {
            try {
                Object value = userContext.getMetric(precondition.dataKey);

                if (!compareOperand(precondition.operator, precondition.dataType, value, precondition.operand)) {
                    Log.d(TAG, String.format("arePreconditionsSatisfied: (%s:%s = %s) %s %s ==> false",
                            precondition.dataKey, precondition.dataType, String.valueOf(value),
                            precondition.operator, precondition.operand));
                    return false;
                }
            } catch (IUserContext.RetrievalException e) {
                Log.e(TAG, String.format("arePreconditionsSatisfied: failed to retrieve %s:%s",
                        precondition.dataKey, precondition.dataType), e);
                return false;
            }
        }
        return true;
    }

    static boolean canActivate(FeedbackState settings,
                               IUserContext userContext,
                               Interaction interaction) {
        try {
            final List<InteractionArtifact> artifacts = settings.getArtifactsFor(interaction);
            // Starting from the epoch means an interaction with no artifacts counts the whole time
            // since 1970 as elapsed, so it passes any minTimeBetweenInteraction.
            Date lastInit = new Date(0L);
            for (InteractionArtifact artifact :
                    artifacts) {
                if (artifact.modified.after(lastInit)) {
                    lastInit = artifact.modified;
                }
            }

            final Date now = new Date();

            // The checks are combined with non-short-circuit &=, so every failing constraint is
            // evaluated and logged, not just the first.
            boolean ok;
            // Fails once the artifact count reaches the maximum. For example, maxInteractions 3
            // with 3 artifacts fails, and maxInteractions 0 always fails.
            ok = checkUnderLimit(interaction, "maxInteractions has been reached", interaction.maxInteractions, artifacts.size());
            ok &= checkElapsedAtLeast(interaction, "minTimeBetweenInteraction has not been reached", interaction.minTimeBetweenInteraction, now.getTime() - lastInit.getTime());
            ok &= checkElapsedAtLeast(interaction, "minTimeBetweenAnyInteraction has not been reached", interaction.minTimeBetweenAnyInteraction, now.getTime() - userContext.getLastInteractionTime());
            final long cooledOffSince = settings.getCoolOffRemaining(interaction, now);
            // With a constraint of 0, this passes only when the remaining cool-off is negative. A
            // remaining value of 0 or more blocks activation.
            ok &= checkUnderLimit(interaction, "interaction has not cooled off yet", 0, cooledOffSince);
            ok &= checkEnabled(interaction, "this interaction has been disabled", settings.isInteractionEnabled(interaction));
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "Exception occurred cannot activate: " + interaction.guid, e);
            return false;
        }
    }

    private static boolean checkEnabled(Interaction interaction, String message, boolean value) {
        if (!value)  {
            Log.d(TAG, String.format("canActivate: FAILED '%s' %s", interaction.guid, message));
            return false;
        }
        return true;
    }

    /**
     * Passes only when value is strictly below constraint.
     */
    private static boolean checkUnderLimit(Interaction interaction, String message, long constraint, long value) {
        if (constraint <= value) {
            Log.d(TAG, String.format("canActivate: FAILED '%s' %s: %s", interaction.guid, message, String.format(Locale.ENGLISH, "constraint = %d < %d = value", constraint, value)));
            return false;
        }
        return true;
    }

    /**
     * Requires strictly more time than required. For example, 60000 required with exactly 60000 ms
     * elapsed fails.
     */
    private static boolean checkElapsedAtLeast(Interaction interaction, String message, long requiredTime, long actualTime) {
        if (requiredTime >= actualTime) {
            Log.d(TAG, String.format("canActivate: FAILED '%s' %s: %s", interaction.guid, message, String.format(Locale.ENGLISH, "constraint = %d >= %d = value", requiredTime, actualTime)));
            return false;
        }
        return true;
    }

    /**
     * Both the event type and the event name must equal the same hook's values.
     */
    static boolean matchesHook(Event event, Interaction interaction) {
        for (final Hook hook : interaction.hooks) {
            if (event.type.equals(hook.eventType) && event.name.equals(hook.event)) {
                Log.d(TAG, String.format("doesActivate: %s activates %s", event.describe(), interaction.guid));
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first interaction, in list order, that passes all three checks, or null if none
     * does. Because && short-circuits, metric lookups run only for interactions whose hook matches
     * and whose limits allow activation.
     */
    static Interaction findActiveInteraction(List<Interaction> interactions,
                                             Event event,
                                             IUserContext userContext,
                                             FeedbackState state) {
        for (final Interaction interaction : interactions) {
            Log.d(TAG, "findActiveInteraction: check " + interaction.guid);

            if (matchesHook(event, interaction) &&
                    canActivate(state, userContext, interaction) &&
                    arePreconditionsSatisfied(userContext, interaction)) {
                Log.d(TAG, "findActiveInteraction: FOUND " + interaction.guid);
                return interaction;
            }

            Log.d(TAG, "findActiveInteraction: IGNORED " + interaction.guid);
        }
        return null;
    }

    private boolean tryHandleEvent(List<Interaction> interactions, Event event) throws IOException {
        // Sorts the caller's list in place, ascending, so lower priority numbers are checked
        // first.
        Collections.sort(interactions, (i, j) -> compareByPriority(i, j));
        FeedbackState feedbackState = settings.getReader();
        final Interaction activeInteraction = findActiveInteraction(interactions, event, userContext, feedbackState);

        if (null != activeInteraction) {
            if (!searchCancelled.get()) {
                Log.d(TAG, "findActiveInteraction: showing dialog for " + activeInteraction.guid);
                presenter.present(activeInteraction);
                return true;
            }

            Log.d(TAG, "findActiveInteraction: search has been CANCELLED for " + activeInteraction.guid);
        }
        // Only consider this event handled if an interaction has actually been identified
        // to present to the user.
        return false;
    }

    private void handleEvents(List<Interaction> interactions) {
        // Runs outside the postEvent lock; size and remove are each synchronized by the list
        // itself. Events posted meanwhile are picked up by this loop or by the recheck in
        // onResult.
        while (pendingEvents.size() > 0) {
            Event event = pendingEvents.remove(0);

            try {
                if (tryHandleEvent(interactions, event)) {
                    Log.d(TAG, String.format("handleEvents: HANDLED event '%s'", event.describe()));

                    // If an interaction has caused the event to be handled, drop all other
                    // events in the queue. The user now has an opportunity to act on the
                    // suggestion made by the chosen interaction.
                    Log.d(TAG, String.format("handleEvents: IGNORING %d event(s)", pendingEvents.size()));
                    // Events posted after this clear survive it and trigger another fetch from
                    // onResult.
                    pendingEvents.clear();
                    return;
                }

                Log.d(TAG, String.format("handleEvents: IGNORED event '%s'", event.describe()));
            } catch (IOException e) {
                Log.e(TAG, "handleEvents: ", e);
            }
        }
    }

    /**
     * Compare operand to value based on operator type, using left-hand operand/right-hand operand
     * notation.
     *
     * @param operator OperatorType
     * @param dataType Type of operand and value
     * @param operand LHS
     * @param value RHS
     * @return {@code true} if (operand operator value) is {@code true}.
     */
    static boolean compareOperand(
            Precondition.OperatorType operator,
            Precondition.ValueType dataType,
            Object operand,
            String value) {
        // A missing metric or operand never satisfies any operator.
        if (operand == null || value == null) {
            return false;
        }

        final int intValue;
        final double decimalValue;

        switch (dataType) {
            case Text:
                // Text comparison is lexicographic, so "10" is LessThan "9".
                String stringValue = (String) operand;
                switch (operator) {
                    case Equals:
                        return stringValue.equals(value);
                    case GreaterThan:
                        return stringValue.compareTo(value) > 0;
                    case GreaterThanEquals:
                        return stringValue.compareTo(value) >= 0;
                    case LessThan:
                        return stringValue.compareTo(value) < 0;
                    case LessThanEquals:
                        return stringValue.compareTo(value) <= 0;
                    default:
                        break;
                }
                return false;

            case Integer:
                // The metric object must already be an Integer (or a Double for Decimal),
                // otherwise the cast throws; the operand text is parsed each call.
                intValue = (Integer) operand;
                int value2 = Integer.parseInt(value);
                switch (operator) {
                    case Equals:
                        return intValue == value2;
                    case GreaterThan:
                        return intValue > value2;
                    case GreaterThanEquals:
                        return intValue >= value2;
                    case LessThan:
                        return intValue < value2;
                    case LessThanEquals:
                        return intValue <= value2;
                    default:
                        break;
                }
                return false;

            case Decimal:
                decimalValue = (Double) operand;
                double value3 = Double.parseDouble(value);
                switch (operator) {
                    case Equals:
                        // Decimal Equals is exact floating-point equality, with no tolerance.
                        return decimalValue == value3;
                    case GreaterThan:
                        return decimalValue > value3;
                    case GreaterThanEquals:
                        return decimalValue >= value3;
                    case LessThan:
                        return decimalValue < value3;
                    case LessThanEquals:
                        return decimalValue <= value3;
                    default:
                        break;
                }
                return false;

            default:
                return false;
        }
    }

    /**
     * Subtraction gives the sign the sort needs. For example, priorities 1 and 5 give -4, so 1
     * sorts first.
     */
    private static int compareByPriority(Interaction x, Interaction y) {
        return x.priority - y.priority;
    }

    public void postEvent(Event event) {
        Log.d(TAG, String.format("notify: event '%s'", event.describe()));
        synchronized (pendingEvents) {
            // The metric is recorded before the early returns, so ignored events still count.
            this.userContext.recordMetric(event);

            Interaction currentInteraction = this.userContext.getCurrentInteraction();
            if (null != currentInteraction) {
                Log.d(TAG, String.format("notify: IGNORING '%s' because the user is already interacting with '%s'", event.describe(), currentInteraction.guid));
                return;
            }

            try {
                if (!settings.isEnabled()) {
                    Log.d(TAG, "notify: interactions are disabled.");
                    return;
                }
            } catch (IOException e) {
                return;
            }

            this.pendingEvents.add(event);
            // getAndSet makes only the post that flips the flag from false request a fetch; later
            // posts just enqueue.
            if (!this.handlingEvents.getAndSet(true)) {
                this.scheduler.fetchInteractions(new PendingEventsHandler());
            }
        }
    }

    /**
     * The names callers use for postEvent.
     */
    public void recordEvent(Event event) {
        postEvent(event);
    }

    public void sendEvent(Event event) {
        postEvent(event);
    }

    private class PendingEventsHandler implements ResultCallback<List<Interaction>> {
        @Override
        public void onResult(List<Interaction> payload) {
            InteractionBroker.this.handleEvents(payload);
            // The check happens under the same lock postEvent uses, so an event added after
            // handleEvents returned either sees the flag still set and is caught by the refetch,
            // or sees it cleared and starts its own fetch.
            synchronized (InteractionBroker.this.pendingEvents) {
                if (InteractionBroker.this.pendingEvents.isEmpty()) {
                    InteractionBroker.this.handlingEvents.set(false);
                } else {
                    InteractionBroker.this.scheduler.fetchInteractions(new PendingEventsHandler());
                }
            }
        }
    }
}
