package com.aldemex.msedu.component.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Subclasses supply the layout through getLayoutId and their setup through initData. This class
 * inflates and binds the views, and cancels calls and subscriptions on destroy, like BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    protected View view;
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder mUnbinder;
    private CompositeDisposable mDisposables;
    private List<Call> mCalls;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = getContext();
        view = inflater.inflate(getLayoutId(), container, false);
        // initData runs after binding, so subclasses can use the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending Rx subscriptions and Retrofit calls, so their callbacks no longer reach
        // this destroyed fragment.
        removeDisposable();
        cancelCalls();
    }

    /**
     * 添加多个Call
     *
     * @param call
     */
    public void addCalls(Call call) {
        if (mCalls == null) {
            mCalls = new ArrayList<>();
        }
        mCalls.add(call);
    }

    /**
     * 取消Call
     */
    private void cancelCalls() {
        if (mCalls == null || mCalls.size() <= 0) {
            return;
        }
        for (Call call : mCalls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        mCalls.clear();
    }

    /**
     * 添加多个Disposable
     *
     * @param disposable
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    /**
     * 取消Disposable
     */
    protected void removeDisposable() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.clear();
        }
    }
}
