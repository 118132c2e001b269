/*
 * Answer to registration; its appSeq is what a later terminate request must carry.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Register response: the seed and the app's sequence. A terminate must carry this sequence.
 */
public class LocalRegisterRes {
    public int seed;
    public int appSeq;

    public static class Builder {
        /**
         * One instance per builder, so each response needs a new Builder.
         */
        private final LocalRegisterRes res = new LocalRegisterRes();

        public Builder seed(int seed) {
            res.seed = seed;
            return this;
        }

        public Builder appSeq(int appSeq) {
            res.appSeq = appSeq;
            return this;
        }

        /**
         * Returns that same instance, not a copy.
         */
        public LocalRegisterRes build() {
            return res;
        }
    }
}
