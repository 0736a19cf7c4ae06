/*
 * Stand-in for the PayUmoney SDK (not the real one; the SDK is served by no registry here): the
 * payment screen. It takes no payment: it answers at once with a transaction response, not paid
 * (FAILED).
 */
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PayUmoneyActivity extends Activity {
    public static final String EXTRA_PARAMS = "payment_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        JSONObject result = new JSONObject();
        try {
            result.put("txnid", params.get("txnid"));
            result.put("amount", params.get("amount"));
            result.put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            result.put("status", "failure");
            TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.FAILED,
                    new JSONObject().put("result", result).toString());
            setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
