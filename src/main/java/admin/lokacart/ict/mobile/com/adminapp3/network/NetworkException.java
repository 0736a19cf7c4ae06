package admin.lokacart.ict.mobile.com.adminapp3.network;

public class NetworkException extends Exception {
    /**
     * Only the two-argument constructor sets errorCode. The other constructors leave it null.
     */
    public String errorCode;

    /**
     * Creates a new exception with the given error code and detail message.
     *
     * @param errorCode the error code for this exception.
     * @param detailMessage the detail message for this exception.
     */
    public NetworkException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /**
     * Creates a new <code>NetworkException</code> containing the given detail
     * message.
     *
     * @param message the detail message
     */
    public NetworkException(String message) {
        super(message);

    }

    /**
     * Creates a new exception.
     */
    public NetworkException() {
        super();
    }


}
