/*
 * Stand-in for the RichUtils library (not served by any registry): opens the gallery picker and
 * calls back with 1 and the picked uri, or 0 and null when the pick is cancelled.
 */
package pyxis.uzuki.live.richutilskt.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import pyxis.uzuki.live.richutilskt.impl.F2;

public class RPickMedia {
    public static final RPickMedia instance = new RPickMedia();

    public void pickFromGallery(Activity activity, F2<Integer, String> callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ResultFragment.startForResult(activity, intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                callback.invoke(1, data.getData().toString());
            } else {
                callback.invoke(0, null);
            }
        });
    }
}
