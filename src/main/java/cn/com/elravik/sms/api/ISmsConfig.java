package cn.com.elravik.sms.api;

/**
 * Sms Configuration Interface
 * Defines configuration parameters required by various Sms providers
 *
 */
public interface ISmsConfig {

    /**
     * Get the provider type
     */
    String getProviderType();

    /**
     * Get Access Key ID
     */
    String getAccessKeyId();

    /**
     * Get Access Key Secret
     */
    String getAccessKeySecret();

    /**
     * Get Region
     */
    String getRegion();

    /**
     * Get Sign Name
     */
    String getSignName();

    /**
     * Get default template ID
     */
    String getDefaultTemplateId();

    /**
     * Get endpoint
     */
    String getEndpoint();

    /**
     * Get timeout configuration (milliseconds)
     */
    default int getTimeout() {
        // Used when an implementation doesn't override it; 5000 ms is five seconds.
        return 5000;
    }

    /**
     * Get whether SSL verification is enabled
     */
    default boolean isSSLVerificationEnabled() {
        // Verification stays on unless an implementation overrides this to return false.
        return true;
    }

}
