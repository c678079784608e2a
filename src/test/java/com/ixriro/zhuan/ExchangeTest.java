/*
 * Drives the exchange screens through their UI against the local AppServer and checks what the
 * screens show and what the server then holds. choose opens a grid item and fills the account
 * fields of the dialog it raises. records and points read the server's state back. The last test
 * checks the record adapter's labels without any network.
 */
package com.ixriro.zhuan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixriro.zhuan.activity.ExchangeActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.QzhuanActivity;
import com.ixriro.zhuan.adapter.ExchangeRecordAdapter;
import com.ixriro.zhuan.bean.ExchangeRecord;
import com.ixriro.zhuan.fragment.DuihuanFragment;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallefen.tzfe.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6 and 7: the Q钻 menu and exchanging e币 for an item. */
public class ExchangeTest extends AppTest {

	/** Opens item i of the grid and enters the account twice. */
	private static Dialog choose(ExchangeActivity screen, int i, String account, String again) {
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// Passing the adapter's view for position i fires the grid's item listener as a tap would.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
		// The tap raises the dialog synchronously, so the latest dialog is the one this tap
		// opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog.getWindow().getDecorView(), R.id.ed_number, account);
		type(dialog.getWindow().getDecorView(), R.id.ed_surenumber, again);
		// The outcome arrives later as a toast, which callers await.
		dialog.findViewById(R.id.ed_submit).performClick();
		return dialog;
	}

	private static String records() throws IOException {
		return ask("http://www.service.example/user/checkRecord?imsi=" + IMEI + "&appkey=APP_KEY_PLACEHOLDER");
	}

	@Test
	public void qzhuanEntriesOpenTheirExchange() {
		QzhuanActivity menu = open(QzhuanActivity.class);
		// entries and titles pair by index; each entry must open an exchange titled to match whose
		// first grid item is the one-month option.
		int[] entries = { R.id.y_zhuan, R.id.h_zhuan, R.id.g_zhuan, R.id.f_zhuan };
		String[] titles = { "黄钻充值", "红钻充值", "绿钻充值", "粉钻充值" };
		for (int i = 0; i < entries.length; i++) {
			click(menu, entries[i]);
			// next asserts that the started intent targets ExchangeActivity and opens it with that
			// intent, so the menu's extras arrive.
			ExchangeActivity exchange = next(menu, ExchangeActivity.class);
			assertEquals(titles[i], text(exchange, R.id.titlebar_tv));
			GridView grid = (GridView) exchange.findViewById(R.id.gridview);
			assertEquals(titles[i] + "1个月", text(grid.getAdapter().getView(0, null, grid), R.id.tv_item));
		}
	}

	@Test
	public void exchangeTakesEbAndTheRecordShows() throws IOException {
		MainActivity main = signUp("alice").get();
		tab(main, R.id.rb_search, DuihuanFragment.class).findViewById(R.id.zhifubao).performClick();
		ExchangeActivity exchange = next(main, ExchangeActivity.class);
		// The test waits for the screen's own balance fetch to store 1000 before choosing, so the
		// dialog shows that balance.
		await(() -> SharePerUtils.getLong(app(), "useRich", 0) == 1000);
		// Item 4 is the 200 yuan Alipay option costing 188, and 1000 − 188 = 812 is the balance
		// both the toast and the server must show.
		Dialog dialog = choose(exchange, 4, "a@b.c", "a@b.c");
		assertEquals("支付宝充值200元", text(dialog.getWindow().getDecorView(), R.id.ed_type));
		assertEquals("188", text(dialog.getWindow().getDecorView(), R.id.ed_eb));
		assertEquals("1000", text(dialog.getWindow().getDecorView(), R.id.ed_useEb));
		awaitToast("兑换成功，剩余812e币");
		assertEquals(812, SharePerUtils.getLong(app(), "useRich", 0));
		// Matching a raw JSON substring also checks field order and that the values are strings.
		assertTrue(records().contains("\"ex_way\":\"1\",\"money\":\"200\",\"status\":\"1\""));
		assertTrue(points().contains("\"points_surplus\":812"));
	}

	@Test
	public void exchangeRefusesEmptyOrUnequalAccountsAndTooFewEb() throws IOException {
		signUp("alice");
		// Spending 900 directly on the server makes any locally stored balance stale.
		ask("http://www.service.example/user/exchange?name=alice&imsi=" + IMEI + "&ex_way=1&money=1000&eb=900&number=x");
		String before = records();
		SharePerUtils.putLong(app(), "useRich", 1000);
		ExchangeActivity exchange = controller(ExchangeActivity.class,
				new Intent(app(), ExchangeActivity.class).putExtra("flag", 1)).get();
		// The local 1000 set above must be replaced by the screen's fetch; reading 100 = 1000 −
		// 900 proves it.
		await(() -> SharePerUtils.getLong(app(), "useRich", 0) == 100);
		choose(exchange, 0, "", "");
		awaitToast("请输入账号");
		choose(exchange, 0, "13800000000", "13800000001");
		awaitToast("两次输入的账号不一致");
		// Item 4 costs more than the 100 left, so even matching accounts are refused.
		choose(exchange, 4, "13800000000", "13800000000");
		awaitToast("e币不足");
		// None of the refused attempts may add a server record.
		assertEquals(before, records());
	}

	@Test
	public void recordLabelsFollowWayAndStatus() {
		// Gson's fromJson reads leniently, which is why unquoted names and single quotes parse
		// here.
		List<ExchangeRecord> list = new Gson().fromJson("[{ex_way:'0',money:'10',status:'3'},{ex_way:'2',money:'5',status:'2'},"
				+ "{ex_way:'4',money:'1',status:'5'},{ex_way:'6',money:'3',status:'1'}]",
				new TypeToken<List<ExchangeRecord>>() {}.getType());
		ExchangeRecordAdapter adapter = new ExchangeRecordAdapter(app(), list);
		// Rows pair with records by index: ex_way picks the type and money unit, and status picks
		// the label. For example, ex_way 0, money 10, status 3 shows 话费充值, 10元, 完成.
		String[][] shown = { { "话费充值", "10元", "完成" }, { "Q币", "5Q币", "审核失败" }, { "QQ会员", "1个月", "付款中" },
				{ "QQ红钻", "3个月", "处理中" } };
		for (int i = 0; i < shown.length; i++) {
			// A null convertView forces a freshly inflated row for each record.
			View row = adapter.getView(i, null, null);
			assertEquals(shown[i][0], text(row, R.id.exchange_type));
			assertEquals(shown[i][1], text(row, R.id.exchange_money));
			assertEquals(shown[i][2], text(row, R.id.exchange_status));
		}
	}
}
