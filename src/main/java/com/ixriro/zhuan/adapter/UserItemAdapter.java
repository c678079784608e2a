/*
 * Builds the rows of the user page from UserItem objects, reusing row views through a ViewHolder
 * kept in each view's tag, and makes every row clickable. A click is routed by the row's subhead
 * text, so labels in the data must match the strings in open exactly; a label that matches none
 * does nothing. next casts the context to Activity to set the slide transition.
 */
package com.ixriro.zhuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriro.zhuan.activity.ScoreActivity;
import com.ixriro.zhuan.activity.UpdateInfoActivity;
import com.ixriro.zhuan.bean.UserItem;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.dallefen.tzfe.R;

import java.util.List;

/**
 * 我的页面的各行，点击打开对应的页面
 */
public class UserItemAdapter extends BaseAdapter {
	private Context context;
	private List<UserItem> list;

	public UserItemAdapter(Context context, List<UserItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_user, null);
			holder = new ViewHolder();
			holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.tv_subhead = (TextView) convertView.findViewById(R.id.tv_subhead);
			holder.tv_caption = (TextView) convertView.findViewById(R.id.tv_caption);
			holder.v_divider = convertView.findViewById(R.id.v_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserItem item = getItem(position);
		holder.iv_left.setImageResource(item.getLeftImg());
		holder.tv_subhead.setText(item.getSubhead());
		holder.tv_caption.setText(item.getCaption());
		// The divider takes no space unless the item asks for it.
		holder.v_divider.setVisibility(item.isShowTopDivider() ? View.VISIBLE : View.GONE);
		// The listener is set again on every bind, so a recycled row acts on the item it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(item.getSubhead());
			}
		});
		return convertView;
	}

	private void open(String subhead) {
		switch (subhead) {
		case "我的信息":
			next(new Intent(context, UpdateInfoActivity.class));
			break;
		case "积分列表":
			next(new Intent(context, ScoreActivity.class));
			break;
		case "软件更新":
			// Opens the stored "upath" address with ACTION_VIEW only when the "isUpdate" flag was
			// saved as true.
			if (SharePerUtils.getBoolean(context, "isUpdate", false)) {
				String upath = SharePerUtils.getString(context, "upath", "");
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upath)));
			} else {
				Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		case "关于我们":
			// If the package lookup fails, the version stays empty and the toast shows the app
			// name followed by a space.
			String version = "";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Toast.makeText(context, context.getString(R.string.app_name) + " " + version, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * The context passed to the constructor must be an Activity, because the transition call casts
	 * it.
	 */
	private void next(Intent intent) {
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.right_center, R.anim.center_left);
	}

	class ViewHolder {
		ImageView iv_left;
		TextView tv_subhead;
		TextView tv_caption;
		View v_divider;
	}
}
