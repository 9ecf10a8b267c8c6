package com.sg.brironor.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PayAdapter extends DefaultPayBridge {
    public Activity activity;

    public Dialog exitDialog = null;

    public Map<Integer, ProductInfo> payPoints;

    public PayAdapter(Activity ctx, PayListener listener) {
        activity = ctx;
        log("Unity in");

        loadPayPoints();

        init(activity);
    }

    public static void log(String s) {
        System.err.println("SGUnity:" + s);
    }

    @Override
    @Deprecated
    public void onStart() {
        AdAdapter.getImpl().onStart();
    }

    @Override
    @Deprecated
    public void init(Object unity) {
        AdAdapter.getImpl().init(unity);
        AdAdapter.getImpl().setContext(this);
    }

    public void confirmExit(PayChannel channel, final GameCallback callback) {
        if (channel.getPlatformId() == 0) {
            channel.handleExit(new ExitCallback() {

                @Override
                public void exit() {
                    callback.exit();
                }
            });
        } else {
            ExitGameDialog dialog = new ExitGameDialog(activity, ((dialog1, which) -> {
                callback.exit();
            }));

            dialog.show();
        }
    }

    public void onNewIntent(Intent intent) {
        onDestroy();
    }

    @Override
    public void pay(int index, Map<String, Object> userData, AdCallback callback) {

        AdAdapter.getImpl().pay(index, userData, callback);
    }

    @Override
    public void confirmPay(int index) {
        AdAdapter.getImpl().confirmPay(index);
    }

    @Override
    public void onResume() {
        super.onResume();

        onStart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    // Reads "payPoint.txt" from the assets; the first line is a header, each further line is id#name#price#productId#count
    public final void loadPayPoints() {
        InputStream in = null;
        DataOutputStream out = null;
        try {
            in = activity.getAssets().open("payPoint.txt");

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            out = new DataOutputStream(stream);
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            String data = new String(stream.toByteArray(), "UTF-8").replace("\r\n", "\n");
            String[] lines = data.split("\n");
            int lineCount = lines.length - 1;
            payPoints = new HashMap<Integer, ProductInfo>();
            for (int i = 0; i < lineCount; i++) {
                System.out.println(lines[i + 1]);
                String[] row = lines[i + 1].split("#");
                int id = Integer.parseInt(row[0]);
                ProductInfo info = new ProductInfo(id, row[1], Integer.parseInt(row[2]),
                        row[3], Integer.parseInt(row[4]));
                payPoints.put(id, info);
            }

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }
}
