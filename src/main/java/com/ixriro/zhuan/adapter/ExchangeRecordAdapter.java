/*
 * Shows one row per ExchangeRecord from a caller-supplied list, which is kept by reference. The
 * record's ex_way code chooses a type label and the unit appended to its money, and its status
 * code chooses a status label. The record's getData text is shown as the time. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.ixriro.zhuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixriro.zhuan.bean.ExchangeRecord;
import com.dallefen.tzfe.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
	Context context;
	List<ExchangeRecord> list;

	public ExchangeRecordAdapter(Context context, List<ExchangeRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; getCount, getItem and getView all dereference it without a
		// check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, then its four TextViews are cached in the holder; later
			// binds reuse them from the tag.
			convertView = View.inflate(context, R.layout.item_exchangerecord, null);
			viewHolder = new ViewHolder();
			viewHolder.exchange_type = (TextView) convertView
					.findViewById(R.id.exchange_type);
			viewHolder.exchange_money = (TextView) convertView
					.findViewById(R.id.exchange_money);
			viewHolder.exchange_time = (TextView) convertView
					.findViewById(R.id.exchange_time);
			viewHolder.exchange_status = (TextView) convertView
					.findViewById(R.id.exchange_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ExchangeRecord exchangeRecord = list.get(position);
		// getEx_way must not return null, since equals is called on it. Codes 0 and 1 append a
		// yuan unit, 2 appends Q币, and 4 to 8 append a month unit. Example: ex_way "2" with money
		// 10 shows type Q币 and amount "10Q币". A code with no branch, such as "3", sets neither
		// text, so a recycled row keeps the previous record's type and amount.
		if (exchangeRecord.getEx_way().equals("0")) {
			viewHolder.exchange_type.setText("话费充值");
			viewHolder.exchange_money.setText(exchangeRecord.getMoney() + "元");
		} else if (exchangeRecord.getEx_way().equals("1")) {
			viewHolder.exchange_type.setText("支付宝");
			viewHolder.exchange_money.setText(exchangeRecord.getMoney() + "元");
		} else if (exchangeRecord.getEx_way().equals("2")) {
			viewHolder.exchange_type.setText("Q币");
			viewHolder.exchange_money.setText(exchangeRecord.getMoney() + "Q币");
		} else if (exchangeRecord.getEx_way().equals("4")) {
			viewHolder.exchange_type.setText("QQ会员");
			viewHolder.exchange_money
					.setText(exchangeRecord.getMoney() + "个月");
		} else if (exchangeRecord.getEx_way().equals("5")) {
			viewHolder.exchange_type.setText("QQ黄钻");
			viewHolder.exchange_money
					.setText(exchangeRecord.getMoney() + "个月");
        } else if (exchangeRecord.getEx_way().equals("6")) {
            viewHolder.exchange_type.setText("QQ红钻");
            viewHolder.exchange_money
                    .setText(exchangeRecord.getMoney() + "个月");
        } else if (exchangeRecord.getEx_way().equals("7")) {
            viewHolder.exchange_type.setText("QQ绿钻");
            viewHolder.exchange_money
                    .setText(exchangeRecord.getMoney() + "个月");
        } else if (exchangeRecord.getEx_way().equals("8")) {
            viewHolder.exchange_type.setText("QQ粉钻");
            viewHolder.exchange_money
                    .setText(exchangeRecord.getMoney() + "个月");

        }

		// getStatus must be non-null as well. Only "1", "2", "3" and "5" set a label; any other
		// code leaves whatever status text the reused row last showed.
		if (exchangeRecord.getStatus().equals("1")) {
			viewHolder.exchange_status.setText("处理中");
		} else if (exchangeRecord.getStatus().equals("3")) {
			viewHolder.exchange_status.setText("完成");
		} else if (exchangeRecord.getStatus().equals("2")) {
			viewHolder.exchange_status.setText("审核失败");
		} else if (exchangeRecord.getStatus().equals("5")) {
			viewHolder.exchange_status.setText("付款中");
		}
		// Set unconditionally, so the time is always refreshed even when the type or status codes
		// match no branch.
		viewHolder.exchange_time.setText(exchangeRecord.getData());

		return convertView;
	}

	/**
	 * Caches the four text views of one item_exchangerecord row for reuse.
	 */
	public class ViewHolder {
		TextView exchange_type;
		TextView exchange_money;
		TextView exchange_time;
		TextView exchange_status;
	}
}
