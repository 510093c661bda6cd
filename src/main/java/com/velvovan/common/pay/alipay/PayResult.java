/*
 * Parses the payment SDK's result string by splitting it on semicolons and keeping the
 * resultStatus and result values. Other keys are ignored, and both fields stay null for empty
 * input.
 */
package com.velvovan.common.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串，形如 resultStatus={9000};memo={};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Falls back to everything after key= when there are no braces. For example,
        // resultStatus={9000} yields 9000, resultStatus=9000 also yields 9000, and result={}
        // yields an empty string.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return content.substring(key.length() + 1);
        }
        return content.substring(prefix.length(), end);
    }

    /**
     * 9000 成功，8000 处理中，4000 失败，6001 取消，6002 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
