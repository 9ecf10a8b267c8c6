package com.meta.android.mpg.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证结果：结果码、说明与认证信息
 */
public class RealNameResult {
    @SerializedName("returnCode")
    private int returnCode;
    @SerializedName("returnMsg")
    private String returnMsg;
    @SerializedName("data")
    private AuthInfo data;

    public RealNameResult(int returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    /**
     * 200 认证成功，500 已经认证过
     */
    public boolean isSuccess() {
        return returnCode == 200 || returnCode == 500;
    }

    public void setData(AuthInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RealNameResult{returnCode=" + returnCode + ", returnMsg='" + returnMsg + "', data=" + data + '}';
    }

    /**
     * 实名信息
     */
    public static class AuthInfo {
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("realName")
        private String realName;
        @SerializedName("cardNo")
        private String cardNo;
        @SerializedName("verifyStatus")
        private int verifyStatus;
        @SerializedName("age")
        private int age;

        public String getRealName() {
            return realName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public void setAge(int age) {
            this.age = age;
        }

        @Override
        public String toString() {
            return "AuthInfo{uuid='" + uuid + "', verifyStatus=" + verifyStatus + ", age=" + age + '}';
        }
    }
}
