package com.lanvemex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvemex.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions: permission(names), then rationale(listener),
 * callback(callback) and request().
 * A group name stands for the manifest's permissions in that group.
 */
public final class PermissionUtils {
    private static PermissionUtils current;
    private final List<String> permissions = new ArrayList<>();
    private final List<String> granted = new ArrayList<>();
    private final List<String> missing = new ArrayList<>();
    private OnRationaleListener rationale;
    private FullCallback callback;

    public static PermissionUtils permission(String... names) {
        PermissionUtils utils = new PermissionUtils();
        for (String name : names) {
            if (Manifest.permission_group.STORAGE.equals(name)) {
                utils.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                utils.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (Manifest.permission_group.CAMERA.equals(name)) {
                utils.permissions.add(Manifest.permission.CAMERA);
            } else {
                utils.permissions.add(name);
            }
        }
        return utils;
    }

    public PermissionUtils rationale(OnRationaleListener rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Calls back at once when all are granted, else asks through PermissionActivity. */
    public void request() {
        Context context = App.getInstance();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(granted);
            return;
        }
        current = this;
        context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Hands a permission refused before to the rationale listener, else asks the user. */
    public static class PermissionActivity extends Activity {
        private PermissionUtils utils;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            utils = current;
            current = null;
            for (String permission : utils.missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    utils.rationale.rationale(new OnRationaleListener.ShouldRequest() {
                    });
                    finish();
                    return;
                }
            }
            ActivityCompat.requestPermissions(this, utils.missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    utils.granted.add(names[i]);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, names[i])) {
                    deniedForever.add(names[i]);
                }
            }
            if (utils.granted.size() == utils.permissions.size()) {
                utils.callback.onGranted(utils.granted);
            } else {
                utils.callback.onDenied(utils.granted, deniedForever);
            }
            finish();
        }
    }

    public interface FullCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> granted, List<String> deniedForever);
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest state);

        /** Handed to the rationale listener; the request stops there. */
        interface ShouldRequest {
        }
    }
}
