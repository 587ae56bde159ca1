package com.obvivia.qiyuan.service;

import com.igexin.sdk.GTIntentService;

/**
 * 个推消息接收服务
 */
public class MyGTIntentService extends GTIntentService {
}
