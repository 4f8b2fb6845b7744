package com.talbeza.healson.detection.video.camera;

/**
 * Which type of Intent we're responding to.
 */
enum IntentSource {

    /**
     * NONE is the value when the scan has none of the other sources.
     */
    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE

}
