/*
 * Keeps the signed-in account's profile in one shared in-memory object backed by
 * SharedPreferenceHelper, so the values survive restarts. The first sharedInstance call builds the
 * object, and its constructor loads every field from storage. Each setter then updates its field
 * and writes it straight back. The login name and password are stored under fixed keys; every
 * other value's key has the current login name appended, so each account keeps its own copy.
 * Because that suffix is read from the user field at call time, setUser must come before the other
 * setters when switching accounts.
 */
package com.obvivia.qiyuan.engine;

import com.obvivia.qiyuan.utils.SharedPreferenceHelper;

/**
 * 账户信息单例，除用户名和密码外，其余信息按用户分别保存
 */
public class HAccountManager {
    // 唯一实例
    private static HAccountManager mInstance = null;

    /**
     * Every key below except KEY_USER and KEY_PASS is used only as a prefix, with the current user
     * value appended; with user "u1", for example, the role is stored under KEY_ROLE + "u1".
     */
    private static final String KEY_USER_ID = "xy_shipper_user_id";
    private static final String KEY_USER = "xy_shipper_user";
    private static final String KEY_PASS = "xy_shipper_pass";// 登录密码
    private static final String KEY_TYPE = "xy_shipper_type";
    private static final String KEY_CATEGORY = "xy_shipper_category";
    private static final String KEY_ROLE = "xy_shipper_role";
    private static final String KEY_COMPANY_NAME = "xy_shipper_company_name";// 企业名称
    private static final String KEY_NIKENAME = "xy_shipper_nikename";
    private static final String KEY_AVATAR_URL = "xy_shipper_avatar_url";
    private static final String KEY_REF_CODE = "xy_shipper_ref_code";
    private static final String KEY_CUSTOM_SERVICE_NAME = "xy_shipper_customer_service_name";
    private static final String KEY_CUSTOMER_SERVICE_PHONE_NUM = "xy_shipper_customer_service_phone_num";
    private static final String KEY_AUTH_STATUS = "xy_shipper_auth_status";// 认证状态
    private static final String KEY_TOKEN = "xy_shipper_token";

    /**
     * In-memory copies of the stored values; getters return these without touching storage, so
     * they change only through the setters or a fresh load in the constructor.
     */
    private String user = "";
    private String userId = "";
    private String pass = "";
    private String type = "";
    private String category = "";
    private String role = "";
    private String companyName = "";
    private String nikename = "";
    private String avatarUrl = "";
    private String refCode = "";
    private String customerServiceName = "";
    private String customerServicePhoneNum = "";
    /**
     * Loaded as 0 when nothing is stored under this user's key; clearAll sets -1, so within the
     * running process a cleared account differs from the load default.
     */
    private int authStatus = 0;
    private String token = "";

    private HAccountManager() {
        // user is loaded first because every following key except KEY_PASS is built from it;
        // reading it later would look the other values up under empty-suffix keys.
        user = SharedPreferenceHelper.getString(KEY_USER, "");
        userId = SharedPreferenceHelper.getString(KEY_USER_ID + user, "");

        pass = SharedPreferenceHelper.getString(KEY_PASS, "");
        type = SharedPreferenceHelper.getString(KEY_TYPE + user, "");
        category = SharedPreferenceHelper.getString(KEY_CATEGORY + user, "");
        role = SharedPreferenceHelper.getString(KEY_ROLE + user, "");
        companyName = SharedPreferenceHelper.getString(KEY_COMPANY_NAME + user, "");
        nikename = SharedPreferenceHelper.getString(KEY_NIKENAME + user, "");
        avatarUrl = SharedPreferenceHelper.getString(KEY_AVATAR_URL + user, "");
        refCode = SharedPreferenceHelper.getString(KEY_REF_CODE + user, "");
        customerServiceName = SharedPreferenceHelper.getString(KEY_CUSTOM_SERVICE_NAME + user, "");
        customerServicePhoneNum = SharedPreferenceHelper.getString(KEY_CUSTOMER_SERVICE_PHONE_NUM + user, "");
        authStatus = SharedPreferenceHelper.getInt(KEY_AUTH_STATUS + user, 0);
        token = SharedPreferenceHelper.getString(KEY_TOKEN + user, "");
    }

    /**
     * Creates the instance on first call, which is the only moment stored values are read; later
     * calls return the same object, so storage edits made elsewhere afterwards are not picked up.
     */
    public static HAccountManager sharedInstance() {
        if (mInstance == null) {
            mInstance = new HAccountManager();
        }

        return mInstance;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
        SharedPreferenceHelper.saveInt(KEY_AUTH_STATUS + user, authStatus);
    }

    // save userid
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        SharedPreferenceHelper.saveString(KEY_USER_ID + user, userId);
    }

    public String getCustomerServiceName() {
        return customerServiceName;
    }

    public void setCustomerServiceName(String customerServiceName) {
        this.customerServiceName = customerServiceName;
        SharedPreferenceHelper.saveString(KEY_CUSTOM_SERVICE_NAME + user, customerServiceName);
    }

    public String getCustomerServicePhoneNum() {
        return customerServicePhoneNum;
    }

    public void setCustomerServicePhoneNum(String customerServicePhoneNum) {
        this.customerServicePhoneNum = customerServicePhoneNum;
        SharedPreferenceHelper.saveString(KEY_CUSTOMER_SERVICE_PHONE_NUM + user, customerServicePhoneNum);
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
        SharedPreferenceHelper.saveString(KEY_REF_CODE + user, refCode);
    }

    // save user
    public String getUser() {
        return user;
    }

    /**
     * Writes under the fixed KEY_USER and does not reload the other fields, so the in-memory
     * profile keeps the previous account's values until each is set again; from here on, setters
     * write under keys suffixed with the new name.
     */
    public void setUser(String user) {
        this.user = user;
        SharedPreferenceHelper.saveString(KEY_USER, user);
    }

    // save password
    public String getPass() {
        return pass;
    }

    /**
     * Like the login name, the password uses an unsuffixed key, so one stored value is shared
     * whichever account is active.
     */
    public void setPass(String pass) {
        this.pass = pass;
        SharedPreferenceHelper.saveString(KEY_PASS, pass);
    }

    // save type
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        SharedPreferenceHelper.saveString(KEY_TYPE + user, this.type);
    }

    // save category
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
        SharedPreferenceHelper.saveString(KEY_CATEGORY + user, this.category);
    }

    // save role
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
        SharedPreferenceHelper.saveString(KEY_ROLE + user, this.role);
    }

    // company Name
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        SharedPreferenceHelper.saveString(KEY_COMPANY_NAME + user, this.companyName);
    }

    // nikename
    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
        SharedPreferenceHelper.saveString(KEY_NIKENAME + user, this.nikename);
    }

    // avatar url
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        SharedPreferenceHelper.saveString(KEY_AVATAR_URL + user, this.avatarUrl);
    }

    // token
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        SharedPreferenceHelper.saveString(KEY_TOKEN + user, this.token);
    }

    /**
     * Blanks every value and sets auth status to -1. The setters called before setUser run while
     * user still holds the old name, so they overwrite that account's stored copies; setUser("")
     * then empties the stored login name, and a later fresh load reads keys with an empty suffix.
     */
    public void clearAll() {
        setUserId("");
        setAuthStatus(-1);
        setAvatarUrl("");
        setCategory("");
        setCompanyName("");
        setCustomerServiceName("");
        setCustomerServicePhoneNum("");
        setNikename("");
        setPass("");
        setRefCode("");
        setRole("");
        setType("");
        setUser("");
        setToken("");
    }
}
