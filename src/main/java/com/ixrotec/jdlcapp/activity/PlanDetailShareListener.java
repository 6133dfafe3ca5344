/*
 * Reports the end of a share from the plan detail screen: logs the status code, then shows a
 * success toast for code 200 and a failure toast for any other code.
 */
package com.ixrotec.jdlcapp.activity;

import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class PlanDetailShareListener implements SocializeListeners.SnsPostListener 
{
	final PlanDetailActivity activity;

	PlanDetailShareListener(PlanDetailActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onStart() 
	{
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) 
	{
		Logger.debug("PlanDetailActivity", "stCode: " + stCode);
		// Only 200 counts; every other code, other 2xx values included, shows the failure toast.
		if(stCode == 200) 
		{
			if (activity != null)
			{
				UiUtils.showToast(activity, "分享成功");
			}	
		} 
		else 
		{
			if(activity != null)
			{
				UiUtils.showToast(activity, "分享失败");
			}	
		}
	}
}
