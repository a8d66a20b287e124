/*
 * Checks the QR tab from end to end. The URL shown is the public profile link for the session's
 * card, and the QR image decodes back to that URL with ZXing. Sharing sends the URL through a
 * chooser, and download inserts a PNG into the media store.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.click;
import static com.ixnetra.tapcod.TestSupport.openTab;
import static com.ixnetra.tapcod.TestSupport.registerNewUser;
import static com.ixnetra.tapcod.TestSupport.text;
import static com.ixnetra.tapcod.TestSupport.uniqueName;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrFragmentTest {
    @Test
    public void encodesTheProfileUrlSharesItAndSavesThePng() throws Exception {
        MainActivity activity = registerNewUser(uniqueName("qr"));
        openTab(activity, R.id.navigation_qr, R.id.qrContent);
        String url = TapCodLinks.publicProfile(new SessionManager(activity).getCardId());
        assertEquals(url, text(activity, R.id.qrUrlText));
        assertEquals(activity.getString(R.string.qr_ready), text(activity, R.id.qrStatusText));

        // The image view must hold a BitmapDrawable; its pixels are copied out so ZXing can
        // binarize and decode them.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // Decoding proves the bitmap encodes exactly this link, rather than only that an image is
        // present.
        assertEquals(url, decoded);

        click(activity, R.id.shareQrButton);
        // Robolectric records the started intent instead of showing a chooser, and the actual
        // share intent is nested under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.downloadQrButton);
        assertEquals(activity.getString(R.string.qr_saved), text(activity, R.id.qrStatusText));
        // The shadow content resolver records inserts; the first one carries the saved image's
        // name and type.
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("tapcod-qr.png", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }
}
