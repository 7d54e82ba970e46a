/*
 * Short-lived Activity that gives FbAdItem.show an Activity to display a TradPlus interstitial
 * into. showInsert starts it from the application context, which requires FLAG_ACTIVITY_NEW_TASK,
 * and passes scene and posId as extras. onCreate finishes at once when either extra is empty or no
 * ad could be shown; otherwise it finishes two seconds later.
 */
package com.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public class InsertAdHandlerActivity extends Activity {

    public static final String KEY_INSERT_SCENE = "key_insert_scene";
    public static final String KEY_INSERT_POSID = "key_insert_posid";

    private void delayFinish() {
        // The Handler is bound to the main looper because onCreate runs there; 2000L is the two
        // second delay.
        new Handler().postDelayed(new Runnable() {@Override public void run() { finish(); } }, 2000L);
    }

    public static void showInsert(String scene, String posId) {
        Intent intent = new Intent(ProxyApplication.instance(), InsertAdHandlerActivity.class);
        intent.putExtra(KEY_INSERT_SCENE, scene);
        intent.putExtra(KEY_INSERT_POSID, posId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ProxyApplication.instance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String scene = intent.getStringExtra(KEY_INSERT_SCENE);
        String posId = intent.getStringExtra(KEY_INSERT_POSID);

        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(posId)) {
            finish();
        } else {
            if (FbManager.getItem(posId, scene).show(this)){
                delayFinish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause keeps this holder Activity from lingering once something else
        // takes the foreground.
        finish();
    }
}
