/*
 * Base activity that builds its presenter in onCreate and ties the presenter's create and destroy
 * callbacks to the activity's own through a LifecycleDispatcher. The PageView callbacks are empty
 * here, for subclasses to override.
 */
package com.meta.android.mpg.mix.base;

import android.os.Bundle;

import com.meta.android.mpg.mix.lifecycle.LifecycleDispatcher;
import android.app.Activity;

public abstract class BaseActivity<T extends Presenter> extends Activity implements PageView {
    public T presenter;

    
    
    public LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();

    
    /**
     * Called on every onCreate. Do not return null, because dispatchCreate then calls onCreate on
     * the returned value.
     */
    public abstract T createPresenter();

    @Override
    public void onShow() {

    }

    @Override
    public void onEvent(String eventName) {

    }

    public void initPresenter() {
        presenter = createPresenter();

        
        lifecycleDispatcher.addListener(presenter);
    }

    @Override
    public void onHide() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter must exist and be registered before dispatchCreate, or its
        // onCreate would not run.
        super.onCreate(savedInstanceState);
        initPresenter();
        lifecycleDispatcher.dispatchCreate();
    }

    @Override
    public void onDestroy() {
        // Presenters are destroyed before the framework teardown in super.onDestroy runs.
        lifecycleDispatcher.dispatchDestroy();
        super.onDestroy();
    }
}
