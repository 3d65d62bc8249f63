package cn.com.elravik.sms.api;

import java.util.List;
import java.util.Map;

/**
 * Sms Service Core Interface
 * Defines the main operation methods of Sms services, all provider implementations must implement this interface
 *
 */
public interface ISmsService {

    /**
     * Send single Sms
     * @param request Sms request parameters
     * @return Sms response result
     */
    SmsResponse send(SmsRequest request);

    /**
     * Batch send Smss
     * @param requests List of Sms request parameters
     * @return List of Sms response results
     */
    List<SmsResponse> sendBatch(List<SmsRequest> requests);

    /**
     * Query Sms status
     * @param messageId Sms message ID
     * @return Sms status response
     */
    SmsResponse queryStatus(String messageId);

    /**
     * Send Sms with extended parameters (for supplier-specific parameters)
     * @param request Sms request parameters
     * @param extraParams Extended parameters
     * @return Sms response result
     */
    default SmsResponse sendWithExtra(SmsRequest request, Map<String, Object> extraParams) {
        // Providers that don't override this reject the call with an unchecked
        // UnsupportedOperationException instead of returning a failed SmsResponse, so callers must
        // handle both outcomes.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Batch query Sms status
     * @param messageIds Sms message ID list
     * @return List of Sms status response
     */
    default List<SmsResponse> queryStatusBatch(List<String> messageIds) {
        // This default doesn't fall back to calling queryStatus per ID, so a provider must
        // override it for batch queries to work.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Get Sms quota information
     * @return Sms quota information
     */
    default SmsResponse getQuota() {
        // Quota lookup also throws unless the provider overrides it.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Get service provider type
     * @return Provider identifier
     */
    String getProviderType();

    /**
     * Get service configuration
     * @return Sms configuration
     */
    ISmsConfig getConfig();

}
