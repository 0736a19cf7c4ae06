/*
 * Holds the signed-in admin's profile in static fields, so one set of values is shared across the
 * whole process and every caller reads what the last setter wrote. Nothing is loaded here. The
 * values stay null, or 0 for the two int fields, until other code calls the setters, and they
 * persist until they are overwritten or the process ends.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

public class AdminDetails {
    /**
     * dualAccount and account are plain ints with no range enforced, so whatever their values mean
     * comes from the callers.
     */
    private static int dualAccount;
    private static String userName;
    private static int account;
    private static String name;
    private static String email;
    private static String abbr;
    private static String mobileNumber;
    private static String password;
    private static String id;

    public static int getDualAccount() {
        return dualAccount;
    }

    public static void setDualAccount(int dualAccount) {
        AdminDetails.dualAccount = dualAccount;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        AdminDetails.userName = userName;
    }



    public static int getAccount() {
        return account;
    }

    public static void setAccount(int account) {
        AdminDetails.account = account;
    }

    public static String getName() {
        return name;
    }

    public static String getEmail() {
        return email;
    }

    public static String getAbbr() {
        return abbr;
    }

    public static String getMobileNumber() {
        return mobileNumber;
    }

    public static String getPassword() {
        return password;
    }

    public static String getID() {
        return id;
    }

    public static void setName(String name) {
        AdminDetails.name = name;
    }

    public static void setEmail(String email) {
        AdminDetails.email = email;
    }

    public static void setAbbr(String abbr) {
        AdminDetails.abbr = abbr;
    }

    public static void setMobileNumber(String mobileNumber) {
        AdminDetails.mobileNumber = mobileNumber;
    }

    public static void setPassword(String password) {
        AdminDetails.password = password;
    }

    public static void setID(String id) {
        AdminDetails.id = id;
    }


}
