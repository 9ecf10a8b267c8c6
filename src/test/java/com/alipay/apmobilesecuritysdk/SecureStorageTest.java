package com.alipay.apmobilesecuritysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.e.h;
import com.alipay.apmobilesecuritysdk.e.i;
import com.alipay.apmobilesecuritysdk.f.a;
import com.meta.android.mpg.mix.crypto.CryptoUtils;
import com.meta.android.mpg.mix.storage.ConfigReader;
import com.meta.android.mpg.mix.storage.EncryptedPrefs;
import com.meta.android.mpg.mix.storage.PrefsWriter;
import com.meta.android.mpg.mix.storage.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Secure storage: token cache and validity, encrypted preferences, the config file. */
@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void tokenCacheAndValidity() {
        i.a("tid", "token-1");
        i.a("tid", "token-2");
        assertEquals("token-2", i.a("tid"));
        assertEquals("", i.a("other"));
        i.h();
        assertEquals("", i.a("tid"));

        // no stored timestamp: out of date; stored now: valid for the default day; two days ago: out of date
        assertFalse(i.a(ctx, "tid"));
        a.a(ctx, h.FILE, h.KEY_TIMESTAMP + "tid", String.valueOf(System.currentTimeMillis()));
        assertTrue(i.a(ctx, "tid"));
        a.a(ctx, h.FILE, h.KEY_TIMESTAMP + "tid", String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
        assertFalse(i.a(ctx, "tid"));
        // a stored validity period of three days replaces the default
        a.a(ctx, h.FILE, h.KEY_VALIDITY, String.valueOf(3 * 86400000L));
        assertTrue(i.a(ctx, "tid"));
    }

    @Test
    public void encryptedValueRoundTripAndNulls() {
        a.a(ctx, "sec", "apdid", "v-123");
        assertEquals("v-123", a.a(ctx, "sec", "apdid"));
        assertNotEquals("v-123", SpUtils.getString(ctx, "sec", "apdid", ""));
        assertNull(a.a(ctx, "sec", "missing"));
        assertNull(a.a(ctx, "nofile", "apdid"));

        // the mix.storage pair writes and reads the same format
        PrefsWriter.putEncrypted(ctx, "sec2", "k", "w");
        assertEquals("w", EncryptedPrefs.getDecrypted(ctx, "sec2", "k"));
        EncryptedPrefs.putEncrypted(ctx, "sec2", "k", "x");
        assertEquals("x", a.a(ctx, "sec2", "k"));
        assertNull(EncryptedPrefs.getDecrypted(ctx, "sec2", "none"));

        // another key or an altered value: null
        String sealed = SpUtils.getString(ctx, "sec", "apdid", "");
        assertNull(CryptoUtils.decrypt("another-key", sealed));
        SpUtils.saveStrings(ctx, "sec", Collections.singletonMap("apdid", sealed.substring(0, sealed.length() - 4) + "AAAA"));
        assertNull(a.a(ctx, "sec", "apdid"));
    }

    @Test
    public void configFileReadAndClear() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertNull(a.a("cfg", "apdid"));
        File dir = new File(Environment.getExternalStorageDirectory(), ".SystemConfig");
        dir.mkdirs();
        String json = new JSONObject().put("apdid", CryptoUtils.encrypt(CryptoUtils.getKey(), "from-file")).toString();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cfg"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(json, ConfigReader.readConfig("cfg"));
        assertEquals("from-file", a.a("cfg", "apdid"));
        assertNull(a.a("cfg", "other"));

        // its clearing call deletes the file
        a.a("cfg", "apdid", "new");
        assertNull(ConfigReader.readConfig("cfg"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cfg"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertNull(a.a("cfg", "apdid"));
    }
}
