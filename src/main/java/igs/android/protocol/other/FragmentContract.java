package igs.android.protocol.other;

import android.os.Bundle;
import android.view.View;

/**
 * The steps a BaseFragment page implements.
 */
public interface FragmentContract {

	int getLayoutId();

	/** the page's views exist (first time) */
	void onViewCreated(View rootView);

	void initData();

	void initListener();

	/** the page is shown for the first time without saved state */
	void onViewReady();

	/** the page was rebuilt; state holds what it saved */
	void onSaveState(Bundle state);

	void onShowUI();

	void onHideUI();

	void onRelease();
}
