package cn.com.elravik.sms.exception;

/**
 * Sms Exception
 * Unchecked exception describing a failure during Sms operations
 *
 */
public class SmsException extends RuntimeException {

    /**
     * Create an Sms exception
     * @param message error message
     */
    public SmsException(String message) {
        super(message);
    }

}
