/*
 * Wraps each subclass screen in a DrawerLayout whose end-side drawer holds a MenuView. Subclasses
 * supply their layout through addContentView, which inflates it into the content frame and then
 * runs the injector over the whole window content, so annotated views and clicks in both the base
 * and the subclass get bound. The drawer starts locked closed and is opened from code when the
 * setting button is tapped. Back presses and pausing close it first, and a registered
 * OnDrawerCloseListener hears about each close.
 */
package com.calledor.danjicam.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calledor.danjicam.R;
import com.calledor.danjicam.view.MenuView;

import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public abstract class BaseSlideActivity extends BaseActivity {

    private DrawerLayout           drawerLayout;
    private FrameLayout            drawerFrame;
    private FrameLayout            contentFrame;
    private MenuView               menuView;
    private OnDrawerCloseListener  drawerCloseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and becomes the whole activity content, so
        // subclasses must not call setContentView themselves.
        final View v = LayoutInflater.from(this).inflate(R.layout.activity_drawer_base, null);

        contentFrame = v.findViewById(R.id.contentFrame);
        drawerFrame  = v.findViewById(R.id.drawerFrame);
        drawerLayout = v.findViewById(R.id.drawerLayout);

        menuView = new MenuView(this);
        drawerFrame.addView(menuView);
        setContentView(v);

        // Closing from the menu goes through closeDrawer, so the onClosedDrawer hook runs first.
        menuView.setOnCloseListener(this::closeDrawer);
        // However the drawer closes, a registered listener is told once it has.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerCloseListener != null) {
                    drawerCloseListener.onDrawerClosed(drawerView);
                }
            }
        });

        // Locking closed blocks swipe gestures; openDrawer below still opens the drawer from code.
        toggleCloseAble(true);
        closeDrawer();
    }

    /**
     * Bound by the injector in addContentView. It logs the setting event, then opens the drawer.
     */
    @OnClick(R.id.imgSetting)
    private void clickSetting(final View view) {
        sendSettingTracking();
        openDrawer();
    }

    protected void addContentView(@LayoutRes int layoutResID) {
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        contentFrame.addView(v);

        // The injector runs after the subclass layout is attached, so its views can be found under
        // android.R.id.content.
        injector.execute(this, this, findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on pause means the drawer is shut when the screen returns.
        if(isOpened()) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    public void onBackPressed() {
        if(isOpened()) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    protected boolean isOpened() {
        return drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * Called before the drawer is closed; subclasses may override.
     */
    protected void onClosedDrawer() {
    }

    public void setDrawerCloseListener(OnDrawerCloseListener drawerCloseListener) {
        this.drawerCloseListener = drawerCloseListener;
    }

    /**
     * true locks the drawer closed; false lets gestures open and close it.
     */
    protected void toggleCloseAble(boolean isLock) {
        if(isLock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected void openDrawer() {
        drawerLayout.clearFocus();
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * The hook runs on every call, even when the drawer is already closed, as in the call at the
     * end of onCreate.
     */
    protected void closeDrawer() {
        onClosedDrawer();

        if(drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed(View drawerFrame);
    }
}
