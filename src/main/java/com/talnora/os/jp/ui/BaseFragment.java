/*
 * Base for the pages PageContainer hosts: onAttach keeps the context, onCreateView inflates the
 * subclass layout, records orientation, then runs initViews before initData so data setup can use
 * the views. The navigation helpers forward to the host activity and do nothing when it is null;
 * all but finishActivity also stop when it is destroyed.
 */
package com.talnora.os.jp.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.os.jp.utils.UiHelper;

public abstract class BaseFragment extends Fragment {

    public Context mContext;
    protected View mView;
    protected boolean isLandScape;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses mContext from onAttach; attachToRoot is false because the framework adds the
        // returned view to container itself.
        mView = LayoutInflater.from(mContext).inflate(getLayoutId(), container, false);
        isLandScape=UiHelper.isLandScape(mContext);
        initViews();
        initData();
        return mView;
    }

    public void finishActivity() {

        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    public void finishFragment() {

        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void backToFragment(String fragment) {

        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Flag 0 pops down to the newest entry with this name and leaves that entry on top.
        getActivity().getSupportFragmentManager().popBackStack(fragment, 0);
    }

    /**
     * The host must be a PageContainer, or the cast throws ClassCastException.
     */
    public void startFragment(Fragment fragment, String tag) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        ((PageContainer)getActivity()).addFragment(fragment,tag);

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();
}
