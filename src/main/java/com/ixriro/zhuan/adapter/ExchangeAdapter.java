/*
 * Builds the rows of a fixed exchange catalogue from in-code string arrays instead of from a data
 * list. The flag given to the constructor picks one of eight pairs of parallel arrays, each pair
 * being a title and a number string per row. It also picks the row icon and, for most flags, the
 * background of the row's LinearLayout. getCount and getView both branch on that same flag, so
 * each pair must hold as many entries as getCount reports for its flag. A flag with no branch in
 * getView still reports four rows but sets no content on them.
 */
package com.ixriro.zhuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallefen.tzfe.R;

public class ExchangeAdapter extends BaseAdapter {
	private Context context;// 上下文
	/**
	 * Set once in the constructor and never changed, so every row of one adapter takes the same
	 * getView branch; the values 0, 1, 2, 4, 5, 6, 7 and 8 have branches.
	 */
	private int flag;// 标志
	/**
	 * title_zfb and zfb_bi hold five entries each, matching getCount's 5 for flag 1.
	 */
	String[] title_zfb = new String[] { "支付宝充值10元", "支付宝充值30元", "支付宝充值50元",
			"支付宝充值100元", "支付宝充值200元" };
	String[] zfb_bi = new String[] { "11", "29", "48", "95", "188" };

	/**
	 * Used by flag 2; four entries in each array, matching the count of 4 that getCount gives
	 * every flag except 1.
	 */
	String[] title_qb = new String[] { "Q币5个", "Q币10个", "Q币30个", "Q币50个" };
	String[] qb_bi = new String[] { "5", "10", "30", "50" };
	
	/**
	 * Used by flag 0, whose rows also get the phone background on duihuan_ll.
	 */
	String[] title_hf = new String[] { "手机充值10元", "手机充值20元", "手机充值30元",
			"手机充值50元" };
	String[] huaf_bi = new String[] { "10", "20", "30", "50" };
	/**
	 * The yz, gz, hz, fz and hy pairs all hold the same four number strings and are picked by
	 * flags 5, 7, 6, 8 and 4 respectively.
	 */
	String[] title_yz = new String[] {  "黄钻充值1个月", "黄钻充值2个月",
			"黄钻充值3个月", "黄钻充值6个月" };
	String[] yz_bi = new String[] { "10", "19", "28", "55" };
	String[] title_gz = new String[] { "绿钻充值1个月", "绿钻充值2个月",
			"绿钻充值3个月", "绿钻充值6个月" };
	String[] gz_bi = new String[] { "10", "19", "28", "55" };
	String[] title_hz = new String[] {"红钻充值1个月", "红钻充值2个月",
			"红钻充值3个月", "红钻充值6个月" };
	String[] hz_bi = new String[] { "10", "19", "28", "55" };
	String[] title_fz = new String[] {  "粉钻充值1个月", "粉钻充值2个月",
			"粉钻充值3个月", "粉钻充值6个月" };
	String[] fz_bi = new String[] { "10", "19", "28", "55" };
	String[] title_hy = new String[] {  "会员充值1个月", "会员充值2个月",
			"会员充值3个月", "会员充值6个月" };
	String[] hy_bi = new String[] { "10", "19", "28", "55" };

	public ExchangeAdapter(Context context, int flag) {
		super();
		this.flag = flag;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Example: flag 1 gives 5 rows, so position runs 0 to 4 over the five-entry zfb arrays;
		// flag 0 gives 4 rows, so position runs 0 to 3 over title_hf and huaf_bi.
		return flag == 1 ? 5 : 4;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object, and getItemId always returns 0, so a caller has to rebuild a
		// row's data from its position and the same flag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The four child views are looked up once per inflated row and kept in the tag; a recycled
		// convertView reads them back instead of searching the view tree again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_exchange, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_item);
			holder.tvc = (TextView) convertView.findViewById(R.id.tv_item);
			holder.tvshuju = (TextView) convertView
					.findViewById(R.id.tv_shu_item);
			holder.duihuan_ll=(LinearLayout)convertView.findViewById(R.id.duihuan_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The branches differ in which of the three resources they set: flags 2 and 5 leave
		// duihuan_ll with its inflated background. Because flag is fixed, a recycled row always
		// comes back through the same branch and never carries another flag's background.
		if (flag == 1) {
			holder.img.setBackgroundResource(R.drawable.duihuan_zfbbb);
			holder.tvc.setText(title_zfb[position]);
			holder.tvshuju.setText(zfb_bi[position]);
			holder.duihuan_ll.setBackgroundResource(R.drawable.duihuan_zgbbj);
		} else if (flag == 2) {
			holder.img.setBackgroundResource(R.drawable.duihuan_qq);
			holder.tvc.setText(title_qb[position]);
			holder.tvshuju.setText(qb_bi[position]);
		} else if (flag == 0) {
			holder.duihuan_ll.setBackgroundResource(R.drawable.duihuan_phone);
			holder.img.setBackgroundResource(R.drawable.duihuan_hf);
			holder.tvc.setText(title_hf[position]);
			holder.tvshuju.setText(huaf_bi[position]);
			
			
		}else if(flag==5){
			holder.img.setBackgroundResource(R.drawable.zhuanzhuan);
			holder.tvc.setText(title_yz[position]);
			holder.tvshuju.setText(yz_bi[position]);
			
		}else if(flag==7){
			holder.duihuan_ll.setBackgroundResource(R.drawable.duihuan_phone);
			holder.img.setBackgroundResource(R.drawable.zhuanzhuan);
			holder.tvc.setText(title_gz[position]);
			holder.tvshuju.setText(gz_bi[position]);
		}else if(flag==8){
			holder.duihuan_ll.setBackgroundResource(R.drawable.duihuan_fzbj);
			holder.img.setBackgroundResource(R.drawable.zhuanzhuan);
			holder.tvc.setText(title_fz[position]);
			holder.tvshuju.setText(fz_bi[position]);
		}else if(flag==6){
			holder.duihuan_ll.setBackgroundResource(R.drawable.duihuan_hzbj);
			holder.img.setBackgroundResource(R.drawable.zhuanzhuan);
			holder.tvc.setText(title_hz[position]);
			holder.tvshuju.setText(hz_bi[position]);
		} else if (flag == 4) {
			holder.duihuan_ll.setBackgroundResource(R.drawable.duihuan_hygb);
			holder.img.setBackgroundResource(R.drawable.duihuan_qq);
			holder.tvc.setText(title_hy[position]);
			holder.tvshuju.setText(hy_bi[position]);
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row item_exchange so getView can rebind them by
	 * position without calling findViewById again.
	 */
	public class ViewHolder {
		public ImageView img;
		public TextView tvc;
		public TextView tvshuju;
		public LinearLayout duihuan_ll;
	}

}
