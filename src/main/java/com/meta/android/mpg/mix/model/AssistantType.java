package com.meta.android.mpg.mix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏助手支持的菜单类型（InitConfig.menuList 的 type）：推荐游戏列表，其余为网页
 */
public enum AssistantType {
    GAME_LIST("game_list"),
    WEB("web");

    private final String type;

    AssistantType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static List<String> getTypeList() {
        List<String> list = new ArrayList<>();
        for (AssistantType t : values()) {
            list.add(t.type);
        }
        return list;
    }
}
