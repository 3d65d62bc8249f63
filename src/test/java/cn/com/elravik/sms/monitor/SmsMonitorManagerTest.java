/*
 * Tests the monitor's statistics per provider and operation, and its dispatch to exception
 * listeners. The manager is a single instance from getInstance, so statistics are reset before
 * each test, and the listeners a test adds are removed before its assertions.
 */
package cn.com.elravik.sms.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cn.com.elravik.sms.api.ISmsExceptionListener;
import cn.com.elravik.sms.exception.SmsException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SmsMonitorManagerTest {

    /**
     * Every test instance gets the same manager, so counts recorded by earlier tests stay until
     * they are reset.
     */
    private final SmsMonitorManager manager = SmsMonitorManager.getInstance();

    @BeforeEach
    void reset() {
        manager.resetStatistics();
    }

    /**
     * Builds and records one MOCK send operation with the given duration and outcome.
     */
    private void record(long duration, boolean success) {
        manager.recordOperation(SmsOperationContext.builder()
            .provider("MOCK").operationType("send").duration(duration).success(success).build());
    }

    @Test
    void countsErrorsAndAveragesPerKey() {
        record(100, true);
        record(200, false);
        record(150, true);

        assertEquals(3, manager.getOperationCount("MOCK", "send"));
        assertEquals(1, manager.getErrorCount("MOCK", "send"));
        // Failed operations count toward the average: (100 + 200 + 150) / 3 = 150.0.
        assertEquals(150.0, manager.getAverageOperationTime("MOCK", "send"));
        // A key with no records reports 0 operations and a 0.0 average, not an error or NaN.
        assertEquals(0, manager.getOperationCount("MOCK", "query"));
        assertEquals(0.0, manager.getAverageOperationTime("MOCK", "query"));
    }

    @Test
    void resetStatisticsClearsCounts() {
        record(100, false);
        manager.resetStatistics();

        assertEquals(0, manager.getOperationCount("MOCK", "send"));
        assertEquals(0, manager.getErrorCount("MOCK", "send"));
        assertEquals(0.0, manager.getAverageOperationTime("MOCK", "send"));
    }

    @Test
    void handleExceptionTellsListenersInOrderPastAThrowingOne() {
        List<Object> calls = new ArrayList<>();
        // The test registers one listener of the nested type and one of the API interface type.
        SmsMonitorManager.SmsExceptionListener throwing = (exception, context) -> {
            calls.add("throwing");
            throw new IllegalStateException("listener failed");
        };
        ISmsExceptionListener apiListener = (exception, context) -> {
            calls.add(exception);
            calls.add(context);
        };
        SmsException exception = new SmsException("send failed");
        SmsOperationContext context = SmsOperationContext.builder().provider("MOCK").operationType("send").build();

        manager.addExceptionListener(throwing);
        manager.addExceptionListener(apiListener);
        manager.handleException(exception, context);
        manager.removeExceptionListener(throwing);
        manager.removeExceptionListener(apiListener);
        manager.handleException(exception, context);

        // Three calls in total: one from the throwing listener and two from the API listener,
        // which still ran after the first threw; the second handleException, after removal, adds
        // none.
        assertEquals(3, calls.size());
        assertEquals("throwing", calls.get(0));
        assertSame(exception, calls.get(1));
        assertSame(context, calls.get(2));
    }
}
