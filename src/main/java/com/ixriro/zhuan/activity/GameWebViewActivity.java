/*
 * Plays a game from an address in the launching intent inside a WebView built in code, with a
 * back-arrow title bar and a banner ad whose ids come from shared preferences, and reports how
 * long the user played. startTime is set in onCreate and reset in onRestart. onStop turns the
 * elapsed time into whole minutes in the time field and starts a TimeThread. That thread builds a
 * query URL from name, id, game_name and time and passes it to getTime for an asynchronous GET.
 * onDestroy tears down the WebView and schedules a full process exit two seconds later through
 * handler.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Shows a game page with a banner ad. On stop it reports play time when more than one minute has
 * passed.
 */
public class GameWebViewActivity extends BaseActivity implements OnClickListener {
    private LinearLayout game_web_gg;
    private AdView adView;
    private String appid;
    private WebView game_webview;
    private String game_address;
    private int id;
    private String adid;
    private String game_des;
    private String game_name;
    private String game_icon;
    private String name;
    private long startTime;
    private int time;

    /**
     * Created on the UI thread while the activity is constructed; its only use is posting the
     * delayed exit in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gamewebview);
        game_address = getIntent().getStringExtra("game_addresss");
        // This is the start of the first play session; later sessions are timed from onRestart.
        startTime = System.currentTimeMillis();
        // The saved user name, or empty if none, which TimeThread encodes into the report URL.
        name = SharePerUtils.getString(GameWebViewActivity.this, "userName", "");
        game_des = getIntent().getStringExtra("game_des");
        game_name = getIntent().getStringExtra("game_namee");
        game_icon = getIntent().getStringExtra("game_icon");
        appid = SharePerUtils.getString(GameWebViewActivity.this, "appid", "");
        adid = SharePerUtils.getString(GameWebViewActivity.this, "adid", "");
        initView();
    }

    private void initView() {
        new TitleBuilder(this).setTitleText(game_name).setLeftImage(R.drawable.leftarrow)
                .setLeftOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish2Activity();
                    }
                }).build();
        // Read here rather than in onCreate; TimeThread sends it as gid, and it is 0 when the
        // extra is absent.
        id = getIntent().getIntExtra("game_id", 0);
        game_web_gg = (LinearLayout) findViewById(R.id.game_web_gg);
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        AdView.setAppSid(GameWebViewActivity.this, appid);
        adView = new AdView(GameWebViewActivity.this, adid);

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        game_web_gg.addView(adView, rllp);
        FrameLayout game_fl = (FrameLayout) findViewById(R.id.game_fl);
        game_web_gg.setOnClickListener(this);
        game_webview = new WebView(this);
        game_fl.addView(game_webview);
        // Loading each link in the same view and returning true keeps navigation inside the game
        // screen instead of opening an outside browser.
        game_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });// 保证跳转
        game_webview.getSettings().setJavaScriptEnabled(true);
        // 支持javascript
        game_webview.getSettings().setRenderPriority(RenderPriority.HIGH);// 提高渲染的优先级
        game_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        game_webview.getSettings().setDomStorageEnabled(true);
        game_webview.getSettings().setDatabaseEnabled(true);
        game_webview.getSettings().setAppCacheEnabled(true);
        game_webview.loadUrl(game_address);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到游戏时重新计时
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long endTime = System.currentTimeMillis();
        // The division is done on doubles, so 90000 ms gives 1.5 minutes.
        double allTime = (endTime - startTime) / (1000.0 * 60);

        // The test is strictly greater than, so exactly 60000 ms gives 1.0 and sends nothing,
        // while 150000 ms gives 2.5, which the cast below truncates to a time of 2.
        if (allTime > 1) {
            // 大于1分钟才记录
            time = (int) allTime;
            // The report runs on a new thread so that onStop does not block the UI thread. A new
            // report is sent on each stop, measured from the last start or return.
            TimeThread timeThread = new TimeThread();
            Thread thread = new Thread(timeThread);
            thread.start();
        }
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
        // The exit is posted 2000 ms later on the UI thread's looper, so onDestroy and
        // super.onDestroy return first; System.exit(0) then ends the whole process.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);// 真正退出程序
            }
        }, 2000);
        super.onDestroy();
    }

    /**
     * Queues the request through OkHttpUtil and returns at once; both callbacks are empty, so
     * neither the server's reply nor a network failure is acted on.
     */
    public void getTime(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new Callback() {

            @Override
            public void onResponse(Response response) throws IOException {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Reads the activity's name, id, game_name and time fields directly at the moment it runs, on
     * its own thread.
     */
    class TimeThread implements Runnable {
        public void run() {
            try {
                // The name and game name are encoded, so spaces or '&' in them keep the query whole;
                // a missing game name is sent empty.
                String url = "http://www.playstats.example/game/getGametime?name=" + URLEncoder.encode(name, "UTF-8")
                        + "&gid=" + id + "&gname=" + URLEncoder.encode(game_name == null ? "" : game_name, "UTF-8")
                        + "&time=" + time;
                // An UnsupportedEncodingException from encode is a subclass of IOException, so it
                // lands in the same catch as a failure from getTime.
                getTime(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
