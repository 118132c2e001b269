/*
 * Requests and responses share LocalProto. build fills a head and body, the response overload
 * copies the request's head, and errorResponse attaches a LocalResult to a body built from the
 * request's. pack and unpack convert a proto to and from UTF-8 Gson JSON, and toMessage and
 * fromMessage wrap those bytes in a Message. send routes a proto to the IAppModule found in
 * ModelBinder, and all sequence numbers come from one shared counter.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds, packs and sends local protocol messages, and hands out the process-wide sequence
 * numbers. On the wire a proto is an android.os.Message: what is the cmd, arg1 the version, and
 * the data Bundle holds the packed proto under KEY_PROTO.
 */
public class IdGenerator {

    public static final String KEY_PROTO = "proto";
    // Pushes of the service go out under this version, with cmd SPLocalPush.PPushReq
    public static final int VERSION_PUSH = 6;

    /**
     * Starts at 0, so the first next() returns 1. incrementAndGet keeps concurrent callers from
     * getting the same number.
     */
    private static final AtomicInteger sequence = new AtomicInteger();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson gson = new Gson();

    public static int next() {
        return sequence.incrementAndGet();
    }

    public static LocalProto build(int version, int cmd, long seq, String appId, LocalProtoBody body) {
        LocalProto proto = new LocalProto();
        proto.head = new LocalProto.Head();
        proto.head.version = version;
        proto.head.cmd = cmd;
        proto.head.seq = seq;
        proto.head.appId = appId;
        proto.body = body;
        return proto;
    }

    /**
     * The response to request: the same head, so the client matches it by seq.
     */
    public static LocalProto build(LocalProto request, LocalProtoBody body) {
        return build(request.head.version, request.head.cmd, request.head.seq, request.head.appId, body);
    }

    public static LocalProto errorResponse(LocalProto request, int code, boolean success, int innerCode, String reason) {
        // The result carries the four values as given, and the body starts from a builder seeded
        // with the request's body.
        LocalResult result = new LocalResult.Builder().success(success).code(code).innerCode(innerCode).reason(reason).build();
        return build(request, new LocalProtoBody.Builder(request.body).result(result).build());
    }

    /**
     * A new proto of version 1 for the current app.
     */
    public static LocalProto createProto(int cmd) {
        AppManager manager = AppManager.getInstance();
        // With no manager or no current app, the head's appId is null, and send then drops such a
        // proto.
        AppSession current = manager != null ? manager.currentApp : null;
        // Each call takes a fresh sequence number.
        return build(1, cmd, next(), current != null ? current.getAppId() : null, new LocalProtoBody());
    }

    public static byte[] pack(LocalProto proto) {
        return gson.toJson(proto).getBytes(UTF8);
    }

    /**
     * Packs the head of proto with body.
     */
    public static byte[] pack(LocalProto proto, LocalProtoBody body) {
        return pack(build(proto, body));
    }

    public static LocalProto unpack(byte[] bytes) {
        // The inverse of pack; bytes that are not valid JSON make Gson throw.
        return gson.fromJson(new String(bytes, UTF8), LocalProto.class);
    }

    /**
     * Sends proto to its app (head.appId) through the app module.
     */
    public static void send(LocalProto proto) {
        IAppModule module = ModelBinder.INSTANCE.find(IAppModule.class);
        // A proto with a null appId has no app to be routed to, so it is logged and dropped.
        if (module == null || proto.head.appId == null) {
            SdkLogger.error(PayService.TAG, "send dropped, no app module or app: " + proto);
            return;
        }
        module.sendProtoResponse(proto);
    }

    public static void send(byte[] bytes) {
        send(unpack(bytes));
    }

    public static Message toMessage(LocalProto proto) {
        Message msg = Message.obtain();
        // The receiver can switch on what and arg1 without unpacking, while the full proto still
        // travels as JSON bytes.
        msg.what = proto.head.cmd;
        msg.arg1 = proto.head.version;
        Bundle data = new Bundle();
        data.putByteArray(KEY_PROTO, pack(proto));
        msg.setData(data);
        return msg;
    }

    /**
     * The proto a message carries, or null for a message without one (the sync tick).
     */
    public static LocalProto fromMessage(Message msg) {
        byte[] bytes = msg.getData().getByteArray(KEY_PROTO);
        // A message without the proto key yields null instead of being unpacked.
        return bytes != null ? unpack(bytes) : null;
    }

    /**
     * Told which tab of a tab strip the user picked.
     */
    public interface OnSelectListener {
        /**
         * config is the tab config of the tab that was picked.
         */
        void onSelect(CharacterInputValidator.FragmentConfig config);
    }
}
