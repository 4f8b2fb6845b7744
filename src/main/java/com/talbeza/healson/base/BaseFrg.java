/*
 * Abstract base for the app's fragments. It inflates the layout a subclass names, then calls
 * initView and fillData once the view exists. It also offers helpers for the shared title bar, a
 * loading dialog built on demand, toasts, private preferences, the current user and the hosting
 * BaseActivity. Most helpers first check getActivity and do nothing, or return null, while the
 * fragment is detached.
 */
package com.talbeza.healson.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.widget.CommonLoadDlg;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import timber.log.Timber;

public abstract class BaseFrg extends Fragment {

    /**
     * Built on demand by showLoading and set back to null by dismissLoading, so each show after a
     * dismiss creates a new dialog that takes the new title.
     */
    protected CommonLoadDlg dialog;

    /**
     * Skipped while detached, so callbacks that arrive after the fragment has left its host raise
     * no toast.
     */
    public void showToast(String text) {
        if (getActivity() != null) {
            UtilToast.show(text);
        }
    }

    /**
     * Resolves the string id only after the same attachment check as the text overload.
     */
    public void showToast(int resId) {
        if (getActivity() != null) {
            UtilToast.show(getContext().getResources().getString(resId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the concrete subclass at error level each time it resumes, followed by a
        // (Class.java:0) style tag.
        Timber.e(getClass().toString() + "->show: %s", "(" + getClass() + ".java:0)");
    }

    public void showLoading() {
        // Uses the default Chinese loading caption.
        showLoading("正在加载");
    }

    public void showLoading(String msg) {
        // The title is applied only when the dialog is first created. If one already exists, a
        // different msg is ignored until dismissLoading clears it.
        if (dialog == null && getActivity() != null) {
            dialog = new CommonLoadDlg(getActivity());
            dialog.setTitle(msg);
        }
        // Shows the dialog only if it is not already visible, so repeated calls don't stack
        // dialogs.
        if (dialog != null && !dialog.isShowing() && getActivity() != null) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        // The reference is cleared only after a visible dialog is dismissed. A dialog that has
        // stopped showing by other means stays cached and is reused as is.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegates to getViewLayout, so a subclass can override how the view is inflated and not
        // just which layout id is used.
        return getViewLayout(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before fillData, so fillData can rely on views the subclass has already
        // looked up. Both run once for each created view.
        initView(view);
        fillData();
    }


    protected void setFrgTitle(String title) {
        View view = getView();
        // Relies on getView being non-null, so call it only between onViewCreated and view
        // destruction. Layouts without tv_title_main are left untouched.
        TextView tvTitle = view.findViewById(R.id.tv_title_main);
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    protected void setFrgTitle(int resId) {
        View view = getView();
        TextView tvTitle = ((TextView) view.findViewById(R.id.tv_title_main));
        if (tvTitle != null) {
            tvTitle.setText(resId);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    protected void setFrgRightText(String text, View.OnClickListener listener) {
        // The container is shown and given the listener even when tv_title_right is absent. A null
        // listener leaves any earlier click listener in place.
        RelativeLayout llRight = getView().findViewById(R.id.ll_title_right_text);
        if (llRight != null) {
            llRight.setVisibility(View.VISIBLE);
            if (listener != null) {
                llRight.setOnClickListener(listener);
            }
            TextView tvRight = getView().findViewById(R.id.tv_title_right);
            if (tvRight != null) {
                tvRight.setText(text);
            }
        }
    }

    protected void setFrgRightText(int resId, View.OnClickListener listener) {
        RelativeLayout llRight = getView().findViewById(R.id.ll_title_right_text);
        if (llRight != null) {
            llRight.setVisibility(View.VISIBLE);
            if (listener != null) {
                llRight.setOnClickListener(listener);
            }
            TextView tvRight = getView().findViewById(R.id.tv_title_right);
            if (tvRight != null) {
                tvRight.setText(resId);
            }
        }
    }

    protected void setFrgRightImg(int resId, View.OnClickListener listener) {
        RelativeLayout llRight = getView().findViewById(R.id.ll_title_right_img);
        if (llRight != null) {
            llRight.setVisibility(View.VISIBLE);
            if (listener != null) {
                llRight.setOnClickListener(listener);
            }
            ImageView ivRight = getView().findViewById(R.id.iv_title_right);
            if (ivRight != null) {
                ivRight.setImageResource(resId);
            }
        }
    }

    /**
     * paddingDimen is applied in pixels to all four sides before the icon is set.
     */
    protected void setFrgRightImg(int resId, View.OnClickListener listener, int paddingDimen) {
        RelativeLayout llRight = getView().findViewById(R.id.ll_title_right_img);
        if (llRight != null) {
            llRight.setVisibility(View.VISIBLE);
            if (listener != null) {
                llRight.setOnClickListener(listener);
            }
            ImageView ivRight = getView().findViewById(R.id.iv_title_right);
            if (ivRight != null) {
                ivRight.setPadding(paddingDimen, paddingDimen, paddingDimen, paddingDimen);
                ivRight.setImageResource(resId);
            }
        }
    }

    protected void setFrgRightImgRefresh(View.OnClickListener listener) {
        // Converts the refresh_padding dimension to whole pixels and passes it, with the refresh
        // drawable, to the padded image overload.
        setFrgRightImg(R.drawable.icon_refresh, listener, getResources().getDimensionPixelSize(R.dimen.refresh_padding));
    }

    protected View getViewLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    /**
     * Layout resource inflated by the default getViewLayout.
     */
    public abstract int getViewLayoutId();

    public abstract void initView(View view);

    public abstract void fillData();

    public SharedPreferences getSp(String sp) {
        if (getActivity() != null) {
            // Returns null when detached, so callers must check the result before reading or
            // editing.
            return getActivity().getSharedPreferences(sp, Context.MODE_PRIVATE);
        }
        return null;
    }

    public UserCache getNowUser() {
        if (getActivity() != null) {
            // Looks up the current user through the UserServer instance for the host activity.
            // Returns null when detached.
            return UserServer.getInstance(getActivity()).queryNowUser();
        }
        return null;
    }

    public void loginCheckError() {
        FragmentActivity activity = getActivity();
        // Does nothing when the host is not a BaseActivity.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).loginCheckError();;
        }
    }

    public BaseActivity getBaseActivity() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }
}
