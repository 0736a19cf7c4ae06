/*
 * Stand-in for the PayUmoney SDK (not the real one; the SDK is served by no registry here): the
 * error form of a result, which the app only logs. The stand-in's answers never carry one.
 */
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultModel implements Parcelable {

    public static class Error {
        private final String transactionResponse;

        Error(String transactionResponse) {
            this.transactionResponse = transactionResponse;
        }

        public String getTransactionResponse() {
            return transactionResponse;
        }
    }

    private final Error error;

    ResultModel(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error == null ? null : error.transactionResponse);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            String text = in.readString();
            return new ResultModel(text == null ? null : new Error(text));
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
