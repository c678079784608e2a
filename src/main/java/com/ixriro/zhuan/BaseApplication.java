/*
 * Sets up process-wide state when the app starts. Social-platform keys are registered as the
 * object is built. onCreate then stores a static context and a main-thread Handler and configures
 * the shared image loader. Other classes reach the context and handler through the static getters,
 * which return null until onCreate has run.
 */
package com.ixriro.zhuan;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.ixriro.zhuan.utils.ImageOptHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.PlatformConfig;

/**
 * application
 * 
 */
public class BaseApplication extends Application {
	
	private static Context context;
	private static Handler mainHandler;
	
	{
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");//微信   
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Created inside onCreate, which runs on the main thread, so the no-argument Handler binds
		// to the main looper.
		mainHandler = new Handler();
		initImageLoader(this);
	}

	public static Context getContext() {
		return context;
	}
	
	public static Handler getMainHandler() {
		return mainHandler;
	}
	
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		 .threadPriority(Thread.NORM_PRIORITY - 2)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.defaultDisplayImageOptions(ImageOptHelper.getImgOptions())
		.build();
		
	  ImageLoader.getInstance().init(config);
	}
}
