package com.meta.android.mpg.account.model;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfo {
    public String uid;
    public String userName;
    public String userIcon;
    public String sid;
    public boolean isGuest;
    public boolean isRealName;
    public int age;

    @Override
    public String toString() {
        return "UserInfo{uid='" + uid + "', userName='" + userName + "', isGuest=" + isGuest
                + ", isRealName=" + isRealName + ", age=" + age + '}';
    }
}
