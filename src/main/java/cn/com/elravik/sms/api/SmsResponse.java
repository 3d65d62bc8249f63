package cn.com.elravik.sms.api;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Sms Send Response Result
 * Standard return object for Sms sending operations
 *
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
@Accessors(chain = true)
public class SmsResponse {

    /**
     * Whether sending was successful
     */
    private boolean success;

    /**
     * Sms message ID
     */
    private String messageId;

    /**
     * Error code (empty when successful)
     */
    private String errorCode;

    /**
     * Error message (empty when successful)
     */
    private String errorMessage;

    /**
     * Sending time
     */
    private LocalDateTime sendTime;

    /**
     * Receipt time
     */
    private LocalDateTime receiveTime;

    /**
     * Sms status (when available)
     */
    private String status;

    /**
     * Sms segment count
     */
    private Integer segments;

    /**
     * Supplier-specific code
     */
    private String providerCode;

    /**
     * Supplier-specific field
     * Can store extended information from different suppliers
     */
    private Map<String, Object> extraData;

}
