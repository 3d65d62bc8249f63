package cn.com.elravik.sms.api;

import cn.com.elravik.sms.exception.SmsException;
import cn.com.elravik.sms.monitor.SmsOperationContext;

/**
 * Sms Exception Listener
 * Used to monitor and handle exceptions during Sms operations
 *
 */
public interface ISmsExceptionListener {

    /**
     * Exception callback method
     * @param exception Sms exception
     * @param context operation context information
     */
    void onException(SmsException exception, SmsOperationContext context);

}
