package app.ui;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.CoreApplication;
import app.core.PermissionResult;

/**
 * Tracks paused and visible state, caches a DialogHelper, and holds back permission results until
 * resumed.
 */
public class BaseFragment extends Fragment {

    protected boolean paused, visible;
    protected DialogHelper dialogHelper;
    protected boolean useHelperContext = true;

    /**
     * This is the latest result. It is cleared after dispatch, so it is dispatched once.
     */
    private PermissionResult pendingPermissionResult;
    private final Map pendingCallbacks;

    private void dispatchPermissionResult() {
        PermissionResult result = this.pendingPermissionResult;
        if (result != null) {
            this.pendingPermissionResult = null;
            android.support.v4.media.session.b_2.a(this.pendingCallbacks.get(result.getRequestCode()));
        }
    }

    public BaseFragment() {
        // Keys are boxed request codes, since lookups use an Integer.
        pendingCallbacks = new LinkedHashMap();
    }

    @CallSuper
    @Override public void onDestroy() {
        super.onDestroy();
        this.dialogHelper = null;
    }

    @Override public void onPause() {
        super.onPause();
        paused = true;
    }

    @CallSuper
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.pendingPermissionResult = new PermissionResult(requestCode, permissions, grantResults);
        // Delivered at once only when not paused; otherwise onResume delivers it.
        if (!paused)
            dispatchPermissionResult();
    }

    @CallSuper
    @Override public void onResume() {
        super.onResume();
        paused = false;
        if(getAppComponent() != null && getAppComponent().isEnabled())
            getAppComponent().getTracker();
        dispatchPermissionResult();
    }

    protected DialogHelper getDialogHelper() {
        // The helper is created once getActivity() is non-null. Before that, this returns null.
        if (this.dialogHelper == null && getActivity() != null) {
            this.dialogHelper = new DialogHelper(getActivity());
        }
        return this.dialogHelper;
    }

    public CoreApplication getAppComponent() {
        // Null when no activity is reachable.
        return getBaseActivity() != null ? getBaseActivity().getAppComponent() : null;
    }

    protected BaseActivity getBaseActivity() {
        DialogHelper dialogHelper = this.dialogHelper;
        // The context must be a BaseActivity, or the cast throws ClassCastException.
        return (BaseActivity) (dialogHelper != null ? dialogHelper.resolveContext() : getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getDialogHelper();
    }

    @Override
    public Context getContext() {
        // When useHelperContext is false, or no helper exists yet, super.getContext() is used.
        return (useHelperContext && getDialogHelper() != null) ? getDialogHelper().resolveContext() : super.getContext();
    }

}
