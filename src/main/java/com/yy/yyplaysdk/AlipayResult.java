/*
 * Holds the raw payment result and fills resultStatus, memo and result only when parse is called.
 * Before that, and for a null raw string, all three stay null.
 */
package com.yy.yyplaysdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the billing SDK's result string, "resultStatus={9000};memo={...};result={...}". parse
 * sets resultStatus to the status text with its code, e.g. "支付成功(9000)"; an unknown code gives
 * "支付失败(code)", a string without a status leaves it null.
 */
public class AlipayResult {
    private static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        STATUS_TEXT.put("9000", "支付成功");
        STATUS_TEXT.put("8000", "正在处理中");
        STATUS_TEXT.put("4000", "订单支付失败");
        STATUS_TEXT.put("5000", "重复请求");
        STATUS_TEXT.put("6001", "用户取消支付");
        STATUS_TEXT.put("6002", "网络连接出错");
    }

    private final String raw;
    public String resultStatus;
    public String memo;
    public String result;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (raw == null) {
            return;
        }
        // Each ';'-separated part is split at its first '=', so a value may itself contain '='.
        // Parts without '=' are skipped and unknown keys are ignored.
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // Only a value wrapped in braces at both ends loses them: "{9000}" gives "9000", while
            // "9000" stays as it is.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                String text = STATUS_TEXT.get(value);
                // A later resultStatus part overwrites an earlier one. For example "6001" gives
                // "用户取消支付(6001)" and "1234" gives "支付失败(1234)".
                resultStatus = (text != null ? text : "支付失败") + "(" + value + ")";
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }
}
