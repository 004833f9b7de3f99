/*
 * Stand-in for the RichUtils library (not served by any registry): a headless Fragment that asks
 * for permissions or starts an activity for a result on behalf of any Activity, hands the answer
 * on and removes itself.
 */
package pyxis.uzuki.live.richutilskt.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import pyxis.uzuki.live.richutilskt.impl.F2;

public class ResultFragment extends Fragment {
    private static final int REQUEST = 1;
    private F2<Integer, Intent> onResult;
    private F2<String[], int[]> onPermissions;

    static void startForResult(Activity activity, Intent intent, F2<Integer, Intent> onResult) {
        ResultFragment fragment = attach(activity);
        fragment.onResult = onResult;
        fragment.startActivityForResult(intent, REQUEST);
    }

    static void requestPermissions(Activity activity, String[] permissions, F2<String[], int[]> onPermissions) {
        ResultFragment fragment = attach(activity);
        fragment.onPermissions = onPermissions;
        fragment.requestPermissions(permissions, REQUEST);
    }

    private static ResultFragment attach(Activity activity) {
        ResultFragment fragment = new ResultFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        detach();
        if (onResult != null) onResult.invoke(resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        detach();
        if (onPermissions != null) onPermissions.invoke(permissions, grantResults);
    }

    private void detach() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
