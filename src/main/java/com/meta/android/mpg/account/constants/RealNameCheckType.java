package com.meta.android.mpg.account.constants;

/**
 * 实名合规检查结果类型（服务端 surplus/query 返回的 type），也是限制弹窗的 dialog_type
 */
public enum RealNameCheckType {
    PASS("pass"),
    NO_REAL_NAME("no_real_name"),
    CHILD_LIMIT("child_limit"),
    CHILD_PLAYING("child_playing");

    private final String type;

    RealNameCheckType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static RealNameCheckType getCheckType(String code) {
        for (RealNameCheckType value : values()) {
            if (value.type.equals(code)) {
                return value;
            }
        }
        return PASS;
    }
}
