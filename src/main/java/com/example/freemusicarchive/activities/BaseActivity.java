/*
 * Shared base activity that handles the runtime-permission result for request code 669. It shows a
 * granted or denied toast and, when granted, calls download on whichever PlayerDialog was last
 * registered through setPermissionCallback.
 */
package com.example.freemusicarchive.activities;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.freemusicarchive.utils.PlayerDialog;
import com.wpsapp.mp3downloadmusic.R;

public class BaseActivity extends AppCompatActivity {

    private PlayerDialog permissionCallback;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 669:
                // An empty grantResults array counts as a denial, and only the first entry is
                // checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                    if (permissionCallback != null) permissionCallback.download(this);
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void setPermissionCallback(PlayerDialog permissionCallback) {
        this.permissionCallback = permissionCallback;
    }
}
