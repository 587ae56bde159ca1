package com.obvivia.qiyuan.entity.event;

/**
 * EventBus事件：有新版本
 */
public class NotificationUpdateBean {
}
