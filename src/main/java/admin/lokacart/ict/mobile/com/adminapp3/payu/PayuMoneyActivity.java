/*
 * Lets an admin top up a wallet through the PayU money SDK, then records the paid amount on the
 * app's backend and through a series of form posts. onCreate reads the wallet balance from the
 * launching intent and fills a summary in which the amount field drives the total, pre-tax and tax
 * labels. The pay button builds payment params, signs them with a locally computed SHA-512 hash
 * and starts the SDK flow. A successful SDK result starts a strict chain of asynchronous calls:
 * wallet balance update, profile fetch, client registration form, product type lookup, sale bill
 * form and receipt voucher form. Each step starts the next one only from its success callback, and
 * the activity finishes at the end. The PayU response JSON is passed down this chain, while the
 * profile reply travels through a shared field.
 */
package admin.lokacart.ict.mobile.com.adminapp3.payu;

import admin.lokacart.ict.mobile.com.adminapp3.LokacartAdminApplication;
import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.endpoint.Api;
import admin.lokacart.ict.mobile.com.adminapp3.endpoint.AppConfig;
import admin.lokacart.ict.mobile.com.adminapp3.endpoint.BestRetrofitClientInstance;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that shows the payment summary and receives the PayU SDK result in onActivityResult; it
 * is its own click listener for the pay button.
 */
