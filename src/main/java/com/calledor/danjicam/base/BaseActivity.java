/*
 * Base for app screens: it locks them to portrait and fullscreen and offers one helper per tracked
 * user action. Each helper passes a fixed key from Constants to sendTracking, which logs that key
 * with an empty bundle to both Firebase Analytics and Facebook app events. It also holds a
 * PyxInjector and a rule-to-filter-name map that subclasses use; BaseFilterActivity fills the map
 * in its init().
 */
package com.calledor.danjicam.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.calledor.danjicam.Constants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.base.InjectActivity;

public class BaseActivity extends InjectActivity {

    protected PyxInjector injector = new PyxInjector();
    /**
     * Maps a filter rule string to its tracking name. It stays empty until a subclass fills it;
     * before then sendFilterTracking builds names ending in "null".
     */
    protected Map<String, String> mapFilter = new HashMap<>();
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void sendAppLaunchTracking() {
    	sendTracking(Constants.UV_PV_AND);
    }
    
    protected void sendGalleryTracking() {
    	sendTracking(Constants.GALLERY_AND);
    }
    
    protected void sendRotateTracking() {
    	sendTracking(Constants.ROTATE_AND);
    }
    
    protected void sendFlashTracking() {
    	sendTracking(Constants.FLASH_AND);
    }
    
    protected void sendTimeTracking() {
    	sendTracking(Constants.TIME_AND);
    }
    
    protected void sendRatioTracking() {
    	sendTracking(Constants.RATIO_AND);
    }
    
    protected void sendShapeTracking() {
    	sendTracking(Constants.SHAPE_AND);
    }
    
    protected void sendSettingTracking() {
    	sendTracking(Constants.SETTING_AND);
    }
    
    protected void sendFilterTracking(boolean isCapture, int position) {
    	// The key is a prefix plus the mapped name. For example, if isCapture is true and
    	// ruleString[position] maps to "X", the event key is "CAPTURE_X". position must be a valid
    	// index into ruleString.
    	final String strFilter = (isCapture ? "CAPTURE_" : "REVISE_") + mapFilter.get(Constants.ruleString[position]);
    	sendTracking(strFilter);
    }
    
    protected void sendCancelTracking() {
    	sendTracking(Constants.CANCEL_AND);
    } 
    
    protected void sendShape2Tracking() {
    	sendTracking(Constants.SHAPE2_AND);
    } 
    
    protected void sendSaveTracking() {
    	sendTracking(Constants.SAVE_AND);
    } 
    
    public void sendWaterMarkTracking() {
    	sendTracking(Constants.WTRMK_AND);
    } 
    
    public void sendReviewTracking() {
    	sendTracking(Constants.REVIEW_AND);
    } 
    
    public void sendFacebookTracking() {
    	sendTracking(Constants.FB_BTN_AND);
    } 
    
    public void sendInstagramTracking() {
    	sendTracking(Constants.INSTA_BTN_AND);
    } 
    
    /**
     * Both analytics clients are fetched on every call, and both receive the same key and the same
     * empty bundle.
     */
    private void sendTracking(final String logKey) {
    	FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    	AppEventsLogger logger = AppEventsLogger.newLogger(this);
    	
    	Bundle bundle = new Bundle();
    	firebaseAnalytics.logEvent(logKey, bundle);
    	logger.logEvent(logKey, bundle);
    }
}
