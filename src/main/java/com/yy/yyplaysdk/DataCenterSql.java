/*
 * Builds SQLite database names and SQL text for local storage, and hands a created order to a
 * payment channel. buildWhereClause and buildInsertSql emit one '?' per field, taking the VALUES
 * list from the placeholders table filled once in the static block, so callers bind arguments in
 * field order. pay picks a PayChannel from the pay method; the Alipay channel runs the blocking
 * SDK call on its own thread and reports to the PayCallback only through ThreadDispatcher queue 2.
 */
package com.yy.yyplaysdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.db.JDb;

// 本地数据库sql操作工具类
public class DataCenterSql {
    /**
     * Passed into both database names, so a different value yields different file names.
     */
    public static final int dbVersion = 1;

    /**
     * The fixed prefix, dbVersion and uid go to StringUtil.concat in that order, so each uid gets
     * its own name.
     */
    static public String dataCenterDbName(long uid) {
        return StringUtil.concat("xgame_sdk_datacenter_v(", dbVersion, ")", uid, ".db");
    }

    static public String moreDataCenterDbName() {
        return StringUtil.concat("xgame_sdk_more_datacenter_v(", dbVersion, ")", ".db");
    }

    public static JDb getDb() {
        return ModuleRegistry.getDbProvider().getDb();
    }

    /**
     * fields needs at least one name, or fields[0] throws. The text starts with a space so it can
     * follow a table name directly: {"uid","type"} gives " WHERE uid=? AND type=?", and values are
     * bound in that order.
     */
    public static String buildWhereClause(String[] fields) {
        StringBuilder sb = new StringBuilder();
        int fieldSize = fields.length;
        sb.append(" WHERE ");
        sb.append(fields[0]);
        sb.append("=?");
        if (fieldSize > 1) {
            for (int i = 1; i < fieldSize; i++) {
                sb.append(" AND ");
                sb.append(fields[i]);
                sb.append("=?");
            }
        }
        return sb.toString();
    }

    /**
     * Index n holds a parenthesised list of n '?' marks for n from 1 to 62; index 0 stays null.
     */
    public static String[] placeholders = null;

    static {
        placeholders = new String[63];
        StringBuilder sb = new StringBuilder();
        sb.append("(?");
        // Each pass stores the list so far plus ')' and then adds one more mark: i=1 stores "(?)",
        // i=2 stores "(?,?)".
        for (int i = 1; i < placeholders.length; i++) {
            placeholders[i] = sb.toString() + ")";
            sb.append(",?");
        }
    }

    /**
     * fields must hold 1 to 62 names, the range placeholders covers. Table t with {"a","b"} gives
     * "INSERT OR REPLACE INTO t (a,b) VALUES (?,?)"; on a unique-key conflict SQLite replaces the
     * old row instead of failing.
     */
    public static String buildInsertSql(String tableName, String[] fields) {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT OR REPLACE INTO ");
        sb.append(tableName);
        sb.append(" ("+fields[0]);
        int fieldSize = fields.length;
        for (int i = 1; i < fieldSize; i++) {
            sb.append(",");
            sb.append(fields[i]);
        }
        sb.append(") VALUES ").append(placeholders[fields.length]);
        return sb.toString();
    }

    /**
     * Pays the created order through the channel of its pay type: the billing SDK for an Alipay
     * pay type, the channel that does nothing for any other.
     */
    public static void pay(String sdkId, String channelId, Activity activity, PayType payType, OrderPayRes payRes, PayCallback callback) {
        // equals is called on the literal, so a null pay method also selects NullPayChannel.
        PayChannel channel = "alipay".equals(payType.getPayMethod()) ? new AlipayPayChannel() : new NullPayChannel();
        SdkLogger.info(PayService.TAG, "pay app:" + sdkId + " channel:" + channelId + " " + channel.getClass().getSimpleName());
        channel.pay(sdkId, activity, payType, payRes, callback);
    }

    /**
     * Channel that does nothing; pay never calls the callback.
     */
    static class NullPayChannel implements PayChannel {
        private NullPayChannel() {

        }

        public void pay(String sdkId, Activity activity, PayType payType, OrderPayRes payRes, PayCallback callback) {

        }


    }

    public static interface PayCallback {
        public void onSuccess(int channelId);

        public void onFailed(int channelId, String errMsg);
        public void onUserCancel(int channelId);
    }

    interface PayChannel {
        void pay(String sdkId, Activity activity, PayType payType, OrderPayRes orderRes, PayCallback callback);
    }

    static class AlipayPayChannel implements PayChannel {
        private AlipayPayChannel() {

        }
        /**
         * PayTask.pay blocks, so it runs on a new thread. Every result is posted through
         * ThreadDispatcher.post(2, ...) before the callback runs.
         */
        public void pay(final String sdkId, final Activity activity, final PayType payType, final OrderPayRes payRes, final PayCallback callback) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    //构造PayTask 对象
                    try {
                        PayTask alipay = new PayTask(activity);
                        //调用支付接口，获取支付结果
                        final String result = alipay.pay(payRes.getPayUrl(), true);
                        final AlipayResult aliResult = new AlipayResult(result);

                            aliResult.parse();
                            // The status is compared to two exact strings; anything else,
                            // including a null resultStatus, goes to onFailed with that status as
                            // the message. Each branch passes payType's channel id.
                            ThreadDispatcher.getInstance().post(2, new Runnable() {

                            @Override
                            public void run() {
                                //支付成功
                                if (aliResult.resultStatus != null
                                        && aliResult.resultStatus.equals("支付成功(9000)")) {
                                    callback.onSuccess(payType.getPayChannelId());

                                } else if (aliResult.resultStatus != null && aliResult.resultStatus.equals("用户取消支付(6001)")) {
                                    //客户主动取消支付宝
                                    callback.onUserCancel(payType.getPayChannelId());
                                } else {
                                    //支付失败
                                    callback.onFailed(payType.getPayChannelId(), aliResult.resultStatus);
                                }
                            }

                        });

                    } catch (Exception e) {
                        // Exceptions from building the task, paying or parsing end here, and the
                        // failure carries the exception message, which may be null.
                        ThreadDispatcher.getInstance().post(2,  new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(payType.getPayChannelId(), e.getMessage());
                            }
                        });
                    }

                }
            };
            // Each call starts a new thread, so pay returns at once.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
}
