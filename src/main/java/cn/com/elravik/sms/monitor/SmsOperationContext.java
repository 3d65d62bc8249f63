package cn.com.elravik.sms.monitor;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 短信操作上下文
 * 描述一次短信操作，供监控管理器统计和异常监听器使用
 *
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
public class SmsOperationContext {

    /**
     * 短信提供商
     */
    private String provider;

    /**
     * 操作类型，例如 send
     */
    private String operationType;

    /**
     * 操作耗时（毫秒）
     */
    private long duration;

    /**
     * 操作是否成功
     */
    private boolean success;

}
