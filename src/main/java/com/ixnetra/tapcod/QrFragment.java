/*
 * Shows the user's public profile link as a QR code and lets them share the link or save the code
 * as a PNG image. The card id comes from the cached profile, then from the session, then from the
 * placeholder unassigned, and TapCodLinks turns it into a URL. The bitmap is rendered once when
 * the view is created and kept in qrBitmap for the download button to read later.
 */
package com.ixnetra.tapcod;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.OutputStream;

public class QrFragment extends Fragment {
    /**
     * Stays null until onViewCreated renders it, and remains null when generateQr cannot produce a
     * code.
     */
    private Bitmap qrBitmap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionManager sessionManager = new SessionManager(requireContext());
        ProfileData profile = sessionManager.getProfile();
        String cardId = profile == null || profile.cardId == null || profile.cardId.isBlank()
                ? sessionManager.getCardId()
                : profile.cardId;
        // When no card id is known, unassigned is used in the URL, so a code is still rendered.
        String profileUrl = TapCodLinks.publicProfile(cardId == null || cardId.isBlank() ? "unassigned" : cardId);

        ImageView qrImage = view.findViewById(R.id.qrImage);
        TextView qrUrlText = view.findViewById(R.id.qrUrlText);
        TextView qrStatusText = view.findViewById(R.id.qrStatusText);
        Button shareButton = view.findViewById(R.id.shareQrButton);
        Button downloadButton = view.findViewById(R.id.downloadQrButton);

        qrUrlText.setText(profileUrl);
        qrBitmap = generateQr(profileUrl);
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
            qrStatusText.setText(R.string.qr_ready);
        } else {
            qrStatusText.setText(R.string.qr_failed);
        }

        UiEffects.animateEntrance(view.findViewById(R.id.qrContent));
        UiEffects.floatView(qrImage, 12f, 4200L);

        // Sharing sends the URL as plain text through a chooser, not the QR image itself.
        shareButton.setOnClickListener(v -> shareQr(profileUrl));
        downloadButton.setOnClickListener(v -> downloadQr(qrStatusText));
    }

    private Bitmap generateQr(String content) {
        try {
            // Encodes the content as a QR matrix requested at 900 by 900 pixels and lets
            // BarcodeEncoder convert it into a bitmap.
            return new BarcodeEncoder().createBitmap(new BarcodeEncoder().encode(content, BarcodeFormat.QR_CODE, 900, 900));
        } catch (WriterException exception) {
            // Fall back to drawing the matrix pixel by pixel
            try {
                BitMatrix matrix = new BarcodeEncoder().encode(content, BarcodeFormat.QR_CODE, 900, 900);
                // RGB_565 stores no alpha channel, which is enough for pure black and white
                // modules.
                Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                return bitmap;
            } catch (WriterException ignored) {
            }
        }
        // Returning null tells onViewCreated to show the failure message and leaves downloadQr
        // with nothing to save.
        return null;
    }

    private void shareQr(String profileUrl) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, profileUrl);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.qr_share)));
    }

    private void downloadQr(TextView qrStatusText) {
        // Without a bitmap there is nothing to write, so the failure message is shown again.
        if (qrBitmap == null) {
            qrStatusText.setText(R.string.qr_failed);
            return;
        }

        // Any exception from the insert, the stream or the compress step shows the save-failed
        // message instead of crashing.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "tapcod-qr.png");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // The file is placed in a subfolder of Pictures in shared storage through the
            // MediaStore insert below.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/TapCod");
            Uri uri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null uri skips the write and leaves the status text unchanged.
            if (uri != null) {
                try (OutputStream outputStream = requireContext().getContentResolver().openOutputStream(uri)) {
                    // PNG is lossless, so the quality value of 100 has no effect;
                    // try-with-resources closes the stream before the saved message is shown.
                    qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
                qrStatusText.setText(R.string.qr_saved);
            }
        } catch (Exception exception) {
            qrStatusText.setText(R.string.qr_save_failed);
        }
    }
}
