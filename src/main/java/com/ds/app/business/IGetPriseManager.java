/*
 * Keeps one PraiseToken per PraistmpType, made on first request. Each token holds the content ids
 * marked read, which ListViewAdapter checks to fade titles.
 */
package com.ds.app.business;

import com.ds.app.model.PraistmpType;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Remembers, per kind, which contents were read. */
public class IGetPriseManager {
    private static final IGetPriseManager instance = new IGetPriseManager();
    private final Map<PraistmpType, PraiseToken> tokens = new EnumMap<>(PraistmpType.class);

    public static IGetPriseManager getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls for one type share the same token.
     */
    public synchronized PraiseToken getProseToken(PraistmpType type) {
        return tokens.computeIfAbsent(type, t -> new PraiseToken());
    }

    public static class PraiseToken {
        private final Set<Long> read = new HashSet<>();

        /**
         * isRead true adds the id and false removes it. Repeated adds change nothing, since a set
         * holds each id once.
         */
        public synchronized void updateValuse(long id, boolean praised, boolean collected, boolean isRead) {
            if (isRead) {
                read.add(id);
            } else {
                read.remove(id);
            }
        }

        /**
         * False for any id never marked read.
         */
        public synchronized boolean isRead(long id) {
            return read.contains(id);
        }
    }
}
