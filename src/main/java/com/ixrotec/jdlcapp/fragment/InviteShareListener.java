/*
 * Gets the outcome of a share started from InviteFriendsFragment and shows a success or failure
 * toast. statusCode 200 is the only success value, no toast appears once the fragment's activity
 * is null, and onStart does nothing.
 */
package com.ixrotec.jdlcapp.fragment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 邀请好友的分享回调
 */
class InviteShareListener implements SocializeListeners.SnsPostListener {

    final InviteFriendsFragment fragment;

    InviteShareListener(InviteFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int statusCode,
            SocializeEntity response) {
        // statusCode 返回200说明分享成功，返回其他值表示失败
        if (statusCode == 200) {
            if (fragment.activity != null) {
                com.ixrotec.jdlcapp.util.UiUtils.showToast(fragment.activity, "分享成功");
            }
        } else {
            if (fragment.activity != null) {
                com.ixrotec.jdlcapp.util.UiUtils.showToast(fragment.activity, "分享失败");
            }
        }
    }
}
