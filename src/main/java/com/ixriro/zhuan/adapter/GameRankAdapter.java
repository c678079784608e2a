/*
 * Shows a ranking from a list of GameRank entries, one row per entry. Each row shows the rank as
 * position plus one, the score, an avatar and a display nickname, with the account name also shown
 * on its own. The avatar is loaded by URL through ImageLoader, or a placeholder drawable is used
 * when no URL is set. Rows are recycled through a holder kept in the view tag.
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

public class GameRankAdapter extends BaseAdapter {
	private List<GameRank> list;
	private Context context;

	public GameRankAdapter(Context context, List<GameRank> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the list can be created before data arrives;
		// getView still indexes the list directly.
		return list == null ? 0 : list.size();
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
			holder.game_fen = (TextView) convertView.findViewById(R.id.game_fen);
			holder.game_zh = (TextView) convertView.findViewById(R.id.game_zh);
			holder.game_nick = (TextView) convertView.findViewById(R.id.game_nick);
			holder.game_tx = (CircleImageView) convertView.findViewById(R.id.game_tx);
			holder.game_r = (TextView) convertView.findViewById(R.id.game_r);
			convertView.setTag(holder);
		} else {
			holder = (GameRankHolder) convertView.getTag();
		}
		GameRank gamerank = list.get(position);
		// Rank comes from list order, not from the entry: position 0 shows "1", position 9 shows
		// "10". The list must already be sorted by the caller.
		holder.game_r.setText(String.valueOf(position + 1));

		// Concatenating with "" turns the score into text; passing a number straight to setText
		// would be read as a resource id.
		holder.game_fen.setText(gamerank.getScord() + "");
		// Only null gets the placeholder; the else branch is needed so a recycled row drops the
		// previous entry's avatar.
		if (gamerank.getImg() != null) {
			ImageLoader.getInstance().displayImage(gamerank.getImg(),
					holder.game_tx);
		} else {
			holder.game_tx.setImageResource(R.drawable.touxiang2);
		}
		// A nickname that is null, empty or the literal text "null" falls back to the name.
		// Example: nickname "null" and name "abc" show "abc" in both game_nick and game_zh.
		if (gamerank.getNickname() != null
				&& !gamerank.getNickname().equals("")
				&& !gamerank.getNickname().equals("null")) {
			holder.game_nick.setText(gamerank.getNickname());
		} else {
			holder.game_nick.setText(gamerank.getName());
		}
		holder.game_zh.setText(gamerank.getName());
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
