// Stand-in for the support library's android.support.v4.app.Fragment (support-fragment can't be had here).
// Each Fragment owns a framework android.app.Fragment (Host) that the framework FragmentManager runs and that
// forwards onAttach, onCreateView, onDetach and onActivityResult to it.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

public class Fragment {

    final Host mHost = new Host();

    public Fragment() {
        mHost.mOwner = this;
    }

    public void onAttach(Context context) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) mHost.getActivity();
    }

    public Context getContext() {
        return mHost.getContext();
    }

    public final Resources getResources() {
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return mHost.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return mHost.getString(resId, formatArgs);
    }

    public void setArguments(Bundle args) {
        mHost.setArguments(args);
    }

    public final Bundle getArguments() {
        return mHost.getArguments();
    }

    public final boolean isVisible() {
        return mHost.isVisible();
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // No check on requestCode here; the support library throws IllegalArgumentException for a
        // code beyond the lower 16 bits.
        mHost.startActivityForResult(intent, requestCode);
    }

    /** The framework fragment that carries a support Fragment through the framework FragmentManager. */
    public static class Host extends android.app.Fragment {
        Fragment mOwner;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            mOwner.onAttach(context);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mOwner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mOwner.onDetach();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mOwner.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * The custom animations are view (tween) animations, as in the support library: run the entering one on
         * the view and give the framework an empty animator, which ends at once. The leaving view gets no tween,
         * so it goes when the change is done (a removed view with an animation stays drawn as a disappearing
         * child until a draw pass ends it).
         */
        @Override
        public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
            if (nextAnim == 0 || getView() == null) {
                return null;
            }
            if (enter) {
                getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), nextAnim));
            }
            return new AnimatorSet();
        }
    }
}
