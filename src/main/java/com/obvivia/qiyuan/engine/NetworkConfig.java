/*
 * Holds the app's server addresses as string constants that request code uses by name. Most
 * endpoints are the SERVER base plus a path, so SERVER_UPDATE resolves to SERVER followed by
 * /site/is-update; the contract page is built the same way from WEB_SERVER. Some addresses are
 * instead written out in full over plain http and do not follow changes to either base. USER_TYPE
 * holds the fixed user type text shipper.
 */
package com.obvivia.qiyuan.engine;

/**
 * Holds only static members and no per-instance state. Each final String built from literals is a
 * compile-time constant that Java copies into the classes using it, so changing one means
 * recompiling those classes too.
 */
public class NetworkConfig {

    private static String SERVER_TEMP;
    /**
     * Base for every entry built as SERVER + path; editing it moves HOT_CITY or
     * ORDER_SHIPPER_LIST, but not full literals such as BILL_PAID or INVOICE_TITLE_LIST. Its https
     * scheme applies only to the built entries.
     */
    public static final String SERVER = "https://api.shipper.example/shipper";
    /**
     * Holds the same text as SERVER, so switching a request between the two changes nothing unless
     * one of them is edited.
     */
    public static final String SERVER_NEW = "https://api.shipper.example/shipper";
    /**
     * Base for the web page addresses. Only ORDER_SHIPPER_SHIPPER_CONTRACT is built from it;
     * LUCK_DRAW and TRUCK_MAP spell the host out in full and stay put if this changes.
     */
    public static final String WEB_SERVER = "http://h5.shipper.example";// WEB服务器

    // 用户类型：货主
    public static final String USER_TYPE = "shipper";

    // 是否有新版本更新
    public static final String SERVER_UPDATE = SERVER + "/site/is-update";
    // 更新后跳转页面
    public static final String SERVER_UPDATE_JUMP_URL = "https://www.pgyer.com/YOUR_APP_SHORTCUT";

    // 发送验证码【注册，登录】
    public static final String SITE_SEND_VERIFY_CODE = SERVER + "/site/send-verify-code";
    // 用户注册
    public static final String USER_REGISTER = SERVER + "/register";
    // 用户登陆
    public static final String USER_LOGIN = SERVER + "/login";
    // 客服信息
    public static final String CUSTOM_SERVICE_INFO = SERVER + "/account/reference";
    // 重设密码
    public static final String USER_RESET = SERVER + "/reset";

    // 热门城市
    public static final String HOT_CITY = SERVER + "/city/hot";
    // 常用地址
    public static final String QUERY_COMMON_USED_ADDRESS = SERVER + "/order-shipper/often-list";
    /**
     * Add and delete sit beside QUERY_COMMON_USED_ADDRESS under the same /order-shipper/often-
     * path prefix and differ only in the last word.
     */
    public static final String ADD_COMMON_USED_ADDRESS = SERVER + "/order-shipper/often-add";
    public static final String DELETE_COMMON_USED_ADDRESS = SERVER + "/order-shipper/often-del";
    // 货物种类
    public static final String GOODS_CATEGORY = SERVER + "/goods/category";
    // 地址联想
    public static final String WARE_HOUSE_SUG = SERVER + "/ware-house/sug";

    // 在线询价
    public static final String ONLINE_INQUIRY = SERVER + "/order-shipper/inquiry";

    // 语音询价
    public static final String VOICE_INQUIRY = SERVER + "/order-shipper/inquiry-sound";

    // 联系地址
    // 获取联系地址
    public static final String QUERY_CONTACT_ADDRESS = SERVER + "/account/address";
    // 新增／修改联系地址
    public static final String SET_CONTACT_ADDRESS = SERVER + "/account/mailing-address";

    // 绑定手机号
    public static final String BINDING_PHONE_NUMBER = SERVER + "/binding";

    // 查询手机号是否已经绑定
    public static final String IS_BINDING_PHONE_NUM = SERVER + "/is-exist";

    // #####发票管理
    public static final String QUERY_INVOICE_HEADER = SERVER + "/account/change-list-bank";
    /**
     * Adding and changing invoice headers use /account paths, like QUERY_INVOICE_HEADER. The
     * invoice-title addresses below are separate: they are full http literals, not derived from
     * SERVER.
     */
    public static final String ADD_INVOICE_HEADER = SERVER + "/account/add-invoice";
    public static final String MODIFY_INVOICE_HEADER = SERVER + "/account/change-invoice";
    // 查询发票抬头
    public static final String INVOICE_TITLE_LIST = "http://api.shipper.example/shipper/order-shipper/invoice-info";
    // 新增发票抬头
    public static final String ADD_INVOICE_TITLE = "http://api.shipper.example/shipper/order-shipper/invoice-new";
    // 删除发票抬头
    public static final String DELETE_INVOICE_TITLE = "http://api.shipper.example/shipper/order-shipper/del-invoice";

