/*
 * Renders each GameRank of a caller-owned list as one row of item_gamerank, numbering rows from 1
 * in list order. getView inflates a row only when no recycled view is offered. It caches the five
 * child views in a GameRankHolder stored as the row's tag. On every call it refills rank, score,
 * both name fields and the avatar, so a recycled row keeps nothing from its previous item.
 */
package com.ixriro.zhuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixriro.zhuan.bean.GameRank;
import com.ixriro.zhuan.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallefen.tzfe.R;

import java.util.List;

/**
 * Description : 排行
 * 
 */
public class YxZrRankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, not copied, so edits the caller makes show after notifyDataSetChanged.
	 */
	private List<GameRank> list;

	


	public YxZrRankAdapter(Context context, List<GameRank> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameRankHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gamerank, null);
			holder = new GameRankHolder();
			holder.game_fen = (TextView) convertView
					.findViewById(R.id.game_fen);
			holder.game_zh = (TextView) convertView.findViewById(R.id.game_zh);
			holder.game_nick = (TextView) convertView
					.findViewById(R.id.game_nick);
			holder.game_tx = (CircleImageView) convertView
					.findViewById(R.id.game_tx);
			holder.game_r = (TextView)convertView.findViewById(R.id.game_r);
			convertView.setTag(holder);
		} else {
			holder = (GameRankHolder) convertView.getTag();
		}
		GameRank gameRankBean = list.get(position);
		// Rank comes from position, not from the bean: position 0 shows 1, position 9 shows 10.
		// String.valueOf is needed because setText(int) would look up a string resource.
		int rank = position + 1;
		holder.game_r.setText(String.valueOf(rank));
		holder.game_fen.setText(gameRankBean.getScord() + "");
		// A null, empty or literal "null" nickname falls back to the account name, so that text
		// never shows.
		if (gameRankBean.getNickname() != null
				&& !gameRankBean.getNickname().equals("")
				&& !gameRankBean.getNickname().equals("null")) {
			holder.game_nick.setText(gameRankBean.getNickname());
		} else {
			holder.game_nick.setText(gameRankBean.getName());
		}
		holder.game_zh.setText(gameRankBean.getName());
		// A recycled row may still hold an earlier avatar, so the default image is set explicitly
		// whenever the image address is null or empty.
		if (gameRankBean.getImg() != null && !"".equals(gameRankBean.getImg())) {
			ImageLoader.getInstance().displayImage(gameRankBean.getImg(),
					holder.game_tx);
		} else {
			holder.game_tx.setImageResource(R.drawable.touxiang2);
		}

		return convertView;
	}

	class GameRankHolder {
		TextView game_fen;
		TextView game_zh;
		TextView game_nick;
		CircleImageView game_tx;
		TextView game_r;
	}
}
