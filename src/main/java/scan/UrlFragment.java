package scan;

import com.google.zxing.Result;

import app.ui.BaseFragment;

/**
 * The QR scanner page.
 */
public class UrlFragment extends BaseFragment {
    private Callback callback;
    private boolean flag;

    public static UrlFragment create(Callback callback) {
        UrlFragment fragment = new UrlFragment();
        fragment.callback = callback;
        return fragment;
    }

    public UrlFragment setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public interface Callback {
        Object resolve(Result link);

        boolean onUrl(Object value);
    }
}
