/*
 * Stand-in for the PayUmoney SDK (not the real one; the SDK is served by no registry here): only the
 * members the app's PayuMoneyActivity calls. The settings are kept and have no other effect.
 */
package com.payumoney.core;

public class PayUmoneyConfig {
    private static PayUmoneyConfig instance;
    private String doneButtonText;
    private String payUmoneyActivityTitle;
    private boolean exitConfirmationDisabled;

    public static synchronized PayUmoneyConfig getInstance() {
        if (instance == null) {
            instance = new PayUmoneyConfig();
        }
        return instance;
    }

    public void setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
    }

    public void setPayUmoneyActivityTitle(String payUmoneyActivityTitle) {
        this.payUmoneyActivityTitle = payUmoneyActivityTitle;
    }

    public void disableExitConfirmation(boolean disable) {
        this.exitConfirmationDisabled = disable;
    }
}
