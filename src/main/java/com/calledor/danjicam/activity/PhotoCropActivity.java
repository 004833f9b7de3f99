/*
 * Shows the photo named by the "realPath" intent extra in a crop view, lets the user cycle the
 * crop shape and sends the cropped result back to the caller. onCreate decodes and rotates the
 * file only to pick a horizontal or vertical crop view; the crop view loads the image itself from
 * the same path. The shape button keeps three things in step: instagramShape, the crop view's
 * shape and the toolbar icon. OK shows a progress dialog and waits for the crop view's
 * asynchronous result, then returns it as "path" and "shape" extras with RESULT_OK; cancel returns
 * RESULT_CANCELED.
 */
package com.calledor.danjicam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calledor.danjicam.R;
import com.calledor.danjicam.crop.CropProgress;
import com.calledor.danjicam.crop.CropView;
import com.calledor.danjicam.crop.HorizontalCropView;
import com.calledor.danjicam.crop.VerticalCropView;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import static com.calledor.danjicam.Constants.INSTAGRAM_BANANA;
import static com.calledor.danjicam.Constants.INSTAGRAM_HEART;
import static com.calledor.danjicam.Constants.INSTAGRAM_OFF;

public class PhotoCropActivity extends Activity implements OnClickListener{

    private CropView          cropView = null;
    private FrameLayout       container = null;
    private String            path = null;
    private boolean           isHorizontal = false;
    private int               mode = 0;
    private Dialog            progress = null;
    private ImageView         imgInstagram;
    private int               instagramShape = INSTAGRAM_BANANA;

    @Override
    public void onCreate(final Bundle icicle) {
        // Fades this screen in; finish() applies the same fade pair on the way out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_layout);

        // The launching intent must carry extras with a "realPath" string; this field is what
        // setImage loads and what the orientation check reads.
        path           = getIntent().getExtras().getString("realPath");

        // The bitmap is rotated by the degree reported for the file before comparing sides. For
        // example, a 4000x3000 file reported at 90 degrees becomes 3000x4000 and gets a
        // VerticalCropView. A square image also gets the vertical view, because the comparison is
        // strict.
        int degree = RichUtils.getPhotoOrientationDegree(path);

        Bitmap bitmapPicture = BitmapFactory.decodeFile(path);
        bitmapPicture = RichUtils.rotate(bitmapPicture, degree);

        isHorizontal   = (bitmapPicture.getWidth() > bitmapPicture.getHeight());

        container = findViewById(R.id.container);
        cropView = isHorizontal ? new HorizontalCropView(this, null) : new VerticalCropView(this, null);
        cropView.initModeScale();
        cropView.setImage(path);
        // The starting shape must match instagramShape (BANANA) and the "banana on" icon set
        // below.
        cropView.setShape(CropView.Shape.BANANA);
        
        container.addView(cropView);

        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        
        imgInstagram = findViewById(R.id.imgInstagram);
        imgInstagram.setImageResource(R.drawable.ic_top_banana_on);
        findViewById(R.id.instagram).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	
    	switch(id) {
    		case R.id.cancel:
    			Intent in = getIntent();
 	            // Cancel hands back the launching intent unchanged, so the caller receives no new
 	            // extras.
 	            setResult(RESULT_CANCELED, in);
	            System.gc();
	            finish();
	            break;
	            
            case R.id.instagram:
            	// Each tap moves one step through the cycle BANANA → HEART → OFF → BANANA,
            	// updating shape, icon and state together.
            	switch (instagramShape) {
                    case INSTAGRAM_OFF:
                        cropView.setShape(CropView.Shape.BANANA);
                        imgInstagram.setImageResource(R.drawable.ic_top_banana_on);
                        instagramShape = INSTAGRAM_BANANA;
                        break;

                    case INSTAGRAM_BANANA:
                        cropView.setShape(CropView.Shape.HEART);
                        imgInstagram.setImageResource(R.drawable.ic_top_instagram);
                        instagramShape = INSTAGRAM_HEART;
                        break;

                    case INSTAGRAM_HEART:
                        cropView.setShape(CropView.Shape.OFF);
                        imgInstagram.setImageResource(R.drawable.ic_top_banana_off);
                        instagramShape = INSTAGRAM_OFF;
                        break;
                    }
            	break;
	        
	        case R.id.ok:
	            // The dialog is built on the first OK tap and reused on later taps.
	            if(progress == null) {
	            	progress = new CropProgress(this);
	            }
	            progress.show();
	           
	            // Inside the callback, path is the crop view's result and shadows the source-path
	            // field. The callback is what dismisses the dialog and finishes the screen.
	            cropView.getCropUri(path -> {
                    progress.dismiss();
                    Intent result = getIntent();

                    result.putExtra("path", path);
                    // The shape is read back from the crop view when the crop completes, not from
                    // instagramShape.
                    result.putExtra("shape", cropView.getNowShape());

                    setResult(RESULT_OK, result);
                    System.gc();
                    finish();
                });

                break;
            default:
                break;
    	}
    }

    @Override
    public void finish() {
        // The fade pair is set after super.finish() so the exit uses the same fade as the entry.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
