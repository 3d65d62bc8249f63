/*
 * Holds fixed placeholder settings for a simulated SMS provider and exposes them through the
 * ISmsConfig getters. Lombok's @Data also generates setters, plus getters for the mock-only fields
 * successRate and simulatedDelay. The mock sending service reads those two fields on every send,
 * so a test can change them on a live config object to force failures or delays. Every field
 * starts with a usable default, so a freshly built instance works without any setup.
 */
package cn.com.elravik.sms.config;

import cn.com.elravik.sms.api.ISmsConfig;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Mock短信配置类
 * 模拟短信服务配置，用于测试和开发环境
 */
@Data
public class MockSmsConfig implements ISmsConfig {
    
    /**
     * 服务提供商类型
     */
    private String providerType = "MOCK";
    
    /**
     * 访问密钥ID
     */
    private String accessKeyId = "mock-access-key-id";
    
    /**
     * 访问密钥Secret
     */
    private String accessKeySecret = "mock-access-key-secret";
    
    /**
     * 应用区域
     */
    private String region = "mock-region";
    
    /**
     * 默认签名名称
     */
    private String signName = "MockSMS";
    
    /**
     * 默认模板ID
     */
    private String defaultTemplateId = "MOCK_TEMPLATE_001";
    
    /**
     * 服务端点
     */
    private String endpoint = "http://mock-sms-service.example.com";
    
    /**
     * 连接超时时间（毫秒）
     */
    private int timeout = 5000;
    
    /**
     * 是否启用SSL验证
     */
    private boolean sslVerificationEnabled = false;
    
    /**
     * 扩展参数
     */
    private Map<String, Object> extraParams = new HashMap<>();
    
    /**
     * 模拟成功率（0-100）
     */
    private int successRate = 100;
    
    /**
     * 模拟延迟（毫秒）
     */
    private int simulatedDelay = 0;
    
    @Override
    public String getProviderType() {
        return providerType;
    }
    
    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }
    
    @Override
    public String getAccessKeySecret() {
        return accessKeySecret;
    }
    
    @Override
    public String getRegion() {
        return region;
    }
    
    @Override
    public String getSignName() {
        return signName;
    }
    
    @Override
    public String getDefaultTemplateId() {
        return defaultTemplateId;
    }
    
    @Override
    public String getEndpoint() {
        return endpoint;
    }
    
    @Override
    public int getTimeout() {
        return timeout;
    }
    
    /**
     * The interface spells this accessor with upper-case SSL, which is not the name Lombok derives
     * from the field sslVerificationEnabled, so it is written by hand to satisfy ISmsConfig.
     */
    @Override
    public boolean isSSLVerificationEnabled() {
        return sslVerificationEnabled;
    }
    
    /**
     * Returns the live map held by the config rather than a copy, so anything a caller puts into
     * it changes this config for every later reader.
     */
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
