/*
 * Opens a game address from the launching intent in a WebView built in code, under a title bar
 * whose back arrow calls finish2Activity and above a banner ad whose ids come from shared
 * preferences. onCreate first reads the intent extras and preferences into fields, then calls
 * initView, which uses them to build the title, the ad and the browser, so that order must hold.
 * Closing the screen tears down the WebView and then ends the whole app process.
 */
package com.ixriro.zhuan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.dallefen.tzfe.R;

public class GameWWebViewActivity extends BaseActivity implements OnClickListener {
    private LinearLayout game_web_gg;
    private AdView adView;
    private String adid;
    private String appid;
    private WebView game_webview;
    private String game_address;
    private int id;
    private String game_des;
    private String game_name;
    private String game_icon;
    private boolean isOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gamewebview);
        // Keys are read exactly as spelled, including "game_addresss" and "game_namee", so the
        // sender must use the same spelling; a missing extra leaves the field null.
        game_address = getIntent().getStringExtra("game_addresss");
        game_des = getIntent().getStringExtra("game_des");
        game_name = getIntent().getStringExtra("game_namee");
        game_icon = getIntent().getStringExtra("game_icon");
        id = getIntent().getIntExtra("game_id", 0);
        // Both ad ids fall back to an empty string when nothing was saved under those keys.
        appid = SharePerUtils.getString(GameWWebViewActivity.this, "appid", "");
        adid = SharePerUtils.getString(GameWWebViewActivity.this, "adid", "");
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        new TitleBuilder(this).setTitleText(game_name).setLeftImage(R.drawable.leftarrow)
                .setLeftOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish2Activity();
                    }
                }).build();
        game_web_gg = (LinearLayout) findViewById(R.id.game_web_gg);
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        // The app id is registered before the AdView is constructed with the ad id.
        AdView.setAppSid(GameWWebViewActivity.this, appid);
        adView = new AdView(GameWWebViewActivity.this, adid);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        game_web_gg.addView(adView, rllp);
        game_web_gg.setOnClickListener(this);
        FrameLayout game_fl = (FrameLayout) findViewById(R.id.game_fl);
        // The WebView is created here and added to game_fl rather than inflated from the layout,
        // so onDestroy is responsible for tearing it down.
        game_webview = new WebView(this);
        game_fl.addView(game_webview);
        game_webview.getSettings().setJavaScriptEnabled(true);
        // Loading the link in the same view and returning true keeps every navigation inside this
        // screen instead of handing it to an outside browser.
        game_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });// 保证跳转
        game_webview.getSettings().setRenderPriority(RenderPriority.HIGH);// 提高渲染的优先级

        game_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage, the database and the app cache let a web game keep its state on the device
        // between loads.
        game_webview.getSettings().setDomStorageEnabled(true);
        game_webview.getSettings().setDatabaseEnabled(true);
        game_webview.getSettings().setAppCacheEnabled(true);
        game_webview.loadUrl(game_address);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_web_gg:
        }

    }

    @Override
    protected void onDestroy() {
        game_webview.removeAllViews();
        game_webview.destroy();
        // Killing this process's own pid ends every activity and service running in it, not just
        // this screen.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
