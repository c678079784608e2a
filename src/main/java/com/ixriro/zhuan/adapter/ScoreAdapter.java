/*
 * Lists score records from a caller-supplied ScoreJiLu list, one row per record. Each row shows
 * the record's points, date, channel and line value in four recycled text views.
 */
package com.ixriro.zhuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixriro.zhuan.bean.ScoreJiLu;
import com.dallefen.tzfe.R;

import java.util.ArrayList;

public class ScoreAdapter extends BaseAdapter {

	/**
	 * The empty list from the initializer is replaced by the constructor argument, so a null
	 * argument makes every list access throw.
	 */
	private ArrayList<ScoreJiLu> scoreJiLus = new ArrayList<ScoreJiLu>();

	private Context context;

	public ScoreAdapter(Context context, ArrayList<ScoreJiLu> scoreJiLus) {
		this.context = context;
		this.scoreJiLus = scoreJiLus;
	}

	@Override
	public int getCount() {
		return scoreJiLus.size();
	}

	@Override
	public ScoreJiLu getItem(int position) {
		return scoreJiLus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 1.复用convertView
		if (convertView == null) {
			// The four text views are found once per inflated row and cached via setTag; recycled
			// rows reuse them.
			convertView = View.inflate(context, R.layout.score_jilu_item, null);
			holder = new ViewHolder();
			holder.tv_points = (TextView) convertView
					.findViewById(R.id.tv_pointso);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_dateso);
			holder.tv_channel = (TextView) convertView
					.findViewById(R.id.tv_channelso);
			holder.tv_line = (TextView) convertView
					.findViewById(R.id.tv_lineso);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScoreJiLu scoreJiLu = scoreJiLus.get(position);
		// The "" concatenation turns points into text; setText with a bare int would look it up as
		// a string resource id.
		holder.tv_points.setText(scoreJiLu.getPoints() + "");
		holder.tv_date.setText(scoreJiLu.getDate());
		holder.tv_channel.setText(scoreJiLu.getChannel());
		// getLine must be non-null, since equals is called on it. Both branches show the line
		// value: "0" shows "0" and "12" shows "12".
		if (scoreJiLu.getLine().equals("0")) {
			holder.tv_line.setText("0");
		} else {
			holder.tv_line.setText(scoreJiLu.getLine());
		}

		return convertView;
	}

	// 这是复用对象
	public class ViewHolder {
		TextView tv_points;
		TextView tv_date;
		TextView tv_channel;
		TextView tv_line;
	}

}
