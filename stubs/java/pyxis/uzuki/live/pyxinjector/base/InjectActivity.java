/*
 * Stand-in for the PyxInjector library (not served by any registry): an Activity that injects its
 * views, listeners and extras after each setContentView.
 */
package pyxis.uzuki.live.pyxinjector.base;

import android.app.Activity;
import android.view.View;

import pyxis.uzuki.live.pyxinjector.PyxInjector;

public class InjectActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        inject();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        inject();
    }

    private void inject() {
        new PyxInjector().execute(this, this, findViewById(android.R.id.content));
    }
}
