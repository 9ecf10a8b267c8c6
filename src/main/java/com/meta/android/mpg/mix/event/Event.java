package com.meta.android.mpg.mix.event;

/**
 * 总线事件：1001 实名认证成功，1002 关闭游戏助手
 */
public class Event {
    public final int code;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
