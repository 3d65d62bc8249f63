/*
 * Builds one template request, runs it through send, sendBatch, queryStatus, sendWithExtra and
 * getQuota on a mock service and prints each result. It then records one send operation in the
 * shared monitor, reads back its count and average time, and passes an exception to a listener
 * registered on that monitor.
 */
package cn.com.elravik.sms.example;

import cn.com.elravik.sms.api.ISmsExceptionListener;
import cn.com.elravik.sms.api.ISmsService;
import cn.com.elravik.sms.api.SmsRequest;
import cn.com.elravik.sms.api.SmsResponse;
import cn.com.elravik.sms.config.MockSmsConfig;
import cn.com.elravik.sms.exception.SmsException;
import cn.com.elravik.sms.impl.MockSmsService;
import cn.com.elravik.sms.monitor.SmsMonitorManager;
import cn.com.elravik.sms.monitor.SmsOperationContext;

import java.util.List;
import java.util.Map;

/**
 * Example: sends through the in-memory mock provider and records the operation in the monitor.
 * Run with {@code mvn -q test-compile exec:java}.
 */
public class MockSmsExample {

    public static void main(String[] args) {
        ISmsService service = new MockSmsService(new MockSmsConfig());
        SmsRequest request = SmsRequest.builder()
            .phoneNumber("13800000000")
            .templateId("MOCK_TEMPLATE_001")
            .templateParams(Map.of("code", "1234"))
            .build();

        // The start time is taken before send, but the duration is computed only after the batch,
        // query and quota calls, so the recorded send time spans all of them.
        long start = System.currentTimeMillis();
        SmsResponse sent = service.send(request);
        System.out.println("send: " + sent);
        System.out.println("sendBatch: " + service.sendBatch(List.of(request, request)));
        System.out.println("queryStatus: " + service.queryStatus(sent.getMessageId()));
        // The service tests expect an unknown id to give a NOT_FOUND response with error code 404,
        // not an exception, so this line prints a failed response.
        System.out.println("queryStatus (unknown id): " + service.queryStatus("unknown-id"));
        System.out.println("sendWithExtra: " + service.sendWithExtra(request, Map.of("channel", "promo")));
        System.out.println("getQuota: " + service.getQuota());

        SmsMonitorManager monitor = SmsMonitorManager.getInstance();
        SmsOperationContext context = SmsOperationContext.builder()
            .provider(service.getProviderType())
            .operationType("send")
            .duration(System.currentTimeMillis() - start)
            .success(sent.isSuccess())
            .build();
        monitor.recordOperation(context);
        // The lookup uses the literal MOCK key, so it matches the recorded context only when
        // getProviderType returned that same text.
        System.out.println("operation count: " + monitor.getOperationCount("MOCK", "send")
            + ", average ms: " + monitor.getAverageOperationTime("MOCK", "send"));

        ISmsExceptionListener listener = (exception, ctx) ->
            System.out.println("listener got: " + exception.getMessage() + " for " + ctx);
        monitor.addExceptionListener(listener);
        // The listener added just above receives this exception together with the context; in the
        // monitor tests, a listener that throws does not stop later listeners.
        monitor.handleException(new SmsException("example failure"), context);
    }
}
