package igs.android.protocol.other;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scaling keeps the aspect ratio and fits both the maximum width and the maximum height. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

    @Test
    public void aSquareImageFitsANarrowBox() {
        Bitmap scaled = BitmapUtils.scaleBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888), 100, 300);
        assertEquals(100, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
    }
}
