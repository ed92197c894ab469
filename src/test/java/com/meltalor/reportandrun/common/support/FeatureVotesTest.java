/*
 * Tests loading the proposed-feature list and casting votes against a local FeedbackServer, which
 * serves only the features each test seeds. setUp starts the server and applies its settings
 * before any FeatureService call. tearDown stops it and clears every settings key from the system
 * properties, so the next test starts without leftovers.
 */
package com.meltalor.reportandrun.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.meltalor.reportandrun.common.support.model.ProposedFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import feedbackserver.FeedbackServer;

/**
 * The proposed-feature list and votes against the feedback stand-in, which serves only the
 * features the test seeds.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class FeatureVotesTest {

    private FeedbackServer server;
    private final FeatureService service = new FeatureService();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated runs don't collide.
        server = FeedbackServer.start(0);
        server.applySettings();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the system properties that applySettings set, so a later test cannot reach a
        // stopped server.
        for (String key : server.settings().keySet()) {
            System.clearProperty(key);
        }
    }

    @Test
    public void theListLoadsAndAFeatureTakesOneVoteFromThisDevice() {
        server.addFeature("Dark theme", "For night shifts", "", "voting");
        server.addFeature("Dunkles Design", "Für Nachtschichten", "de", "voting");

        // Only the feature seeded with the empty language matches fetchFeatures(""), so the German
        // one is left out and the list has exactly 1 entry.
        List<ProposedFeature> features = service.fetchFeatures("").blockingGet();
        assertEquals(1, features.size());
        ProposedFeature feature = features.get(0);
        assertEquals("Dark theme", feature.title);
        assertEquals(ProposedFeature.StatusType.voting, feature.status);

        // The repository keeps the device's own record of votes, separate from the server. voteFor
        // changes the server's count, while vote only records locally and reports whether this
        // device may still vote.
        FeatureVoteRepository votes = new FeatureVoteRepository(RuntimeEnvironment.getApplication());
        assertTrue(votes.canVote(feature));
        service.voteFor(feature.id).blockingAwait();
        assertTrue(votes.vote(feature));
        assertEquals(1, server.feature(feature.id).votes);

        // A second vote for the same feature is refused on the device.
        assertFalse(votes.canVote(feature));
        assertFalse(votes.vote(feature));
        assertEquals(1, server.feature(feature.id).votes);
    }

    @Test
    public void aVoteTheServerRefusesIsAnError() {
        ProposedFeature closed = new ProposedFeature();
        closed.id = server.addFeature("Fax export", "Send reports by fax", "", "completed").id;

        // voteFor yields an Rx Completable, whose blockingGet returns the error or null. A feature
        // in "completed" status should be refused, and the String.valueOf message shows "null"
        // when no error came back.
        Throwable error = service.voteFor(closed.id).blockingGet();
        assertTrue(String.valueOf(error), error instanceof java.io.IOException);
        // The refused vote leaves the server's count at 0.
        assertEquals(0, server.feature(closed.id).votes);
    }
}
