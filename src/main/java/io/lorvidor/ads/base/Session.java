/*
 * Holds a session identifier and, for each transaction id, two depth counters. Counters are
 * created on first increment and summed across all transactions by getSumOfSessionScores.
 */
package io.lorvidor.ads.base;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Session {
    public static class SessionDepthScores {
        public int maxSessionDepth;
        public int sspSessionDepth;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SessionDepthScores that = (SessionDepthScores) o;

            // Equal only when both counters match, so {2,1} and {2,0} differ.
            if (maxSessionDepth != that.maxSessionDepth) return false;
            return sspSessionDepth == that.sspSessionDepth;
        }
    }

    private final String mSessionId;
    @NonNull
    private final Map<String, SessionDepthScores> mSessionDepthScoresMap;

    public Session() {

        // Each default-constructed session gets a fresh random UUID string as its id.
        this(UUID.randomUUID().toString());
    }

    @VisibleForTesting
    public Session(@NonNull final String sessionId) {
        mSessionId = sessionId;
        mSessionDepthScoresMap = new HashMap<>();
    }

    public String getSessionId() {
        return mSessionId;
    }

    @NonNull
    public Map<String, SessionDepthScores> getSessionDepthScoresMap() {
        // Returns the map itself, so changes made by callers change the session's scores.
        return mSessionDepthScoresMap;
    }

    public void incrementMaxSessionDepth(@NonNull final String transactionId) {
        // Created lazily with both counters at zero; the first call for "t1" leaves it at max 1,
        // ssp 0.
        if (!mSessionDepthScoresMap.containsKey(transactionId)) {
            mSessionDepthScoresMap.put(transactionId, new SessionDepthScores());
        }
        mSessionDepthScoresMap.get(transactionId).maxSessionDepth++;
    }

    public void incrementSSPSessionDepth(@NonNull final String transactionId) {
        // Same lazy creation as incrementMaxSessionDepth, sharing the entry for this transaction.
        if (!mSessionDepthScoresMap.containsKey(transactionId)) {
            mSessionDepthScoresMap.put(transactionId, new SessionDepthScores());
        }
        mSessionDepthScoresMap.get(transactionId).sspSessionDepth++;
    }

    public int getSumOfSessionScores() {
        int sum = 0;
        // Adds both counters of every transaction: {2,1} and {0,3} give 6; an empty map gives 0.
        for (SessionDepthScores sessionDepthScores: mSessionDepthScoresMap.values()) {
            sum += sessionDepthScores.maxSessionDepth;
            sum += sessionDepthScores.sspSessionDepth;
        }
        return sum;
    }

}
