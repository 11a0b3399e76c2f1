/*
 * Subclasses give a layout id, and the base inflates it and then calls initView, initData and
 * initClick in that order, once the view exists. fvbi looks views up in that inflated root, and
 * toClass starts an activity from the page's context.
 */
package com.hfd.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/** Base of every page: setLayout, then initView, initData and initClick once the view exists. */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Kept so that fvbi can search it; it is null until onCreateView runs.
     */
    private View rootView;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = requireContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is created, so fvbi calls inside these three methods find their
        // views.
        initView();
        initData();
        initClick();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T fvbi(@IdRes int id) {
        return (T) rootView.findViewById(id);
    }

    protected void toClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }
}
