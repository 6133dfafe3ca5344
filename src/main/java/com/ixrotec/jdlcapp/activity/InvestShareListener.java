package com.ixrotec.jdlcapp.activity;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.helper.ShareRewardHelper;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * Reacts to the end of a social share from the invest screen. Status 200 shows a success toast and
 * posts a share-reward request with the project and invest ids; any other code shows a failure
 * toast. Either way the screen then goes back.
 */
class InvestShareListener implements SocializeListeners.SnsPostListener 
{
	final InvestActivity activity;

	InvestShareListener(InvestActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onStart() 
	{
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity socialData) 
	{
		if (stCode == 200) 
		{
			UiUtils.showToast(activity, "分享成功");
			ShareRewardHelper helper = new ShareRewardHelper(activity);
			// The reward reply is only logged by this callback.
			helper.setListener(new InvestShareResultCallback(this));
			Map<String, String> params = new HashMap<String, String>();
			// planType 0 sends projectId as pid, otherwise as rid. ipid always comes from investId.
			if(activity.planType == 0)
			{
				params.put("pid", String.valueOf(activity.projectId));
			}
			else
			{
				params.put("rid", String.valueOf(activity.projectId));
			}
			params.put("ipid", String.valueOf(activity.investId));
			helper.sendPost(ApiConstants.SHARED_AWARD_URL, params);
		} 
		else 
		{
			UiUtils.showToast(activity, "分享失败");
		}
		// Runs right after sendPost returns, on success and failure alike.
		activity.onBackPressed();
	}
}
