/*
 * Describes one wallet transaction with eight string fields: the amounts added and removed, the
 * transaction id and date, and the user and organization involved. Every value, including the
 * amounts and the date, is kept as a string. Any arithmetic or date handling must parse it first,
 * and a field that was never set stays null.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

public class WalletTransactionsModel {
    /**
     * add_amount and remove_amount are separate fields, so one transaction may carry either or
     * both; nothing here checks which one is filled.
     */
    private String add_amount;

    private String transactionid;

    private String organizationname;

    private String user_name;

    private String organizationabbr;

    private String transaction_date;

    private String user_id;

    private String remove_amount;

    public String getRemove_amount() {
        return remove_amount;
    }

    public void setRemove_amount(String remove_amount) {
        this.remove_amount = remove_amount;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrganizationname() {
        return organizationname;
    }

    public void setOrganizationname(String organizationname) {
        this.organizationname = organizationname;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrganizationabbr() {
        return organizationabbr;
    }

    public void setOrganizationabbr(String organizationabbr) {
        this.organizationabbr = organizationabbr;
    }

    public String getAdd_amount() {
        return add_amount;
    }

    public void setAdd_amount(String add_amount) {
        this.add_amount = add_amount;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    /**
     * Lists all eight fields in a fixed order that differs from the declaration order, which
     * matters only when reading logs.
     */
    @Override
    public String toString() {
        return "ClassPojo [remove_amount = " + remove_amount + ", transaction_date = " + transaction_date + ", user_id = " + user_id + ", organizationname = " + organizationname + ", user_name = " + user_name + ", organizationabbr = " + organizationabbr + ", add_amount = " + add_amount + ", transactionid = " + transactionid + "]";
    }
}
