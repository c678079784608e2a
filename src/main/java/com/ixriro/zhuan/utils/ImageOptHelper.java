/*
 * Each call builds a new DisplayImageOptions for Universal Image Loader; an empty or null URI
 * shows the same failure drawable as a load that fails.
 */
package com.ixriro.zhuan.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dallefen.tzfe.R;

public class ImageOptHelper {

	/** 图片加载默认配置：内存和磁盘缓存，加载中和失败时显示占位图 */
	public static DisplayImageOptions getImgOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.timeline_image_loading)
				.showImageForEmptyUri(R.drawable.timeline_image_failure)
				.showImageOnFail(R.drawable.timeline_image_failure)
				.build();
	}
}
