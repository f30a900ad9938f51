// Stand-in for the support library's android.support.v4.app.FragmentManager: hands each call to the framework
// android.app.FragmentManager (pops asynchronous; findFragmentByTag also finds fragments kept on the back stack).
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public void popBackStack() {
        mManager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        mManager.popBackStack(name, flags);
    }

    /** The fragments that are added now. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment f : mManager.getFragments()) {
            if (f instanceof Fragment.Host) {
                fragments.add(((Fragment.Host) f).mOwner);
            }
        }
        return fragments;
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment f = mManager.findFragmentByTag(tag);
        return f instanceof Fragment.Host ? ((Fragment.Host) f).mOwner : null;
    }
}
