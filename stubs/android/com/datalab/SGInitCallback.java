package com.datalab;

/** Stand-in for the vendor's SGManager init callback (the members ChannelManager overrides). */
public interface SGInitCallback {

    void success();

    void fail(String error);
}