    // 企业认证
    public static final String CERTIFIED = SERVER + "/account/auth-shipper";

    // 企业认证状态
    public static final String AUTH_STATUS = SERVER + "/account/auth-status";

    // 图片上传
    public static final String IMAGE_UPLOAD = SERVER + "/site/upload-images";

    // 货主修改登录密码
    public static final String ACCOUNT_CHANGE_PASSWORD = SERVER + "/account/change-password";
    // 货主修改昵称
    public static final String ACCOUNT_CHANGE_NICKNAME = SERVER + "/account/change-nickname";
    // 货主修改用户头像
    public static final String ACCOUNT_CHANGE_AVATAR = SERVER + "/account/change-avatar";

    // 客户意见反馈
    public static final String FEEDBACK_COMMIT = SERVER + "/feedback/commit";

    // 货主统计
    public static final String ORDER_SHIPPER_STATISTICS = SERVER + "/order-shipper/statistics";

    // 功能：货主新建订单
    public static final String ORDER_SHIPPER_CREATE = SERVER + "/order-shipper/create";

    // 功能：查看回单
    public static final String ORDER_LOOK_RECEIPT = SERVER + "/order-shipper/look-receipt";

    // 货主取消订单
    public static final String CANCLE_ORDER = SERVER + "/order-shipper/cancel";

    // 删除订单(假删除)
    public static final String DELETE_ORDER = SERVER + "/order-shipper/delete";

    // 功能：货主订单列表
    public static final String ORDER_SHIPPER_LIST = SERVER + "/order-shipper/list";

    // 货主月账单 新
    public static final String ORDER_LIST = SERVER + "/order-shipper/bill-details";

    // 功能：货主订单明细
    public static final String ORDER_SHIPPER_DETAIL = SERVER + "/order-shipper/detail";

    // 功能：标记为完结
    public static final String ORDER_FINISHED = SERVER + "/order-shipper/complete-order";

    // 功能：确认车辆信息
    public static final String ORDER_SHIPPER_CONFIRM = SERVER + "/order-shipper/confirm";

    // 功能：确认送达
    public static final String ORDER_SHIPPER_CONFIRM_DELIVERED = SERVER + "/order-shipper/confirm-delivered";

    // 功能：货主运输中订单列表
    public static final String ORDER_SHIPPER_IN_SERVICE_LIST = SERVER + "/order-shipper/in-service-list";

    // 功能：货主待确认订单列表
    public static final String ORDER_SHIPPER_WAIT_LIST = SERVER + "/order-shipper/wait-list";

    // 功能：确认账单应付款信息
    public static final String ORDER_SHIPPER_CONFIRM_BILL = SERVER + "/order-shipper/confirm-bill";

    // 功能：同意货主运输合同
    public static final String ORDER_SHIPPER_AGREE_CONTRACT = SERVER + "/order-shipper/agree-contract";

    // 功能：货主月订单统计
    public static final String ORDER_SHIPPER_MOTH_LIST = SERVER + "/order-shipper/month-list";

    // 功能：查看月订单详情
    public static final String ORDER_SHIPPER_BILL_DETAIL = SERVER + "/order-shipper/bill-detail";

    // 功能：货主待结算订单列表
    public static final String ORDER_SHIPPER_PAYED_LIST = SERVER + "/order-shipper/payed-list";

    // 功能：货主待支付订单列表
    public static final String ORDER_SHIPPER_UNPAYED_LIST = SERVER + "/order-shipper/unpayed-list";

    // 功能：货主已支付账单列表
    public static final String ORDER_SHIPPER_PAYED_BILL_LIST = SERVER + "/order-shipper/payed-bill-list";

    // 功能：货主未支付账单列表
    public static final String ORDER_SHIPPER_UNPAYED_BILL_LIST = SERVER + "/order-shipper/unpayed-bill-list";

    // 运输合同
    public static final String ORDER_SHIPPER_SHIPPER_CONTRACT = WEB_SERVER + "/shipper-contract";

    // 爱心抽奖
    public static final String LUCK_DRAW = "http://h5.shipper.example/luck-draw/index";
    // 无忧账单 - 未结算账单
    public static final String BILL_UNPAID = "http://api.shipper.example/shipper/order-shipper/accumulative-bill";
    // 无忧账单 - 已结算账单
    public static final String BILL_PAID = "http://api.shipper.example/shipper/order-shipper/payed-bill";
    // 无忧账单 - 所有账单
    public static final String BILL_LIST_ALL = "http://api.shipper.example/shipper/order-shipper/all-bill";

    // 车辆轨迹
    public static final String TRUCK_MAP = "http://h5.shipper.example/truck-history-map";

}
