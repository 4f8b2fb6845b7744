package com.elverix.zxing.scanner;

import com.talbeza.healson.detection.video.camera.HuaWeiCaptureNormalActivity;

/**
 * The app's QR / bar-code scanner under the name the device screens start it by. The plain
 * scanner screen already does the whole job (camera, ZXing decoding, and returning the text read
 * as the "code" extra with RESULT_OK), so this name points at it.
 */
public class CaptureActivity extends HuaWeiCaptureNormalActivity {
}
