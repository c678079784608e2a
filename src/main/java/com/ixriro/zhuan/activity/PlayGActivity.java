/*
 * Shows a 2048 web game in a WebView, together with today's date, a banner ad and a prize-pool
 * total fetched from the server. onCreate reads the stored user name, Base64-encodes it with a
 * fixed suffix and passes the result as the zkg query parameter of the game page. A background
 * thread enqueues an HTTP request. Its callback parses the JSON into GuessQuan and posts it to
 * mHandler, which updates the prize text on the main thread. The title bar's right button opens a
 * rules dialog, and the dialog's checkbox state is saved under "isChecked".
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.GuessQuan;
import com.ixriro.zhuan.utils.Base64Encoder;
import com.ixriro.zhuan.utils.Logger;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.widget.dialog.Effectstype;
import com.ixriro.zhuan.widget.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;

public class PlayGActivity extends BaseActivity {
    private WebView webView;
    private String name, encode;
    private TextView p_time, prizePoolText;
    /**
     * The only what value this class sends, and the one mHandler matches to update the prize-pool
     * text.
     */
    private final static int REQUEST_SUCCESS = 0;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; the network callback only hands over the parsed object.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    GuessQuan guessQuan = (GuessQuan) msg.obj;
                    // fenshu is shown as-is before the e币 unit, so 1200 becomes "今日奖池总金额：1200e币".
                    int fenshu = guessQuan.getFenshu();
                    prizePoolText.setText("今日奖池总金额：" + fenshu + "e币");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_g);
        name = SharePerUtils.getString(this, "userName", "");
        // With no stored name, the empty default means only the suffix is encoded; the result goes
        // into the game URL below.
        encode = Base64Encoder.encode(name + "YOUR_SALT");
        new TitleBuilder(this).setTitleText("2048").setRightText("游戏说明").setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGameDialog();
            }
        }).setLeftImage(R.drawable.leftarrow).setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish2Activity();
            }
        }).build();
        // 获取appID 和 广告位ID
        String appid = SharePerUtils.getString(this, "appid", "");
        String adid = SharePerUtils.getString(this, "adid", "");
        p_time = (TextView) findViewById(R.id.play_time);
        // 设置日期
        long sysTime = System.currentTimeMillis();
        // Formats the current time as zero-padded year-month-day for the date label.
        CharSequence sysTimeStr = DateFormat.format("yyyy-MM-dd", sysTime);
        p_time.setText(sysTimeStr);
        // 奖池
        prizePoolText = (TextView) findViewById(R.id.guangbo);
        // 广告
        LinearLayout guangg = (LinearLayout) findViewById(R.id.ganggao);

        webView = (WebView) findViewById(R.id.webView_2048);
        // Turns on script execution and the browser storage APIs the game page can use.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.loadUrl("http://game.example/game1/2048/index.html?zkg=" + encode);
        // Loading the URL in the same view and returning true keeps every link inside this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // 百度
        AdView.setAppSid(this, appid);
        AdView adView = new AdView(this, adid);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        guangg.addView(adView, rllp);
        // The prize request starts off the main thread, and its result reaches the screen only
        // through mHandler.
        AwardThread awardThread = new AwardThread();
        Thread thread = new Thread(awardThread);
        thread.start();

    }

    /**
     * Fixes the prize-pool endpoint and passes it to getAward; an IOException is only printed,
     * leaving the prize text unchanged.
     */
    class AwardThread implements Runnable {
        @Override
        public void run() {
            String url = "http://www.api-host.example/game_2048/jincount?";
            try {
                getAward(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a GET request and enqueues it with a callback. A failure is ignored, so the prize
     * label keeps its layout text. A 2xx reply is parsed into GuessQuan and posted with
     * REQUEST_SUCCESS; any other status does nothing.
     */
    public void getAward(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    GuessQuan guessQuan = gson.fromJson(
                            response.body().charStream(), GuessQuan.class);
                    // obtainMessage takes a pooled Message already targeted at mHandler; views are
                    // touched only in handleMessage, not in this callback.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = guessQuan;
                    msg.what = REQUEST_SUCCESS;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 显示游戏说明
     */
    private void showGameDialog() {
        // 初始化Dialog
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        // The dialog is cancelable by touching outside, and its single confirm button dismisses
        // it; the body comes from the dialog_game layout.
        dialogBuilder.withTitle("游戏说明")
                .withTitleColor("#ffffffff")
                .withDividerColor("#11000000")
                .withDialogColor("#ffffffff")
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(Effectstype.RotateLeft)
                .withButton1Text("确认").setCustomView(R.layout.dialog_game, this)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();
        // Looked up through the dialog after setCustomView, so the checkbox belongs to
        // dialog_game; the saved flag defaults to false.
        CheckBox home_cb = (CheckBox) dialogBuilder.findViewById(R.id.home_cb);
        boolean isChecked = SharePerUtils.getBoolean(this, "isChecked", false);
        Logger.show("applog", isChecked + "", Log.ERROR);
        // Only a true flag is applied; otherwise the box keeps its layout default.
        if (isChecked) {
            home_cb.setChecked(true);
        }
        // Attached after the initial setChecked, so restoring the saved state is not written back;
        // every later toggle is saved at once.
        home_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePerUtils.putBoolean(PlayGActivity.this, "isChecked", isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posts System.exit(0) to run one second after destruction, ending the whole process and
        // not just this screen; it runs on the main thread after super.onDestroy has returned.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
        super.onDestroy();
    }
}
