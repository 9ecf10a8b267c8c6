/*
 * Base fragment with the same presenter wiring as BaseActivity, plus page timing. Each resume
 * starts a timer under getPageName and each pause finishes it.
 */
package com.meta.android.mpg.mix.base;

import android.app.Fragment;
import android.os.Bundle;

import com.meta.android.mpg.mix.analytics.PageTimer;
import com.meta.android.mpg.mix.lifecycle.LifecycleDispatcher;

public abstract class BaseFragment<T extends Presenter> extends Fragment implements PageView {
    
    
    public T presenter;
    public LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();

    
    
    public void initPresenter() {
        presenter = createPresenter();

        
        lifecycleDispatcher.addListener(presenter);
    }


    
    public abstract T createPresenter();

    /**
     * 获取当前页面名称，用于页面计时
     */
    public abstract String getPageName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        lifecycleDispatcher.dispatchCreate();
    }

    @Override
    public void onDestroy() {
        lifecycleDispatcher.dispatchDestroy();
        super.onDestroy();
    }
    

    @Override
    public void onPause() {
        // getPageName must return the same name here as in onResume, so that the finish pairs with
        // the matching start.
        super.onPause();
        PageTimer.getInstance().finishPage(getPageName());
    }

    @Override
    public void onResume() {
        // Timing starts after super.onResume, and every resume is matched by the finish in
        // onPause.
        super.onResume();
        PageTimer.getInstance().startPage(getPageName());
    }
}
