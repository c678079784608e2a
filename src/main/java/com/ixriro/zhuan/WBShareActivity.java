/*
 * Takes all Weibo share callback handling from the Umeng base activity.
 */
package com.ixriro.zhuan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

	
}
