/*
 * Simulates an SMS provider entirely in memory. send waits for the configured delay, fails at
 * random according to the configured success rate, and otherwise stores a MockSmsRecord under a
 * fresh UUID in a concurrent map before reporting DELIVERED. queryStatus reads back from that same
 * map, so it finds only ids returned by successful sends on this instance that have not since been
 * cleared. The batch methods call the single-item methods one by one in list order. sendWithExtra
 * attaches a copy of extra parameters to the stored record after the send, and tests use
 * getAllSmsRecords and clearAllRecords to inspect and reset the map.
 */
package cn.com.elravik.sms.impl;

import cn.com.elravik.sms.api.ISmsConfig;
import cn.com.elravik.sms.api.ISmsService;
import cn.com.elravik.sms.api.SmsRequest;
import cn.com.elravik.sms.api.SmsResponse;
import cn.com.elravik.sms.config.MockSmsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Mock短信服务
 * 用于测试和开发环境，模拟短信发送功能
 */
public class MockSmsService implements ISmsService {
    
    /**
     * 模拟短信发送记录
     */
    private final Map<String, MockSmsRecord> smsRecords = new ConcurrentHashMap<>();
    
    /**
     * 短信配置
     */
    private final MockSmsConfig config;
    
    /**
     * 构造方法
     */
    public MockSmsService() {
        // The default MockSmsConfig has a success rate of 100 and a delay of 0, so every send
        // through this instance succeeds at once.
        this.config = new MockSmsConfig();
    }
    
    /**
     * 构造方法
     * 
     * @param config 短信配置
     */
    public MockSmsService(MockSmsConfig config) {
        // The config is kept by reference, and send reads successRate and simulatedDelay on every
        // call, so setter changes made later take effect on the next send; a null config makes
        // send throw NullPointerException on its first line.
        this.config = config;
    }
    
    /**
     * Waits the config's simulatedDelay, fails with the chance its successRate leaves (keeping no
     * record), and otherwise reports DELIVERED. Each call gets a random UUID as its id, so
     * repeated identical requests make separate records.
     */
    @Override
    public SmsResponse send(SmsRequest request) {
        // 模拟延迟
        if (config.getSimulatedDelay() > 0) {
            try {
                Thread.sleep(config.getSimulatedDelay());
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it; the send then
                // carries on as if the wait had finished instead of aborting.
                Thread.currentThread().interrupt();
            }
        }
        
        // 按模拟成功率决定是否失败：100 从不失败，0 总是失败
        if (ThreadLocalRandom.current().nextInt(100) >= config.getSuccessRate()) {
            // nextInt(100) yields 0 to 99, so with a successRate of 70 the values 70 to 99 fail,
            // which is 30 draws in 100. A failed response carries no messageId, and no record is
            // stored for it.
            return SmsResponse.builder()
                .success(false)
                .status("FAILED")
                .errorCode("500")
                .errorMessage("模拟短信发送失败")
                .build();
        }
        
        // 记录短信请求
        String messageId = UUID.randomUUID().toString();
        // The request's extraParams map is stored by reference as the record's params, while the
        // record's own extraParams field stays null unless sendWithExtra sets it later.
        MockSmsRecord record = new MockSmsRecord(
            messageId,
            request.getPhoneNumber(),
            request.getTemplateId(),
            request.getExtraParams(),
            System.currentTimeMillis()
        );
        smsRecords.put(messageId, record);
        
        // 构建并返回模拟成功响应
        return SmsResponse.builder()
            .success(true)
            .messageId(messageId)
            .status("DELIVERED")
            .extraData(request.getExtraParams())
            .build();
    }
    
    @Override
    public List<SmsResponse> sendBatch(List<SmsRequest> requests) {
        // Requests are sent one after another, so delays add up: 10 requests with a 200 ms delay
        // take at least 2 seconds. A failed send does not stop the loop, and each response sits at
        // the same index as its request.
        List<SmsResponse> responses = new ArrayList<>();
        
        for (SmsRequest request : requests) {
            responses.add(send(request));
        }
        
        return responses;
    }
    
