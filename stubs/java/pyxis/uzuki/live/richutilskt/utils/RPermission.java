/*
 * Stand-in for the RichUtils library (not served by any registry): checks runtime permissions,
 * asks for the missing ones, and calls back with 1 when all are granted (else 0) and the granted
 * ones.
 */
package pyxis.uzuki.live.richutilskt.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class RPermission {
    public static final RPermission instance = new RPermission();

    public boolean checkPermission(Activity activity, String[] permissions, Function2<Integer, List<String>, Unit> callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            callback.invoke(1, Arrays.asList(permissions));
            return true;
        }
        ResultFragment.requestPermissions(activity, missing.toArray(new String[0]), (asked, results) -> {
            List<String> granted = new ArrayList<>(Arrays.asList(permissions));
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) granted.remove(asked[i]);
            }
            callback.invoke(granted.size() == permissions.length ? 1 : 0, granted);
        });
        return false;
    }
}
