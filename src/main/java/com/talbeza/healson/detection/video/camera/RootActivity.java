package com.talbeza.healson.detection.video.camera;

import com.talbeza.healson.base.BaseActivity;

/**
 * Base of the camera set-up screens. It adds nothing to the app's base screen (title, back button,
 * toasts, loading) and exists so those screens share one parent.
 */
public class RootActivity extends BaseActivity {
}
