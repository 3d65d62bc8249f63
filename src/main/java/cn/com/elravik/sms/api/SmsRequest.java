package cn.com.elravik.sms.api;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * Sms Send Request Parameters
 * Encapsulates standard parameters for Sms sending
 *
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
public class SmsRequest {

    /**
     * Recipient phone number
     */
    private String phoneNumber;

    /**
     * Template ID
     */
    private String templateId;

    /**
     * Template parameters
     * Variable substitution key-value pairs, e.g. {"code": "1234"}
     */
    private Map<String, String> templateParams;

    /**
     * Signature name
     */
    private String signName;

    /**
     * Extended parameters (supplier-specific)
     */
    private Map<String, Object> extraParams;

    /**
     * Scheduled send time
     */
    private LocalDateTime scheduledTime;

    /**
     * Message priority
     */
    @Builder.Default
    private Integer priority = 5;

    /**
     * Whether to request status report callback
     * Default is true
     */
    @Builder.Default
    private boolean needStatusReport = true;

    /**
     * Sms content type
     * Default is text Sms
     */
    @Builder.Default
    private String contentType = "text";

    /**
     * Operator identifier (optional)
     */
    private String carrier;

    /**
     * Business identifier
     */
    private String businessId;

    /**
     * Request ID
     */
    private String requestId;

}
