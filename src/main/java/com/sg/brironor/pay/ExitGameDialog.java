package com.sg.brironor.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sg.brironor.pay.adapt.R;

public class ExitGameDialog extends Dialog{

    public ExitGameDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_exit_game);
        setCancelable(true);

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.btn_exit).setOnClickListener((v) -> {
            onExitClicked(listener, v);
        });
    }

    private void onExitClicked(DialogInterface.OnClickListener listener, View v) {
        dismiss();
        listener.onClick(this, 0);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

}
