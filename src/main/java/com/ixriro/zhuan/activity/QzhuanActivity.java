/*
 * Menu screen offering four diamond recharge types. Each tile opens ExchangeActivity with a label
 * in the "type" extra and an integer code in the "flag" extra. The title bar's back arrow calls
 * finish2Activity.
 */
package com.ixriro.zhuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.dallefen.tzfe.R;

public class QzhuanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four tiles share this activity as their click listener, so onClick tells them apart by
     * view id.
     */
    private LinearLayout y_zhuan, h_zhuan, g_zhuan, f_zhuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzhuan);
        initView();
    }

    private void initView() {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText("Q钻兑换").setLeftImage(R.drawable.leftarrow).setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish2Activity();
            }
        }).build();
        y_zhuan = (LinearLayout) findViewById(R.id.y_zhuan);
        h_zhuan = (LinearLayout) findViewById(R.id.h_zhuan);
        g_zhuan = (LinearLayout) findViewById(R.id.g_zhuan);
        f_zhuan = (LinearLayout) findViewById(R.id.f_zhuan);
        y_zhuan.setOnClickListener(this);
        h_zhuan.setOnClickListener(this);
        g_zhuan.setOnClickListener(this);
        f_zhuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh Intent is built for each click, and any id not matched below starts nothing.
        Intent intent = new Intent();
        // Flag codes are 5 for y_zhuan, 6 for h_zhuan, 7 for g_zhuan and 8 for f_zhuan; tapping
        // h_zhuan, for example, sends type "红钻充值" with flag 6.
        switch (view.getId()) {
            case R.id.y_zhuan:
                intent.setClass(this, ExchangeActivity.class);
                intent.putExtra("type", "黄钻充值");
                intent.putExtra("flag", 5);
                startActivity(intent);
                // Every choice uses the same enter and exit animation, applied right after
                // startActivity.
                overridePendingTransition(R.anim.right_center, R.anim.center_left);
                break;
            case R.id.g_zhuan:
                intent.setClass(this, ExchangeActivity.class);
                intent.putExtra("type", "绿钻充值");
                intent.putExtra("flag", 7);
                startActivity(intent);
                overridePendingTransition(R.anim.right_center, R.anim.center_left);
                break;
            case R.id.f_zhuan:
                intent.setClass(this, ExchangeActivity.class);
                intent.putExtra("type", "粉钻充值");
                intent.putExtra("flag", 8);
                startActivity(intent);
                overridePendingTransition(R.anim.right_center, R.anim.center_left);
                break;
            case R.id.h_zhuan:
                intent.setClass(this, ExchangeActivity.class);
                intent.putExtra("type", "红钻充值");
                intent.putExtra("flag", 6);
                startActivity(intent);
                overridePendingTransition(R.anim.right_center, R.anim.center_left);
                break;
        }
    }
}