public class PayuMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for the SDK result messages written in onActivityResult.
     */
    public static final String TAG = "MainActivity : ";
    /**
     * url keeps the last wallet-update URL. walletamount is the raw intent extra and must parse as
     * an int. response keeps the profile JSON text set in profileDetailsRequest, which
     * recepitvocher reads again; after a failed profile fetch it holds the text exception instead.
     */
    private String url,walletamount,response;
    private NetworkCommunicator networkCommunicator;
    private Button payNowButton;
    /**
     * Supplies isOverrideResultScreen for every flow start; the theme itself comes from the static
     * AppPreference.selectedTheme.
     */
    private AppPreference mAppPreference;
    private TextView tv_sub_amount,tv_total,tv_gst;
    /**
     * Built in launchPayUMoneyFlow and reused by GetHashesFromServerTask, which sets a merchant
     * hash on it, so that task must run after a build.
     */
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    /**
     * Passed to PayUmoneyConfig.disableExitConfirmation; because the value is false, exit
     * confirmation is not disabled.
     */
    private boolean isDisableExitConfirmation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Obtained before the user can pay so that addPayment and profileDetailsRequest have a
        // communicator; onResume restores it if it is null.
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        mAppPreference = new AppPreference();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Payment" );
        payNowButton = findViewById(R.id.pay_now_button);
        payNowButton.setOnClickListener(this);

        // Expected to hold an integer string, because setUpUserDetails parses it with
        // Integer.parseInt; a null or decimal value throws NumberFormatException during onCreate.
        walletamount = getIntent().getStringExtra("walletAmount");
        setUpUserDetails();
    }

    /**
     * Returns the lowercase hex SHA-512 of the string's bytes in the platform default charset, so
     * the 64 digest bytes become 128 characters. If SHA-512 is unavailable, the exception is
     * swallowed and an empty string is returned.
     */
    public static String hashCal(String str)
    {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try
        {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into a value from 0 to 255, so
                // toHexString adds no sign-extended prefix; for example, byte -1 gives ff rather
                // than ffffffff.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                // Single-digit values are left-padded so that every byte takes exactly two
                // characters; for example, 10 becomes 0a.
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        }
        catch (NoSuchAlgorithmException ignored) {}
        return hexString.toString();
    }

    /**
     * Fills the admin's name, mobile and email from AdminDetails, seeds the amount field, and
     * shows the total, pre-tax and tax labels. A TextWatcher then keeps those labels in step with
     * every edit of the amount.
     */
    private void setUpUserDetails() {
        // Currency prefix used on every amount label; launchPayUMoneyFlow and onActivityResult
        // later strip it back off the label text.
        String rs = getResources().getString(R.string.Rs);
        tv_sub_amount = findViewById(R.id.tv_amount);

        TextView tv_user_name   = findViewById(R.id.tv_user_name);
        TextView tv_mobile      = findViewById(R.id.tv_mobile);
        TextView tv_email       = findViewById(R.id.tv_email);
        TextView tvWalletAmount = findViewById(R.id.tv_show_wallet_amount);
        tv_total                = findViewById(R.id.tv_total);
        tv_gst                  = findViewById(R.id.tv_gst);


        tv_user_name.setText(AdminDetails.getUserName());
        tv_mobile.setText(AdminDetails.getMobileNumber());
        tv_email.setText(AdminDetails.getEmail());
        EditText text_amount = findViewById(R.id.text_amount);

        tvWalletAmount.setText(rs+walletamount);
        // The default top-up is 1000. For a negative balance its absolute value is added, so a
        // balance of -250 gives 250 + 1000 = 1250. A balance of zero or more still gives 1000.
        int amount =1000;
        int walletBalance = Integer.parseInt(walletamount);
        if (walletBalance<0){
            int am = Math.abs(walletBalance)+1000;
            text_amount.setText(String.valueOf(am));
        }else {
            text_amount.setText(String.valueOf(amount));
        }

        // Parses the text that was just set, which is always a plain integer string produced by
        // String.valueOf.
        int totalamount = Integer.parseInt(text_amount.getText().toString());

        double total = totalamount;
        // amount without the 18% GST
        double subamount = Math.round(total/1.18);
        // Worked example: a total of 1000 gives 1000/1.18 = 847.46, rounded to 847.0, so the tax
        // is 153.0. Because these are doubles, the labels print with a trailing .0, for example rs
        // + 847.0.
        double gst = total - subamount;

        tv_total.setText(rs + totalamount);
        tv_sub_amount.setText(rs + subamount);
        tv_gst.setText(rs + gst);


        // Recomputes the three labels on every keystroke with the same split as above. tv_total is
        // what launchPayUMoneyFlow charges, and tv_sub_amount is what onActivityResult credits.
        text_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int totalamount1;
                try {
                    // An empty field, non-numeric text or a value beyond int range falls back to
                    // 0, so the labels show 0, 0.0 and 0.0.
                    totalamount1 = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    totalamount1 = 0;
                    e.printStackTrace();
                }

                double total = totalamount1;
                double subamount = Math.round(total/1.18);
                double gst = total - subamount;

                tv_total.setText(rs + totalamount1);
                tv_sub_amount.setText(rs + subamount);
                tv_gst.setText(rs + gst);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }






    /**
     * Re-enables the pay button that onClick disabled, so returning from the SDK screen allows
     * another attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        payNowButton.setEnabled(true);

        // Re-creates the communicator if it was lost, because addPayment and profileDetailsRequest
        // use it without a null check.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }

    }

    /**
     * Acts only on the payment request code with RESULT_OK and a non-null data intent; other
     * results are just logged. A success additionally needs a non-null PayU response with status
     * SUCCESSFUL; any other status does nothing further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
        if ( requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {

            TransactionResponse transactionResponse = data.getParcelableExtra( PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE );
            // Read from the extra named result and used only to log the error case.
            ResultModel resultModel = data.getParcelableExtra("result");

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {

               if (transactionResponse.getTransactionStatus().equals( TransactionResponse.TransactionStatus.SUCCESSFUL )) {
                    //Success Transaction
                    try {
                        // The PayU response is JSON text whose result member is parsed again as an
                        // object. getString on txnid throws JSONException when the key is missing,
                        // which skips addPayment and shows the support toast.
                        JSONObject jsonObject = new JSONObject(transactionResponse.getPayuResponse());
                        String response = jsonObject.get("result").toString();
                        JSONObject jsonObject1 = new JSONObject(response);
                        jsonObject1.getString("txnid");
                        // Credits the pre-tax label value, not the charged total: for the label rs
                        // + 847.0 with a one-character prefix, substring(1) gives 847.0.
                        String amount = tv_sub_amount.getText().toString().substring(1);
                        Log.d("data",jsonObject1.toString());
                        // Passes the whole outer response object rather than the inner result,
                        // because salesbillRegistration and recepitvocher read result again
                        // themselves.
                        addPayment(amount,jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Payment received but wallet could not be updated. Please contact support.", Toast.LENGTH_LONG).show();
                    }
                }

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d(TAG, "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d(TAG, "Both objects are null!");
            }

        }
    }



    /**
     * First step of the post-payment chain. It shows a progress dialog and sends a GET to the
     * balance URL built from the admin id and amount. A reply containing wallet_balance moves on
     * to profileDetailsRequest with the PayU response.
     */
    private void addPayment(String amount, JSONObject jsonObject) {
        Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
        url = Master.addBlance(AdminDetails.getID(),amount);
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object responseObj) {

                Master.dismissProgressDialog();
                String result = (String) responseObj;
                try {
                    JSONObject balanceObject = new JSONObject(result);
                    // The value is discarded, but getString works as a presence check: a reply
                    // without wallet_balance throws, is caught below, and the chain stops without
                    // a message.
                    balanceObject.getString("wallet_balance");
                    profileDetailsRequest(jsonObject);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new NetworkResponse.ErrorListener() {

            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                // A network error ends the chain here, after the SDK has already reported a
                // successful payment.
                Toast.makeText(PayuMoneyActivity.this, "Payment received but wallet could not be updated. Please contact support.", Toast.LENGTH_LONG).show();
            }
        }, "walletSummaries");

    }




    /**
     * Disables the button before launching so a second tap cannot start another flow; onResume or
     * the failure path in launchPayUMoneyFlow enables it again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_now_button) {
            payNowButton.setEnabled(false);
            launchPayUMoneyFlow();
        }
    }

    private void launchPayUMoneyFlow() {
        // Configures the shared PayUmoneyConfig singleton, builds payment params from the
        // displayed total and AdminDetails, signs them locally, and starts the SDK screen whose
        // result arrives in onActivityResult.
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();
        payUmoneyConfig.setDoneButtonText("PAY NOW");
        payUmoneyConfig.setPayUmoneyActivityTitle("Lokacart");
        payUmoneyConfig.disableExitConfirmation(isDisableExitConfirmation);

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();



        double amount = 0;
        try {

            String str = tv_total.getText().toString();
            // Takes the text after the rupee sign in the total label. If the label has no such
            // sign, split yields one element, index 1 throws, and the toast path returns without
            // starting a payment.
            String str1 = str.split("₹")[1];


            // The integer text parses as a double, so 1250 becomes 1250.0, and String.valueOf then
            // sends 1250.0 as the amount.
            amount = Double.parseDouble(str1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "We are facing some technical problem. Please try again later.", Toast.LENGTH_LONG).show();
            return;
        }

        // The current time in milliseconds, as a string, serves as the transaction id.
        String txnId = System.currentTimeMillis() + "";
        String phone = AdminDetails.getMobileNumber();
        String productName = "Lokacart Admin";
        String firstName = AdminDetails.getUserName();
        String email = AdminDetails.getEmail();
        // The parts are joined without a separator, so the user name follows Customer Name
        // directly.
        String udf1 = "Customer Name" + AdminDetails.getUserName();
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String udf6 = "";
        String udf7 = "";
        String udf8 = "";
        String udf9 = "";
        String udf10 = "";
        // Supplies the success and failure URLs, the debug flag, the merchant key and id, and the
        // salt that calculateServerSideHashAndInitiatePayment1 uses.
        AppEnvironment appEnvironment = ((LokacartAdminApplication) getApplication()).getAppEnvironment();

        builder.setAmount(String.valueOf(amount))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(appEnvironment.surl())
                .setfUrl(appEnvironment.furl())
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setUdf6(udf6)
                .setUdf7(udf7)
                .setUdf8(udf8)
                .setUdf9(udf9)
                .setUdf10(udf10)
                .setIsDebug(appEnvironment.debug())
                .setKey(appEnvironment.merchant_Key())
                .setMerchantId(appEnvironment.merchant_ID());

        try {
            // The hash is computed after build because it reads the built param map, so the hashed
            // amount and txnid are exactly the strings that are sent.
            mPaymentParams = builder.build();

            mPaymentParams = calculateServerSideHashAndInitiatePayment1(mPaymentParams);

            // A value of -1 means no theme was selected in AppPreference, so the app's default
            // style is used instead.
            if (AppPreference.selectedTheme != -1) {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        this,
                        AppPreference.selectedTheme,
                        mAppPreference.isOverrideResultScreen());
            } else {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        this,
                        R.style.AppTheme_default,
                        mAppPreference.isOverrideResultScreen());
            }
        } catch (Exception e) {
            // Any failure while building or starting shows its message and re-enables the button
            // so the user can retry.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            payNowButton.setEnabled(true);
        }
    }

    /**
     * Computes the SHA-512 merchant hash locally from the payment params and the salt.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment1(PayUmoneySdkInitializer.PaymentParam paymentParam) {

        // Builds the sequence key|txnid|amount|productInfo|firstName|email|udf1 to udf5 and then
        // six pipes, leaving five empty slots between udf5 and the salt appended below. A key
        // missing from the map contributes the text null.
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, String> params = paymentParam.getParams();
        stringBuilder.append(params.get("key") + "|");
        stringBuilder.append(params.get("txnid") + "|");
        stringBuilder.append(params.get("amount") + "|");
        stringBuilder.append(params.get("productInfo") + "|");
        stringBuilder.append(params.get("firstName") + "|");
        stringBuilder.append(params.get("email") + "|");
        stringBuilder.append(params.get("udf1") + "|");
        stringBuilder.append(params.get("udf2") + "|");
        stringBuilder.append(params.get("udf3") + "|");
        stringBuilder.append(params.get("udf4") + "|");
        stringBuilder.append(params.get("udf5") + "||||||");

        // The salt follows the last pipe directly. If SHA-512 is unavailable, hashCal returns an
        // empty string, and that empty string is what gets set as the hash.
        String hash = hashCal(stringBuilder.toString() + ((LokacartAdminApplication) getApplication()).getAppEnvironment().salt());
        // Mutates and returns the same object, so the caller's reassignment leaves mPaymentParams
        // pointing at the signed params.
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }

    /**
     * Alternative to local signing: it serialises the same fields as key=value pairs and hands
     * them to GetHashesFromServerTask. That task's onPostExecute sets the hash on mPaymentParams
     * and starts the flow.
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {
        HashMap<String, String> params = paymentParam.getParams();

        // lets create the post params
        StringBuffer postParamsBuffer = new StringBuffer();
        // The posted names are lowercase (productinfo, firstname) even though the map is read with
        // camel-case keys.
        postParamsBuffer.append(concatParams("key", params.get("key")));
        postParamsBuffer.append(concatParams("amount", params.get("amount")));
        postParamsBuffer.append(concatParams("txnid", params.get("txnid")));
        postParamsBuffer.append(concatParams("email", params.get("email")));
        postParamsBuffer.append(concatParams("productinfo", params.get("productInfo")));
        postParamsBuffer.append(concatParams("firstname", params.get("firstName")));
        postParamsBuffer.append(concatParams("udf1", params.get("udf1")));
        postParamsBuffer.append(concatParams("udf2", params.get("udf2")));
        postParamsBuffer.append(concatParams("udf3", params.get("udf3")));
        postParamsBuffer.append(concatParams("udf4", params.get("udf4")));
        postParamsBuffer.append(concatParams("udf5", params.get("udf5")));

        // Drops the trailing ampersand left by the last concatParams call; for example,
        // key=a&amount=1.0& becomes key=a&amount=1.0.
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // lets make an api call
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);
    }

    /**
     * Returns one pair with a trailing ampersand; for example, concatParams with udf2 and an empty
     * value gives udf2=&, and a null value is written as the text null.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Second chain step. It fetches the admin's profile by abbreviation plus the mobile number
     * prefixed with 91, stores the reply text in the response field, and passes it with the PayU
     * object to clientRegestration.
     */
    private void profileDetailsRequest(JSONObject jsonObject) {
        String url = Master.getProfileSettingsURL(AdminDetails.getAbbr()) + "91" + AdminDetails.getMobileNumber();

        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object responseObj) {
               Master.dismissProgressDialog();

                // Stored in the field as well as passed on, because recepitvocher reads this same
                // profile JSON back from the field three steps later.
                response = (String) responseObj;
                clientRegestration(response,jsonObject);


            }
        }, new NetworkResponse.ErrorListener() {

            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                // A failure ends the chain here, leaving the text exception in the field.
                response = "exception";
            }
        }, "profile");



    }

    /**
     * Third step: it runs only when the profile reply has response equal to success, and any other
     * value ends the chain without a message. It posts form 2206 with the profile and AdminDetails
     * values, and an HTTP 200 reply with a body moves on to salesbill.
     */
    private void clientRegestration(String response, JSONObject jsonObject4) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getString("response").equals("success")) {
                MultipartBody.Builder buildernew = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Numeric field names and fixed values are passed through unchanged. gstNumber and
                // panNo are optional and are sent as empty strings when absent, but a profile
                // without username or contact throws and lands in the catch below.
                buildernew.addFormDataPart("originaluserid",AdminDetails.getID())
                        .addFormDataPart("originalusername",jsonObject.getString("username"))
                        .addFormDataPart("formid","2206")
                        .addFormDataPart("showformid","2206")
                        .addFormDataPart("reportid","0")
                        .addFormDataPart("historyid","0")
                        .addFormDataPart("cloudcode","itapl")
                        .addFormDataPart("permission","collaborator")
                        .addFormDataPart("recordpermission","collaborator")
                        .addFormDataPart("firststate","Draft/1564")
                        .addFormDataPart("username",jsonObject.getString("username"))
                        .addFormDataPart("companysubheading","Example Software Pvt. Ltd., Sample Road, Mumbai, India. 400000")
                        .addFormDataPart("userid",AdminDetails.getID())
                        .addFormDataPart("idselected","0")
                        .addFormDataPart("idhidden","0")
                        .addFormDataPart("dcomboeditid","0")
                        .addFormDataPart("dcombomasterid","0")
                        .addFormDataPart("formidpending","0")
                        .addFormDataPart("reportidpending","0")
                        .addFormDataPart("stateidpending","0")
                        .addFormDataPart("showmobile","true")
                        .addFormDataPart("showEmail","false")
                        .addFormDataPart("field27964","Creditors Tax Information")
                        .addFormDataPart("fieldid","0")
                        .addFormDataPart("field31538","")
                        .addFormDataPart("field27955","Example Software Pvt. Ltd.")
                        .addFormDataPart("field27952",AdminDetails.getAbbr())
                        .addFormDataPart("field27954","Sundry Debtors")
                        .addFormDataPart("field27956",jsonObject.getString("username"))
                        .addFormDataPart("field28130",jsonObject.getString("contact"))
                        .addFormDataPart("field28133",AdminDetails.getMobileNumber())
                        .addFormDataPart("field27963",AdminDetails.getEmail())
                        .addFormDataPart("field28136","www.shop.example")
                        .addFormDataPart("field27957","Lokacart Address")
                        .addFormDataPart("field40634",jsonObject.has("gstNumber")?jsonObject.getString("gstNumber"):"")
                        .addFormDataPart("field27974",jsonObject.has("panNo")?jsonObject.getString("panNo"):"")
                        .addFormDataPart("fieldids37085",",id,45045,37080,37081,37082,37082,37084,46169,46170,46171,46172,46173,46174,46175,46176,46177,46178,46179,")
                        .addFormDataPart("contentrows37085",",1,")
                        .addFormDataPart("deletedrows37085","")
                        .addFormDataPart("noofrows37085","1")
                        .addFormDataPart("searchids37085",",0,0,1,0,1,1,0,0,0,0,0,0,0,0,0,0,0,0,")
                        .addFormDataPart("stateids37085",",,,,,,,,,,,,,,,,,,,")
                        .addFormDataPart("scrollwidth37085","100")
                        .addFormDataPart("islonglist37085","0")
                        .addFormDataPart("fieldid37085_1","0")
                        .addFormDataPart("field37080_1",jsonObject.getString("username"))
                        .addFormDataPart("field37082_1",jsonObject.getString("contact"))
                        .addFormDataPart("field37083_1",AdminDetails.getEmail());

                MultipartBody requestBody2 = buildernew.build();

                // Uses the same Retrofit savedata call as the later steps; only the form id and
                // the body differ.
                Call<ResponseBody> call = BestRetrofitClientInstance.getRetrofitInstance(Master.serverURL + AppConfig.BASE_URL).create(Api.class).savedata("YOUR_API_KEY","itapl","2206",requestBody2);
                // The dialog is shown once the call is created and is dismissed on every callback
                // path.
                Master.showProgressDialog(PayuMoneyActivity.this, getString(R.string.label_please_wait), false);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // Retrofit returns a null body for non-2xx replies, so such replies only
                        // dismiss the dialog and stop the chain; the code check below then
                        // separates 200 from other successful codes.
                        if (response.body() != null) {
                            Master.dismissProgressDialog();
                            try {
                                // string() consumes the body, so it can be read only once; here it
                                // is only logged.
                                Log.d("responsedd 1", response.body().string());
                                if (response.code() == 200) {
                                    salesbill(jsonObject4);
                                }else {
                                    Toast.makeText(PayuMoneyActivity.this, "Some thing wrong", Toast.LENGTH_SHORT).show();
                                }
                                Master.dismissProgressDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("responsedd 2", e.toString());
                                Toast.makeText(PayuMoneyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                Master.dismissProgressDialog();
                            }
                        }
                        // Dismissed again on every path, including replies without a body.
                        Master.dismissProgressDialog();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Master.dismissProgressDialog();
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
            Master.dismissProgressDialog();
        }
    }

    /**
     * Fourth step: it fetches product types and hands the first array element, together with the
     * PayU object, to salesbillRegistration. An empty array makes get(0) throw, which is caught
     * and shown as a toast.
     */
    private void salesbill(JSONObject jsonObject3) {
        Call<ResponseBody> call = BestRetrofitClientInstance.getRetrofitInstance(Master.serverURL + AppConfig.BASE_URL).create(Api.class).getProductType();
        Master.showProgressDialog(PayuMoneyActivity.this, getString(R.string.label_please_wait), false);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.body() != null) {
                    Master.dismissProgressDialog();
                    try {
                        String response1 = response.body().string();
                        Log.d("responsedd 1", response1);

                        if (response.code() == 200) {
                            JSONArray jsonArray = new JSONArray(response1);
                            JSONObject jsonObject = ( JSONObject) jsonArray.get(0);
                            salesbillRegistration(jsonObject3,jsonObject);
                            Log.d("responsedd 1", response1);

                        } else {
                            Toast.makeText(PayuMoneyActivity.this, "Some thing wrong", Toast.LENGTH_SHORT).show();
                        }
                        Master.dismissProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("responsedd 2", e.toString());
                        Toast.makeText(PayuMoneyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        Master.dismissProgressDialog();
                    }
                }
                // Dismissed again on every path, including replies without a body.
                Master.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Master.dismissProgressDialog();
            }
        });
    }

    /**
     * Fifth step: it posts sale bill form 1046, built from the product row and the PayU result,
     * and on an HTTP 200 reply with a body calls recepitvocher. A missing key throws
     * JSONException, which reaches the catch in salesbill.
     */
    private void salesbillRegistration(JSONObject jsonObject3, JSONObject jsonObject) throws JSONException {

        String particulars = jsonObject.getString("Particulars");
        // These reads discard their values, but each throws if its key is missing, so the product
        // row must contain every listed key.
        jsonObject.getString("Nature");
        jsonObject.getString("Product_and_Service");
        jsonObject.getString("Rate");
        jsonObject.getString("Amount");
        String qty = jsonObject.getString("Qty");
        jsonObject.getString("ID");
        jsonObject.getString("Product_Type");
        jsonObject.getString("DID");
        jsonObject.getString("SR");

        // Parses the nested result text of the PayU response again to get txnid, addedon and
        // amount.
        String response = jsonObject3.get("result").toString();
        JSONObject jsonObject1 = new JSONObject(response);
        String transectionId = jsonObject1.getString("txnid");
        String date = jsonObject1.getString("addedon");
        String amount1 = jsonObject1.getString("amount");
        double amA = Double.parseDouble(amount1);
        // Pre-tax amount computed as amount/118*100: 1000.0 gives 847.457627... and is sent
        // unrounded, unlike the rounded 847.0 that onActivityResult credits.
        String revenewAmount = String.valueOf((amA/118)*100);
        // addedon is parsed as yyyy-MM-dd HH:mm:ss and reformatted as dd/MM/yyyy HH:mm, which
        // drops the seconds; a parse failure is only logged.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = dt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dt1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String aaa = dt1.format(date1);

        SimpleDateFormat dt2 = new SimpleDateFormat("yyyy");
        dt2.format(date1);


        MultipartBody.Builder buildernew = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // fiscalYear fills the year field, revenewAmount fills several amount fields, and one
        // field carries the transaction id behind a fixed label.
        buildernew.addFormDataPart("originaluserid",AdminDetails.getID())
                .addFormDataPart("originalusername",AdminDetails.getUserName())
                .addFormDataPart("otherusersloginoptionnames","")
                .addFormDataPart("strategicerpversion","1802")
                .addFormDataPart("formid","1046")
                .addFormDataPart("showformid","1046")
                .addFormDataPart("reportid","0")
                .addFormDataPart("historyid","0")
                .addFormDataPart("permission","collaborator")
                .addFormDataPart("recordpermission","collaborator")
                .addFormDataPart("firststate","Draft/1081")
                .addFormDataPart("username",AdminDetails.getUserName())
                .addFormDataPart("userid",AdminDetails.getID())
                .addFormDataPart("idselected","0")
                .addFormDataPart("idhidden","0")
                .addFormDataPart("nameofcompany","")
                .addFormDataPart("dcomboeditid","0")
                .addFormDataPart("dcombomasterid","0")
                .addFormDataPart("formidpending","0")
                .addFormDataPart("reportidpending","0")
                .addFormDataPart("stateidpending","0")
                .addFormDataPart("showmobile","true")
                .addFormDataPart("showEmail","false")
                .addFormDataPart("files","(binary)")
                .addFormDataPart("fieldid","0")
                .addFormDataPart("field20242",fiscalYear(date1))
                .addFormDataPart("field36135","Sale Bill")
                .addFormDataPart("field37563","Manual")
                .addFormDataPart("field37564","Receivables")
                .addFormDataPart("field20247","EXSPL")
                .addFormDataPart("field20248","")
                .addFormDataPart("field53782",aaa)
                .addFormDataPart("field55772","Maharashtra")
                .addFormDataPart("field23565","0.0")
                .addFormDataPart("field20257","0")
                .addFormDataPart("field20258","Yes")
                .addFormDataPart("field27921",revenewAmount)
                .addFormDataPart("field27865",revenewAmount)
                .addFormDataPart("field20259","Yes")
                .addFormDataPart("field27922",revenewAmount)
                .addFormDataPart("field23476",revenewAmount)
                .addFormDataPart("field20319","0")
                .addFormDataPart("field20321","0.0/0.00/0.00")
                .addFormDataPart("field20244", aaa)
                .addFormDataPart("field20245", "Example Software Pvt. Ltd.")
                .addFormDataPart("field23670", "PVT LTD")
                .addFormDataPart("field20249","")
                .addFormDataPart("field42550","Sundry Creditors")
                .addFormDataPart("field31535","")
                .addFormDataPart("field44419",AdminDetails.getEmail())
                .addFormDataPart("field42047","INR")
                .addFormDataPart("field10000044","Lokcart")
                .addFormDataPart("field31910","HDFC CC A/c No.00000000000000")
                .addFormDataPart("field20246","Mumbai HO")
                .addFormDataPart("field30266","Tranction id :"+transectionId)
                .addFormDataPart("fieldids23474",",id,51710,40442,55277,30946,30947,40444,40443,30948,30949,55055,23471,23469,23470,36698,23468,42551,52815,40665,40635,40636,55266,55886,23472,39673,41071,")
                .addFormDataPart("searchids23474",",0,1,1,1,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,0,0,0,")
                .addFormDataPart("stateids23474",",,,,,,c20253--c,c20253--c,c20253--c,c20253--c,,,,,,,,,,,,,,,,,,")
                .addFormDataPart("scrollwidth23474","100")
                .addFormDataPart("islonglist23474","0")
                .addFormDataPart("dlistsumfunctions23474","totaldlist(23476,23471,23474,'0');totaldlist(40675,40636,23474,'0');")
                .addFormDataPart("contentrows23474",",1,")
                .addFormDataPart("noofrows23474","1")
                .addFormDataPart("fieldid23474_1","0")
                .addFormDataPart("field36698_1","")
                .addFormDataPart("field23472_1","")
                .addFormDataPart("field39673_1","")
                .addFormDataPart("field41071_1","")
                .addFormDataPart("field51710_1","")
                .addFormDataPart("field40442_1","")
                .addFormDataPart("field55277_1","")
                .addFormDataPart("field40444_1","0.000")
                .addFormDataPart("field40443_1","0.000")
                .addFormDataPart("field30949_1","")
                .addFormDataPart("field55055_1","")
                .addFormDataPart("field23469_1","")
                .addFormDataPart("field23470_1","")
                .addFormDataPart("field23468_1","")
                .addFormDataPart("field42551_1","")
                .addFormDataPart("field52815_1","")
                .addFormDataPart("field40665_1","997331")
                .addFormDataPart("field40635_1","")
                .addFormDataPart("field40636_1","0.00")
                .addFormDataPart("field55266_1","0.00")
                .addFormDataPart("field55886_1","")
                .addFormDataPart("field30946_1",particulars)
                .addFormDataPart("field30947_1",qty)
                .addFormDataPart("field23471_1","")
                .addFormDataPart("field30948_1",revenewAmount);

        MultipartBody requestBody2new = buildernew.build();

        // Same savedata call as before, this time with form id 1046.
        Call<ResponseBody> call = BestRetrofitClientInstance.getRetrofitInstance(Master.serverURL + AppConfig.BASE_URL).create(Api.class).savedata("YOUR_API_KEY","itapl","1046",requestBody2new);
        Master.showProgressDialog(PayuMoneyActivity.this, getString(R.string.label_please_wait), false);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.body() != null) {
                    Master.dismissProgressDialog();
                    try {
                        Log.d("responsedd 1", response.body().string());
                        if (response.code() == 200) {
                            // Passes the same product row and PayU object forward; recepitvocher
                            // uses only the PayU object and the profile field.
                            recepitvocher(jsonObject3,jsonObject);
                        }else {
                            Toast.makeText(PayuMoneyActivity.this, "Some thing wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("responsedd 2", e.toString());
                        Toast.makeText(PayuMoneyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        Master.dismissProgressDialog();
                    }
                }
                Master.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Master.dismissProgressDialog();
            }
        });

    }

    /**
     * Last step: it posts receipt voucher form 473 with the profile username and the PayU amount,
     * date and txnid, then finishes the activity once a reply with a body arrives.
     */
    private void recepitvocher(JSONObject jsonObject3, JSONObject jsonObject) throws JSONException {

        // response here is the field, because the local with the same name is declared only on the
        // next line. The field must still hold the profile JSON from profileDetailsRequest,
        // otherwise this throws JSONException.
        JSONObject jsonObject1new = new JSONObject(response);

        // From here on, response is the local PayU result text and shadows the field.
        String response = jsonObject3.get("result").toString();
        JSONObject jsonObject1 = new JSONObject(response);
        String transectionId = jsonObject1.getString("txnid");
        String date = jsonObject1.getString("addedon");
        String amount1 = jsonObject1.getString("amount");
        double amA = Double.parseDouble(amount1);
        // Same pre-tax formula as the sale bill; for example, 1180.0 gives 1000.0.
        String revenewAmount = String.valueOf((amA/118)*100);

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = dt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dt1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String aaa = dt1.format(date1);

        SimpleDateFormat dt2 = new SimpleDateFormat("yyyy");
        dt2.format(date1);

        MultipartBody.Builder buildernew = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Sends revenewAmount in two amount fields and the profile username in three places.
        buildernew.addFormDataPart("id","473")
                .addFormDataPart("originaluserid",AdminDetails.getID())
                .addFormDataPart("originalusername",jsonObject1new.getString("username"))
                .addFormDataPart("formid","473")
                .addFormDataPart("cloudcode","itapl")
                .addFormDataPart("showformid","473")
                .addFormDataPart("reportid","0")
                .addFormDataPart("historyid","0")
                .addFormDataPart("firststate","Draft/317")
                .addFormDataPart("username",jsonObject1new.getString("username"))
                .addFormDataPart("companysubheading","Example Software Pvt. Ltd., Sample Road, Mumbai, India SaveData. 400000")
                .addFormDataPart("userid",AdminDetails.getID())
                .addFormDataPart("fieldValue","0")
                .addFormDataPart("idselected","0")
                .addFormDataPart("idhidden","0")
                .addFormDataPart("nameofcompany","Suspense")
                .addFormDataPart("dcomboeditid","0")
                .addFormDataPart("dcombomasterid","0")
                .addFormDataPart("formidpending","0")
                .addFormDataPart("reportidpending","0")
                .addFormDataPart("stateidpending",  "0")
                .addFormDataPart("showmobile","false")
                .addFormDataPart("showEmail","false")
                .addFormDataPart("fieldid","0")
                .addFormDataPart("field7651", fiscalYear(date1))
                .addFormDataPart("field8229","1, Sample Building, Sample Road, Mumbai (W),")
                .addFormDataPart("field6115","Recpt Voucher")
                .addFormDataPart("field7346",revenewAmount)
                .addFormDataPart("field34853", jsonObject1new.getString("username"))
                .addFormDataPart("field6099", "Example Software Pvt. Ltd.")
                .addFormDataPart("field7336", "Mumbai HO")
                .addFormDataPart("field6097","Auto")
                .addFormDataPart("field6098", aaa)
                .addFormDataPart("field6101","Suspense")
                .addFormDataPart("field6107", revenewAmount)
                .addFormDataPart("companysubheading"," Example Software Pvt. Ltd., Sample Road, Mumbai, India. 400000")
                .addFormDataPart("field6102","Online")
                .addFormDataPart("field6100","HDFC CC A/c No.00000000000000")
                .addFormDataPart("field6103","Online")
                .addFormDataPart("field8278","00000000000000")
                .addFormDataPart("field30273","Tranction id :"+transectionId);

        MultipartBody requestBody2new = buildernew.build();

        Call<ResponseBody> call = BestRetrofitClientInstance.getRetrofitInstance(Master.serverURL + AppConfig.BASE_URL).create(Api.class).savedata("YOUR_API_KEY","itapl","473",requestBody2new);
        Master.showProgressDialog(PayuMoneyActivity.this, getString(R.string.label_please_wait), false);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.body() != null) {
                    Master.dismissProgressDialog();
                    try {
                        // Any reply with a body, whatever its status code, closes the activity
                        // once the body has been read.
                        response.body().string();

                            finish();



                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("responsedd 2", e.toString());
                        Master.dismissProgressDialog();
                        Toast.makeText(PayuMoneyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                Master.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Master.dismissProgressDialog();
            }
        });

    }


    /**
     * Returns the April-to-March year that contains the date, written as start-YY. For example,
     * start 2023 gives 2023-24, and start 2099 gives 2099-00 because (start + 1) % 100 wraps. A
     * null date makes setTime throw.
     */
    private static String fiscalYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based with APRIL equal to 3, so January to March count toward the
        // previous start year.
        int start = cal.get(Calendar.MONTH) >= Calendar.APRIL ? cal.get(Calendar.YEAR) : cal.get(Calendar.YEAR) - 1;
        return start + "-" + String.format(Locale.US, "%02d", (start + 1) % 100);
    }

    /**
     * InputFilter that allows an edit only while the field's current text, dest, matches the
     * pattern. Returning an empty string rejects the incoming characters, and returning null keeps
     * them; the incoming characters themselves are not part of the match.
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
            // For arguments 5 and 2 the quantifiers become {0,4} and {0,1}. The double bar adds an
            // empty alternative, so an empty field always matches.
            mPattern=Pattern.compile("[0-9]{0,"+(digitsBeforeZero-1)+"}+((\\.[0-9]{0,"+(digitsAfterZero-1)+"})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher matcher=mPattern.matcher(dest);
            if(!matcher.matches())
                return "";
            return null;
        }

    }

    /**
     * Clears the error on the wrapped TextInputLayout once its text is non-empty; emptying the
     * field again does not restore the error.
     */
    public static class EditTextInputWatcher implements TextWatcher {

        private TextInputLayout textInputLayout;

        EditTextInputWatcher(TextInputLayout inputLayout) {
            textInputLayout = inputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                textInputLayout.setError(null);
                textInputLayout.setErrorEnabled(false);
            }
        }
    }

    /**
     * Fetches the merchant hash over HTTP off the UI thread for generateHashFromServer, then
     * starts the PayU flow with it; a progress dialog covers the request.
     */
    private class GetHashesFromServerTask extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PayuMoneyActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays empty after any caught failure or when the reply has no payment_hash key, and
            // onPostExecute treats an empty hash as a failure.
            String merchantHash = "";
            try {
                URL url = new URL("https://payu.herokuapp.com/get_hash");

                String postParam = strings[0];

                // Content-Length is taken from the UTF-8 byte count rather than the character
                // count, so it matches what is actually written.
                byte[] postParamsByte = postParam.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();

                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads in 1024-byte chunks until read returns -1, and decodes each chunk on its
                // own with the default charset.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());

                // Scans every key and keeps only payment_hash, ignoring all others.
                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        case "payment_hash":
                            merchantHash = response.getString(key);
                            break;
                        default:
                            break;
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return merchantHash;
        }

        @Override
        protected void onPostExecute(String merchantHash) {
            super.onPostExecute(merchantHash);

            // Runs on the UI thread, so the dialog and the button can be updated here; the button
            // is re-enabled whether or not a hash came back.
            progressDialog.dismiss();
            payNowButton.setEnabled(true);
            if (merchantHash.isEmpty() || merchantHash.equals("")) {
                Toast.makeText(PayuMoneyActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            } else {
                // Sets the hash on the existing object, so mPaymentParams must already have been
                // built by launchPayUMoneyFlow.
                mPaymentParams.setMerchantHash(merchantHash);

                if (AppPreference.selectedTheme != -1) {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            PayuMoneyActivity.this,
                            AppPreference.selectedTheme,
                            mAppPreference.isOverrideResultScreen());
                } else {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            PayuMoneyActivity.this,
                            R.style.AppTheme_default,
                            mAppPreference.isOverrideResultScreen());
                }
            }
        }
    }
}
