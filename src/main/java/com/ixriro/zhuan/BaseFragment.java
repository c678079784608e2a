/*
 * Base fragment that logs its lifecycle under its runtime class name and keeps its host, cast to
 * MainActivity, for subclasses.
 */
package com.ixriro.zhuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.utils.Logger;

public class BaseFragment extends Fragment {
	protected MainActivity activity;
	protected String TAG;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		Logger.show(TAG, "oncreate");
		// Throws ClassCastException if a subclass is hosted by any activity other than
		// MainActivity.
		activity = (MainActivity) this.getActivity();
	}
	
	@Override
	public void onDestroy() {
		Logger.show(TAG, "onDestory");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		Logger.show(TAG, "onDestoryView");
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.show(TAG, "oncreateView");
		// The base Fragment returns null here, so subclasses must override this to show a layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Relies on activity, which is set in onCreate, so call this only after that.
	 */
	protected void intent2Activity(Class<? extends Activity> tarActivity) {
		Intent intent = new Intent(activity, tarActivity);
		startActivity(intent);
	}
	
}
