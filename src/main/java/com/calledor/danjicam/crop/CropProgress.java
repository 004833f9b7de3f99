package com.calledor.danjicam.crop;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A plain progress dialog for the crop screen.
 */
public class CropProgress extends Dialog {

    public CropProgress(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
