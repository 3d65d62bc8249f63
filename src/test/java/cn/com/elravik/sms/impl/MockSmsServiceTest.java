/*
 * Checks the in-memory mock SMS service. Successful sends must store a record keyed by message id,
 * batch sends and batch status queries must answer in input order, and unknown ids must yield a
 * NOT_FOUND response. It also checks that extra parameters are copied at send time, that quota
 * reports fixed limits, that clearing records forgets earlier ids, and that a zero success rate
 * fails without storing a record.
 */
package cn.com.elravik.sms.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.elravik.sms.api.SmsRequest;
import cn.com.elravik.sms.api.SmsResponse;
import cn.com.elravik.sms.config.MockSmsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MockSmsServiceTest {

    /**
     * JUnit creates a new test instance for each test method by default, so each test starts with
     * its own service and an empty record store.
     */
    private final MockSmsService service = new MockSmsService(new MockSmsConfig());

    private static SmsRequest request(String phone) {
        return SmsRequest.builder().phoneNumber(phone).templateId("T1").build();
    }

    @Test
    void sendKeepsRecord() {
        Map<String, Object> params = Map.of("k", "v");
        SmsResponse response = service.send(SmsRequest.builder()
            .phoneNumber("13800000000").templateId("T1").extraParams(params).build());

        assertTrue(response.isSuccess());
        assertEquals("DELIVERED", response.getStatus());
        MockSmsService.MockSmsRecord record = service.getAllSmsRecords().get(response.getMessageId());
        assertNotNull(record);
        assertEquals("13800000000", record.getPhoneNumber());
        assertEquals("T1", record.getTemplateId());
        // The request's extraParams are expected back as the record's params.
        assertEquals(params, record.getParams());
    }

    @Test
    void sendBatchAnswersEachRequestInOrder() {
        List<SmsResponse> responses = service.sendBatch(List.of(request("1"), request("2")));

        assertEquals(2, responses.size());
        Map<String, MockSmsService.MockSmsRecord> records = service.getAllSmsRecords();
        assertEquals("1", records.get(responses.get(0).getMessageId()).getPhoneNumber());
        assertEquals("2", records.get(responses.get(1).getMessageId()).getPhoneNumber());
        // An empty batch must give an empty list rather than fail.
        assertTrue(service.sendBatch(List.of()).isEmpty());
    }

    @Test
    void queryStatusKnownAndUnknownIds() {
        String id = service.send(request("1")).getMessageId();

        assertEquals("DELIVERED", service.queryStatus(id).getStatus());
        assertNotFound(service.queryStatus("unknown"));
    }

    @Test
    void sendWithExtraCopiesExtraParamsIntoRecord() {
        Map<String, Object> extra = new HashMap<>(Map.of("channel", "a"));
        String id = service.sendWithExtra(request("1"), extra).getMessageId();
        // Changing the caller's map after the send must not reach the stored record, so the
        // service has to keep its own copy.
        extra.put("channel", "b");

        assertEquals(Map.of("channel", "a"), service.getAllSmsRecords().get(id).getExtraParams());
        // queryStatus is expected to return the same stored extras as its extraData.
        assertEquals(Map.of("channel", "a"), service.queryStatus(id).getExtraData());
    }

    @Test
    void queryStatusBatchKeepsOrderAndMarksUnknownIds() {
        String id = service.send(request("1")).getMessageId();

        // Putting the unknown id first checks that a missing id neither shifts nor drops the
        // answer for the known id after it.
        List<SmsResponse> responses = service.queryStatusBatch(List.of("unknown", id));

        assertNotFound(responses.get(0));
        assertEquals(id, responses.get(1).getMessageId());
        assertEquals("DELIVERED", responses.get(1).getStatus());
    }

    @Test
    void getQuotaReportsLimits() {
        SmsResponse quota = service.getQuota();

        assertTrue(quota.isSuccess());
        // assertEquals with an int and an Object boxes the int to Integer, so these pass only if
        // the limits are stored as Integer values; a Long 10000 would not be equal.
        assertEquals(10000, quota.getExtraData().get("dailyLimit"));
        assertEquals(300000, quota.getExtraData().get("monthlyLimit"));
    }

    @Test
    void clearAllRecordsForgetsSentIds() {
        String id = service.send(request("1")).getMessageId();
        service.clearAllRecords();

        assertTrue(service.getAllSmsRecords().isEmpty());
        assertNotFound(service.queryStatus(id));
    }

    @Test
    void zeroSuccessRateFailsAndKeepsNoRecord() {
        MockSmsConfig config = new MockSmsConfig();
        // With the success rate set to 0, the send is expected to fail with an error code and to
        // leave no record behind.
        config.setSuccessRate(0);
        MockSmsService failing = new MockSmsService(config);

        SmsResponse response = failing.send(request("1"));

        assertFalse(response.isSuccess());
        assertEquals("FAILED", response.getStatus());
        assertNotNull(response.getErrorCode());
        assertTrue(failing.getAllSmsRecords().isEmpty());
    }

    /**
     * Shared check for a missing id: the failure flag, the NOT_FOUND status and the error code as
     * the string 404.
     */
    private static void assertNotFound(SmsResponse response) {
        assertFalse(response.isSuccess());
        assertEquals("NOT_FOUND", response.getStatus());
        assertEquals("404", response.getErrorCode());
    }
}
