/*
 * Holds the payload of one local protocol message, with one field per message kind. The Builder
 * can start empty or from another body, which lets a response reuse its request's fields before
 * adding result, registerRes, push or payRes.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Body of a LocalProto. Only the fields of the message's command are set.
 */
public class LocalProtoBody {

    public LocalResult result;
    public LocalRegisterReq registerReq;
    public LocalRegisterRes registerRes;
    public LocalAppTerminateReq terminateReq;
    public LocalAppDataChangeReq appDataChangeReq;
    public LocalForegroundReq foregroundReq;
    public LocalPush push;
    public LocalOrderInfo orderInfo;
    public LocalPayRes payRes;

    public static class Builder {
        private final LocalProtoBody body = new LocalProtoBody();

        public Builder() {
        }

        /**
         * Starts from the fields of another body, e.g. the request a response answers.
         */
        public Builder(LocalProtoBody from) {
            // The copy is shallow, so nested objects are shared with the source; a null source
            // gives an empty body.
            if (from != null) {
                body.result = from.result;
                body.registerReq = from.registerReq;
                body.registerRes = from.registerRes;
                body.terminateReq = from.terminateReq;
                body.appDataChangeReq = from.appDataChangeReq;
                body.foregroundReq = from.foregroundReq;
                body.push = from.push;
                body.orderInfo = from.orderInfo;
                body.payRes = from.payRes;
            }
        }

        /**
         * Only the response and push fields have setters; request fields come in only through the
         * copying constructor.
         */
        public Builder result(LocalResult result) {
            body.result = result;
            return this;
        }

        public Builder registerRes(LocalRegisterRes registerRes) {
            body.registerRes = registerRes;
            return this;
        }

        public Builder push(LocalPush push) {
            body.push = push;
            return this;
        }

        public Builder payRes(LocalPayRes payRes) {
            body.payRes = payRes;
            return this;
        }

        /**
         * Returns the builder's one instance; calling a setter after build also changes the
         * returned body.
         */
        public LocalProtoBody build() {
            return body;
        }
    }
}
