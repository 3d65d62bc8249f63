/*
 * Process-wide singleton that gathers per-provider, per-operation counts, error counts and summed
 * durations, and forwards exceptions to registered listeners. recordOperation updates the three
 * counter maps under one combined key, and the getters read them back, with the average formed as
 * total duration over count. handleException only notifies listeners and touches no counter, so a
 * caller that wants both statistics and notification must call both methods. resetStatistics
 * clears the counters but keeps the listeners.
 */
package cn.com.elravik.sms.monitor;

import cn.com.elravik.sms.api.ISmsExceptionListener;
import cn.com.elravik.sms.exception.SmsException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 短信监控管理器
 * 用于收集和处理短信相关的监控数据
 */
public class SmsMonitorManager {
    
    private static final Logger log = LoggerFactory.getLogger(SmsMonitorManager.class);
    
    // 单例模式
    private static final SmsMonitorManager INSTANCE = new SmsMonitorManager();
    
    // 异常监听器列表
    private final List<ISmsExceptionListener> exceptionListeners = new CopyOnWriteArrayList<>();
    
    // 操作计数器
    private final Map<String, AtomicLong> operationCounters = new ConcurrentHashMap<>();
    
    // 错误计数器
    private final Map<String, AtomicLong> errorCounters = new ConcurrentHashMap<>();
    
    // 操作耗时统计
    private final Map<String, AtomicLong> durationTotals = new ConcurrentHashMap<>();
    
    /**
     * A private constructor means INSTANCE is the only instance, shared by all callers.
     */
    private SmsMonitorManager() {}
    
    /**
     * 获取单例实例
     * @return SmsMonitorManager实例
     */
    public static SmsMonitorManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * 添加异常监听器
     * @param listener 异常监听器
     */
    public void addExceptionListener(ISmsExceptionListener listener) {
        // The copy-on-write list lets handleException iterate over a snapshot, so adding or
        // removing listeners during notification does not disturb it. Adding the same listener
        // twice means it is notified twice.
        exceptionListeners.add(listener);
    }
    
    /**
     * 移除异常监听器
     * @param listener 异常监听器
     */
    public void removeExceptionListener(ISmsExceptionListener listener) {
        // Removes only the first matching entry, so a listener added twice needs two removals.
        exceptionListeners.remove(listener);
    }
    
    /**
     * 记录操作
     * @param context 操作上下文
     */
    public void recordOperation(SmsOperationContext context) {
        // The key is built by concatenation, so provider MOCK with operation send gives
        // "MOCK:send", and a null provider becomes the text "null".
        String key = getKey(context.getProvider(), context.getOperationType());
        
        // 更新操作计数器
        operationCounters.computeIfAbsent(key, k -> new AtomicLong()).incrementAndGet();
        
        // 更新耗时统计
        durationTotals.computeIfAbsent(key, k -> new AtomicLong()).addAndGet(context.getDuration());
        
        // 如果有错误，更新错误计数器
        if (!context.isSuccess()) {
            // Only failed operations count as errors, while the operation count and duration above
            // grow for every call.
            errorCounters.computeIfAbsent(key, k -> new AtomicLong()).incrementAndGet();
        }
        
        // 记录日志
        log.info("SMS operation recorded: provider={}, type={}, duration={}ms, success={}",
                context.getProvider(), context.getOperationType(), context.getDuration(), context.isSuccess());
    }
    
    /**
     * 处理异常
     * @param exception 短信异常
     * @param context 操作上下文
     */
    public void handleException(SmsException exception, SmsOperationContext context) {
        for (ISmsExceptionListener listener : exceptionListeners) {
            try {
                // A listener that throws an Exception is logged and skipped, the remaining
                // listeners are still notified, and nothing is rethrown to the caller.
                listener.onException(exception, context);
            } catch (Exception e) {
                log.error("Error notifying exception listener", e);
            }
        }
    }
    
    /**
     * 获取操作统计信息
     * @param provider 短信提供商
     * @param operationType 操作类型
     * @return 操作次数
     */
    public long getOperationCount(String provider, String operationType) {
        // A key that was never recorded yields 0 through a throwaway AtomicLong, without adding an
        // entry to the map.
        return operationCounters.getOrDefault(getKey(provider, operationType), new AtomicLong()).get();
    }
    
    /**
     * 获取错误统计信息
     * @param provider 短信提供商
     * @param operationType 操作类型
     * @return 错误次数
     */
    public long getErrorCount(String provider, String operationType) {
        return errorCounters.getOrDefault(getKey(provider, operationType), new AtomicLong()).get();
    }
    
    /**
     * 获取平均操作耗时
     * @param provider 短信提供商
     * @param operationType 操作类型
     * @return 平均耗时（毫秒）
     */
    public double getAverageOperationTime(String provider, String operationType) {
        String key = getKey(provider, operationType);
        long totalDuration = durationTotals.getOrDefault(key, new AtomicLong()).get();
        long totalOperations = operationCounters.getOrDefault(key, new AtomicLong()).get();
        
        // For 4 operations totalling 1000 ms this returns 250.0, and with no operations it returns
        // 0 instead of dividing by zero.
        return totalOperations > 0 ? (double) totalDuration / totalOperations : 0;
    }
    
    /**
     * 重置统计信息
     */
    public void resetStatistics() {
        // The three maps are cleared one after another, so a concurrent recordOperation can leave
        // a partial entry in some of them.
        operationCounters.clear();
        errorCounters.clear();
        durationTotals.clear();
    }
    
    /**
     * 生成统计键
     * @param provider 短信提供商
     * @param operationType 操作类型
     * @return 统计键
     */
    private String getKey(String provider, String operationType) {
        return provider + ":" + operationType;
    }
    
    /**
     * 短信异常监听器接口
     */
    public interface SmsExceptionListener extends ISmsExceptionListener {
        /**
         * 异常处理方法
         * @param exception 短信异常
         * @param context 操作上下文
         */
        void onException(SmsException exception, SmsOperationContext context);
    }
}
