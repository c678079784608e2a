/*
 * Splash screen that reads the saved login flag and the installed version code, starts two
 * background requests, and after one second opens the main screen or the login screen. The version
 * request saves an update path, ad ids chosen by a status field, and an isUpdate flag comparing
 * the server version with the installed one. The broadcast request saves its text under "broad".
 * Both write only to shared preferences, where later screens read the results, and the navigation
 * does not wait for either.
 */
package com.ixriro.zhuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.ixriro.zhuan.bean.Circle;
import com.ixriro.zhuan.bean.Version;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;

public class SplashActivity extends Activity {
    /**
     * Used only to post the delayed navigation; it handles no messages of its own.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Read once in onCreate; it decides between MainActivity and LoginActivity.
     */
    private boolean isLogin;
    /**
     * Zero when the package lookup fails, so any positive server version then marks an update.
     */
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_spash);
        isLogin = SharePerUtils.getBoolean(this, "isLogin", false);
        versionCode = getVersionCode(this);
        // 检查版本
        VersionThread versionThread = new VersionThread();
        Thread thread = new Thread(versionThread);
        thread.start();
        // 请求广播内容
        LabaThread labaThread = new LabaThread();
        Thread thread2 = new Thread(labaThread);
        thread2.start();
        // Navigation happens one second after creation whether or not the requests have finished;
        // replies that arrive later still land in preferences.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                full();
            }
        }, 1000);
    }

    private void GoMainUI() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from the next screen does not return
        // here.
        this.finish();
        overridePendingTransition(R.anim.right_center, R.anim.center_left);
    }

    private void GoLoginUI() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.right_center, R.anim.center_left);
    }

    /**
     * 进入程序
     */
    private void full() {
        if (isLogin) {
            GoMainUI();
        } else {
            GoLoginUI();
        }
    }

    /**
     * Back is consumed on this screen, so the user cannot leave before the delayed navigation
     * fires; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 版本检查
    class VersionThread implements Runnable {
        @Override
        public void run() {
            String url = "http://www.api-host.example/game_2048/check_vision?id=3";
            try {
                getVersion(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // 获取版本号
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Looks up a fixed package name; on NameNotFoundException the trace is printed and 0
            // is returned.
            versionCode = context.getPackageManager().getPackageInfo("com.dallefen.tzfe", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    void getVersion(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On failure the fallback ad ids are saved, while upath and isUpdate keep whatever
                // was stored before.
                SharePerUtils.putString(SplashActivity.this, "appid", "YOUR_BAIDU_APP_ID");
                SharePerUtils.putString(SplashActivity.this, "adid", "YOUR_AD_PLACE_ID");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    Version versionBean = gson.fromJson(response.body().charStream(), Version.class);
                    String path = versionBean.getPath();
                    SharePerUtils.putString(SplashActivity.this, "upath", path);
                    String version = versionBean.getVision();
                    // vision must be a decimal integer, or parseInt throws NumberFormatException
                    // before the writes below, leaving appid, adid and isUpdate unchanged.
                    int vers = Integer.parseInt(version);
                    // A status of "0" selects the server's ad ids; any other value saves the
                    // fallback ids.
                    if (versionBean.getStatus().equals("0")) {
                        SharePerUtils.putString(SplashActivity.this, "appid", versionBean.getAppid());
                        SharePerUtils.putString(SplashActivity.this, "adid", versionBean.getAdid());
                    } else {
                        SharePerUtils.putString(SplashActivity.this, "appid", "YOUR_BAIDU_APP_ID");
                        SharePerUtils.putString(SplashActivity.this, "adid", "YOUR_AD_PLACE_ID");
                    }
                    // With installed code 3, a server version of "4" sets isUpdate to true, while
                    // "3" or lower sets it to false.
                    if (vers > versionCode) {
                        SharePerUtils.putBoolean(SplashActivity.this, "isUpdate", true);
                    } else {
                        SharePerUtils.putBoolean(SplashActivity.this, "isUpdate", false);
                    }
                }
            }
        });
    }

    // 广播
    class LabaThread implements Runnable {
        @Override
        public void run() {
            String url = "http://www.api-host.example/tasksystemcontroller/lunbo?";
            try {
                getLaBa(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves the broadcast text under "broad"; a failure or non-2xx reply leaves any earlier text
     * in place.
     */
    void getLaBa(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    Circle broadBean = gson.fromJson(response.body().charStream(), Circle.class);
                    SharePerUtils.putString(SplashActivity.this, "broad", broadBean.getContent());
                }
            }
        });
    }
}
