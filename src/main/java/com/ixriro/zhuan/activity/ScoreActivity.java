/*
 * Shows a paged list of the user's point records in a pull-to-refresh list, with a header view and
 * a banner ad. Each load starts a thread that builds a URL from the user name, IMEI and the page
 * field, then enqueues the request. The reply is parsed as Score, and its add list is posted to
 * mHandler with the page value read back from the request URL. The handler clears the shared
 * scoreJiLus list for page 0 and appends only when the page equals the current list size, so page
 * acts as an offset. Pulling down resets page to 0; reaching the last item sets it to the list
 * size.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.adapter.ScoreAdapter;
import com.ixriro.zhuan.bean.Score;
import com.ixriro.zhuan.bean.ScoreJiLu;
import com.ixriro.zhuan.utils.Logger;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.utils.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ScoreActivity extends BaseActivity {

    private PullToRefreshListView score_lv;
    private ScoreAdapter adapter;
    private ArrayList<ScoreJiLu> scoreJiLus = new ArrayList<ScoreJiLu>();
    private String name, imei, appid, adid;
    /**
     * what code for a parsed page; failures are posted with the literal 2.
     */
    private final static int SCORE_SUCESS = 1;
    /**
     * Offset sent as the page parameter: 0 reloads from the start, and any other value equals the
     * number of records already held.
     */
    private int page = 0;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCORE_SUCESS:
                    // arg1 是这一页请求时的 page，obj 是这一页的记录
                    if (msg.arg1 == 0) {
                        // Page 0 replaces the list, so a pull-to-refresh drops old rows before its
                        // first page is added; the size then becomes 0 and matches the check
                        // below.
                        scoreJiLus.clear();
                    }
                    // A page is appended only while its offset still matches the list size. With
                    // 20 rows held, a reply for page 20 is appended; if it brings 10 rows, a
                    // repeated reply for page 20 no longer matches size 30 and is dropped.
                    if (msg.arg1 == scoreJiLus.size()) {
                        scoreJiLus.addAll((ArrayList<ScoreJiLu>) msg.obj);
                    }
                    // The adapter wraps this same list, so notifying is enough; onRefreshComplete
                    // stops the indicator whether or not rows were added.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        score_lv.onRefreshComplete();
                    }
                    break;
                // Failure path: nothing is added, and only the indicator is stopped.
                case 2:
                    adapter.notifyDataSetChanged();
                    score_lv.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        name = SharePerUtils.getString(this, "userName", "");
        imei = Utils.getImei(this);
        // 获取appID 和 广告位ID
        appid = SharePerUtils.getString(this, "appid", "");
        adid = SharePerUtils.getString(this, "adid", "");
        // initView creates the list and adapter before the first load is started.
        initView();
        LoadData();
    }

    private void initView() {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText("积分列表").setLeftImage(R.drawable.leftarrow).setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish2Activity();
            }
        }).build();
        LinearLayout scoree_gg = (LinearLayout) findViewById(R.id.scoree_gg);
        // 百度
        AdView.setAppSid(this, appid);
        AdView adView = new AdView(this, adid);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scoree_gg.addView(adView, rllp);
        score_lv = (PullToRefreshListView) findViewById(R.id.score_lv);
        View headView = View.inflate(this, R.layout.headview_score, null);
        // The header is added before setAdapter, the order older ListView versions require.
        score_lv.getRefreshableView().addHeaderView(headView);
        adapter = new ScoreAdapter(this, scoreJiLus);
        score_lv.setAdapter(adapter);
        score_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 0 makes the handler clear the list when the reply arrives.
                page = 0;
                LoadData();
            }
        });
        score_lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Logger.show("applog", "最后一条可见", Log.ERROR);
                // Requests the next offset; if this fires again while a request is pending, the
                // same offset is sent twice and the handler's size check drops the second reply.
                page = scoreJiLus.size();
                LoadData();
            }
        });
    }

    private void initData() {
    }

    // 网络请求
    private void LoadData() {
        // Each call starts a new thread, and page is read when that thread runs, not when it is
        // started.
        ScoreJiluThread scoreJiluThread = new ScoreJiluThread();
        Thread thread = new Thread(scoreJiluThread);
        thread.start();
    }

    class ScoreJiluThread implements Runnable {
        @Override
        public void run() {
            try {
                // The name is URL-encoded as UTF-8 and the IMEI is appended as-is.
                String url = "http://www.api-host.example/user/checkAddRecord?"
                        + "name=" + URLEncoder.encode(name, "UTF-8") + "&imsi=" + imei + "&page=" + page;
                getScoreJilu(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    void getScoreJilu(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    Score score = gson.fromJson(response.body().charStream(), Score.class);
                    ArrayList<ScoreJiLu> add = score.getAdd();
                    Message msg = mHandler.obtainMessage();
                    msg.what = SCORE_SUCESS;
                    // The offset is read back from this reply's own request URL instead of the
                    // field, so each reply carries the page it asked for even if page has changed
                    // since.
                    msg.arg1 = Integer.parseInt(response.request().httpUrl().queryParameter("page"));
                    msg.obj = add;
                    mHandler.sendMessage(msg);
                } else {
                    // A non-2xx reply goes through onFailure with a null exception, so the handler
                    // only ends the refresh.
                    onFailure(response.request(), null);
                }
            }
        });
    }
}
