/*
 * Lists games in a caller-supplied list, one row per Game. Each row shows a game icon and three
 * rank avatars loaded by URL through the shared ImageLoader singleton, plus a gold count, a
 * description and a name. getItem returns null and getItemId returns 0, so row data is only
 * reachable by position in the list.
 */
package com.ixriro.zhuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriro.zhuan.bean.Game;
import com.ixriro.zhuan.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallefen.tzfe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:游戏中心列表适配器
 */
public class GameCenterAdapter extends BaseAdapter {
	Context context;
	/**
	 * The initial empty list is replaced by the constructor argument; a null argument makes
	 * getCount and getView throw.
	 */
	private List<Game> list = new ArrayList<Game>();

	public GameCenterAdapter(Context context, List<Game> list) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The seven child views are found once per inflated row and cached through setTag for
			// later recycled binds.
			convertView = View.inflate(context, R.layout.item_gamecenter, null);
			viewHolder = new ViewHolder();
			viewHolder.game_icon = (ImageView) convertView
					.findViewById(R.id.game_icon);
			viewHolder.game_name = (TextView) convertView
					.findViewById(R.id.game_name);
			viewHolder.game_des = (TextView) convertView
					.findViewById(R.id.game_des);
			viewHolder.game_eb = (TextView) convertView
					.findViewById(R.id.game_eb);
			viewHolder.game_rank1 = (CircleImageView) convertView
					.findViewById(R.id.game_rank1);
			viewHolder.game_rank2 = (CircleImageView) convertView
					.findViewById(R.id.game_rank2);
			viewHolder.game_rank3 = (CircleImageView) convertView
					.findViewById(R.id.game_rank3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Game gameBean = list.get(position);

		// Each displayImage call rebinds its view to the new URL, so a recycled row does not keep
		// the previous game's pictures. The ImageLoader singleton must already be initialised
		// before getView runs.
		ImageLoader.getInstance()
				.displayImage(gameBean.getImg1(), viewHolder.game_rank1);
		ImageLoader.getInstance()
				.displayImage(gameBean.getImg2(), viewHolder.game_rank2);
		ImageLoader.getInstance()
				.displayImage(gameBean.getImg3(), viewHolder.game_rank3);
		ImageLoader.getInstance().displayImage(gameBean.getGameimg(),
				viewHolder.game_icon);
		// Both branches produce the count's decimal text, so 0 gives "0" and 120 gives "120". The
		// string concatenation matters because TextView.setText(int) would treat the number as a
		// string resource id.
		if (gameBean.getGoldnum() != 0) {
			viewHolder.game_eb.setText(gameBean.getGoldnum() + "");
		} else {
			viewHolder.game_eb.setText("0");
		}
		viewHolder.game_des.setText(gameBean.getGamedec());
		viewHolder.game_name.setText(gameBean.getGamename());

		return convertView;
	}

	class ViewHolder {
		/** 游戏图标 */
		ImageView game_icon;
		/** 游戏名称 */
		TextView game_name;
		/** 游戏宣传语 */
		TextView game_des;
		/** 游戏总金币 */
		TextView game_eb;
		/** 排名的前三个图标 */
		CircleImageView game_rank1, game_rank2, game_rank3;
	}

}