    @Override
    public SmsResponse queryStatus(String messageId) {
        // Any stored record is reported as DELIVERED, with null send and receive times even though
        // the record keeps a sendTime. Its extraData is the record's extraParams, which is null
        // for records made by a plain send.
        MockSmsRecord record = smsRecords.get(messageId);
        
        if (record != null) {
            return SmsResponse.builder()
                .success(true)
                .messageId(messageId)
                .status("DELIVERED")
                .sendTime(null)
                .receiveTime(null)
                .extraData(record.getExtraParams())
                .build();
        } else {
            // Reached for unknown ids, for failed sends (which never stored a record) and for any
            // id whose record was removed by clearAllRecords.
            return SmsResponse.builder()
                .success(false)
                .messageId(messageId)
                .status("NOT_FOUND")
                .errorCode("404")
                .errorMessage("短信记录不存在")
                .build();
        }
    }
    
    @Override
    public SmsResponse sendWithExtra(SmsRequest request, Map<String, Object> extraParams) {
        // 模拟发送短信，包含额外参数
        SmsResponse response = send(request);
        
        // 将额外参数添加到记录中
        if (response.isSuccess() && extraParams != null) {
            // The record may already be gone if clearAllRecords ran after the send, hence the null
            // check. The copy shields the record from later changes to the caller's map, and the
            // returned response still carries the request's extraParams, not these.
            MockSmsRecord record = smsRecords.get(response.getMessageId());
            if (record != null) {
                record.setExtraParams(new HashMap<>(extraParams));
            }
        }
        
        return response;
    }
    
    @Override
    public List<SmsResponse> queryStatusBatch(List<String> messageIds) {
        // Results follow the order of messageIds, and a duplicate id is simply queried again.
        List<SmsResponse> responses = new ArrayList<>();
        
        for (String messageId : messageIds) {
            responses.add(queryStatus(messageId));
        }
        
        return responses;
    }
    
    @Override
    public SmsResponse getQuota() {
        // 返回模拟的短信配额信息
        Map<String, Object> quotaInfo = new HashMap<>();
        // These quota figures are constants; the used counts stay 0 however many messages are
        // sent.
        quotaInfo.put("dailyLimit", 10000);
        quotaInfo.put("dailyUsed", 0);
        quotaInfo.put("monthlyLimit", 300000);
        quotaInfo.put("monthlyUsed", 0);
        
        return SmsResponse.builder()
            .success(true)
            .extraData(quotaInfo)
            .build();
    }
    
    @Override
    public String getProviderType() {
        // Returns a literal instead of reading the config, so changing the config's providerType
        // does not change what this method reports.
        return "MOCK";
    }
    
    @Override
    public ISmsConfig getConfig() {
        return config;
    }
    
    /**
     * 获取所有短信发送记录
     * 用于测试验证
     * 
     * @return 短信发送记录
     */
    public Map<String, MockSmsRecord> getAllSmsRecords() {
        // The map is a snapshot, but it holds the same record objects as the store, so calling
        // setExtraParams on a record taken from it changes the stored record too.
        return new HashMap<>(smsRecords);
    }
    
    /**
     * 清空所有短信发送记录
     */
    public void clearAllRecords() {
        smsRecords.clear();
    }
    
    /**
     * 模拟短信记录类
     */
    public static class MockSmsRecord {
        /**
         * Fields are set once in the constructor, except extraParams, which sendWithExtra can
         * replace after the record has been stored.
         */
        private final String messageId;
        private final String phoneNumber;
        private final String templateId;
        private final Map<String, Object> params;
        private final long sendTime;
        private Map<String, Object> extraParams;
        
        public MockSmsRecord(String messageId, String phoneNumber, String templateId, Map<String, Object> params, long sendTime) {
            this.messageId = messageId;
            this.phoneNumber = phoneNumber;
            this.templateId = templateId;
            this.params = params;
            this.sendTime = sendTime;
        }
        
        public String getMessageId() {
            return messageId;
        }
        
        public String getPhoneNumber() {
            return phoneNumber;
        }
        
        public String getTemplateId() {
            return templateId;
        }
        
        public Map<String, Object> getParams() {
            return params;
        }
        
        public long getSendTime() {
            return sendTime;
        }
        
        public Map<String, Object> getExtraParams() {
            return extraParams;
        }
        
        public void setExtraParams(Map<String, Object> extraParams) {
            this.extraParams = extraParams;
        }
    }
}
