/*
 * Shows a ranking list of zhongchEntivity entries, one row per entry, each with an avatar, a
 * nickname, a name and a sign text. Rows for positions 0 to 2 get a 56dp row height and a 40dp
 * avatar, and later rows get 35dp and 28dp. Both sizes are written on every bind, because a
 * recycled convertView can move between the two groups. Avatars come from ImageLoader by URL, or
 * from a placeholder drawable when the entry has no image.
 */
package com.ixriro.zhuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriro.zhuan.bean.zhongchEntivity;
import com.ixriro.zhuan.utils.DisplayUtils;
import com.ixriro.zhuan.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallefen.tzfe.R;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

	private ArrayList<zhongchEntivity> mList;
	private Context context;
	private int[] medals = new int[] { R.drawable.one_z, R.drawable.two_z,
			R.drawable.three_z };

	public RankAdapter(Context context, ArrayList<zhongchEntivity> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null; getCount, getItem and getView all read it without a check.
		return mList.size();
	}

	@Override
	public zhongchEntivity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is read before the view is prepared, so an out-of-range position throws before
		// anything is inflated.
		zhongchEntivity entivity = mList.get(position);
		ViewHolder holder = null;
		// 1.复用convertView
		if (convertView == null) {
			// Six child views are looked up once and cached in the holder, which later binds read
			// back from the tag.
			convertView = View.inflate(context, R.layout.item_rank, null);
			holder = new ViewHolder();
			holder.list_nicheng = (TextView) convertView
					.findViewById(R.id.list_nicheng);
			holder.list_photo = (CircleImageView) convertView
					.findViewById(R.id.list_photo);
			holder.rank_ll = (LinearLayout) convertView
					.findViewById(R.id.rank_ll);
			holder.list_rank = (ImageView) convertView
					.findViewById(R.id.list_rank);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_more_game2);
			holder.dengji = (TextView) convertView
					.findViewById(R.id.tv_more_game3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 2.根据数据展示界面
		if (position >= 3) {
			// The cast assumes rank_ll sits inside a LinearLayout in item_rank, because
			// getLayoutParams returns its parent's params type.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rank_ll
					.getLayoutParams();
			ViewGroup.LayoutParams cParams = holder.list_photo.getLayoutParams();
			params.height = DisplayUtils.dp2px(context, 35);
			cParams.height = DisplayUtils.dp2px(context, 28);
			cParams.width = DisplayUtils.dp2px(context, 28);
			// Writing back through setLayoutParams requests a new layout; changing the height
			// fields alone would not resize a row that is already laid out.
			holder.rank_ll.setLayoutParams(params);
			holder.list_photo.setLayoutParams(cParams);
			// A missing image is null, empty or the literal "null"; these show the placeholder in
			// place of any image set earlier on a recycled view.
			if (entivity.getImg() == null || entivity.getImg().equals("null")
					|| entivity.getImg().equals("")) {
				holder.list_photo.setImageResource(R.drawable.touxiang2);
			} else {
				ImageLoader.getInstance().displayImage(entivity.getImg(),
						holder.list_photo);
			}
			holder.list_nicheng.setText(entivity.getNickname());
			holder.name.setText(entivity.getName());
			holder.dengji.setText(entivity.getSign());
		} else {
			// 前三名用布局里的大尺寸，复用的小行也还原
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rank_ll
					.getLayoutParams();
			ViewGroup.LayoutParams cParams = holder.list_photo.getLayoutParams();
			// Example: positions 0, 1 and 2 get a 56dp row and a 40dp avatar, the same dp2px
			// conversion the smaller rows use.
			params.height = DisplayUtils.dp2px(context, 56);
			cParams.height = DisplayUtils.dp2px(context, 40);
			cParams.width = DisplayUtils.dp2px(context, 40);
			holder.rank_ll.setLayoutParams(params);
			holder.list_photo.setLayoutParams(cParams);
			if (entivity.getImg() == null || entivity.getImg().equals("null")
					|| entivity.getImg().equals("")) {
				holder.list_photo.setImageResource(R.drawable.touxiang2);
			} else {
				ImageLoader.getInstance().displayImage(entivity.getImg(),
						holder.list_photo);
			}
			holder.list_nicheng.setText(entivity.getNickname());
			holder.name.setText(entivity.getName());
			holder.dengji.setText(entivity.getSign());
		}

		return convertView;
	}

	/**
	 * Holds the views of one item_rank row; rank_ll and list_photo are the two whose sizes getView
	 * rewrites on each bind.
	 */
	public class ViewHolder {
		TextView list_nicheng;
		CircleImageView list_photo;
		LinearLayout rank_ll;
		ImageView list_rank;
		TextView name;
		TextView dengji;
	}
}
