/*
 * Common base for the SDK's dialogs: onCreate applies a style looked up by name, onCreateView
 * inflates the layout id supplied by the subclass, and each lifecycle callback is forwarded to an
 * optional LifecycleListener. Pause, resume, view destruction and dismiss notify the listener
 * before the framework's own handling, while view creation notifies it after.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meta.android.mpg.foundation.internal.ResUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Read only by subclasses; MessageDialog uses them for outside-touch and back-key
     * cancellation.
     */
    public boolean cancelable = true;
    public boolean cancelableOnBack = true;

    public abstract int getLayoutId();

    public void applyStyle() {
        // Runs from onCreate, while the fragment is attached, so getActivity() is available, and
        // before the dialog is built, which setStyle requires.
        setStyle(STYLE_NORMAL, ResUtils.getStyleId(getActivity().getBaseContext(), "MpgSDKDialogFragmentStyle"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onPause() {
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (lifecycleListener != null) {
            lifecycleListener.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (lifecycleListener != null) {
            lifecycleListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (lifecycleListener != null) {
            lifecycleListener.onViewCreated(view, this);
        }
    }

    /**
     * Optional; when null, no events are forwarded.
     */
    public LifecycleListener lifecycleListener;

    public interface LifecycleListener {
        void onPause();
        void onResume();
        void onDestroyView();
        void onDismiss(DialogInterface dialog);
        void onViewCreated(View view, BaseDialogFragment dialogFragment);
    }
}
