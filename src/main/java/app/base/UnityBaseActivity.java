/*
 * Unity activity base that prepares the process before Unity's own onCreate runs and adjusts the
 * window afterwards. It quits and drops any existing player, writes splash, notch and build-id
 * entries into the application meta-data bundle, and only then calls super.onCreate. After
 * creation, on Android P and later, the window is allowed to draw into display cutouts.
 */
package app.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

import java.util.UUID;

public class UnityBaseActivity extends UnityPlayerActivity {
    private void addMetaDataEntries() {
        PackageManager manager = getPackageManager();
        ApplicationInfo info = null;
        try {
            info = manager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 在此处硬编码 unity 配置
        info.metaData.putInt("unity.splash-mode", 0);
        info.metaData.putBoolean("unity.splash-enable", true);

        info.metaData.putString("notch.config", "portrait|landscape");

        // A new random UUID is written on every creation, so the build id differs each time the
        // activity is created.
        info.metaData.putString("unity.build-id", UUID.randomUUID().toString());
    }

    private void enableNotchCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window lay out into the cutout area along the screen's short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        // The old player is quit and cleared before super.onCreate sets up the activity again.
        if (null != mUnityPlayer){
            mUnityPlayer.quit();// 移除已有的 mUnityPlayer
            mUnityPlayer = null;
        }

        // The meta-data entries are written before super.onCreate, so they are already in place
        // when the Unity activity is created.
        addMetaDataEntries();

        super.onCreate(savedInstance);

        enableNotchCutout(); // 允许内容延伸到刘海区域
    }
}
