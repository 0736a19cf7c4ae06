/*
 * Wraps the list of wallet transactions held in wallet_transactions; the list is null until it is
 * set, and the class has no behaviour beyond its accessors.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

import java.util.List;

public class WalletTransactionsMainModel {

    private List<WalletTransactionsModel> wallet_transactions;

    public List<WalletTransactionsModel> getWallet_transactions() {
        return wallet_transactions;
    }

    public void setWallet_transactions(List<WalletTransactionsModel> wallet_transactions) {
        this.wallet_transactions = wallet_transactions;
    }

}
