package com.meta.android.mpg.account.model;

/**
 * 实名认证弹窗的来源（用于埋点场景）
 */
public enum RealNameAuthFrom {
    OTHER(0, "其他"),
    FROM_BOX_MAIN(1, "助手主页"),
    FROM_BOX_SKIN(2, "助手皮肤页");

    private final int from;
    private final String desc;

    RealNameAuthFrom(int from, String desc) {
        this.from = from;
        this.desc = desc;
    }

    public int getFrom() {
        return from;
    }

    public String getDesc() {
        return desc;
    }

    public static RealNameAuthFrom getRightEnumType(int from) {
        for (RealNameAuthFrom value : values()) {
            if (value.from == from) {
                return value;
            }
        }
        return OTHER;
    }
}
