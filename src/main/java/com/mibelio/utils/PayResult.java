/*
 * Reads the result map that the Alipay SDK's payV2 returns: resultStatus is the payment's status
 * code ("9000" paid, "6001" cancelled, ...) and result the signed payment details. A null map
 * leaves both null.
 */
package com.mibelio.utils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
