/*
 * Holds the page view and drops the reference on destroy. After onDestroy the view field is null,
 * so later callbacks must check it before use.
 */
package com.meta.android.mpg.mix.base;

public class BasePresenter<T extends PageView> implements Presenter {

    public T view;

    public BasePresenter(T view) {

        this.view = view;
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void onCreate() {

    }
}
