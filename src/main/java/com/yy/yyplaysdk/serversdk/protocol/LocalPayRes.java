/*
 * Identifies which game order a pay result belongs to.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Pay result: the game's order id (LocalOrderInfo.sdkOrderId) the result is for.
 */
public class LocalPayRes {
    public String cpOrderId;

    /**
     * build returns the same instance each time, so later setter calls change results that were
     * already built.
     */
    public static class Builder {
        private final LocalPayRes res = new LocalPayRes();

        public Builder cpOrderId(String cpOrderId) {
            res.cpOrderId = cpOrderId;
            return this;
        }

        public LocalPayRes build() {
            return res;
        }
    }
}
