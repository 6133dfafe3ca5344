package com.ixrotec.jdlcapp.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixrotec.jdlcapp.model.NoticeInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;

/**
 * Fills the real-name, mobile and ID rows of MoreFragment from a NoticeInfo. It also caches the
 * results in PrefsUtil.
 */
class RealNameCallback implements ResultCallback<NoticeInfo> {
    final MoreFragment owner;

    RealNameCallback(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(NoticeInfo noticeInfo) {
        // These rows are made clickable again before anything is parsed. A failure inside the try
        // block therefore never leaves them disabled.
        owner.bindIdLayout.setClickable(true);
        owner.bindMobileLayout.setClickable(true);
        owner.payPwdLayout.setClickable(true);
        try {
            owner.realNameStatus = noticeInfo.realNameStatus;
            String text = "";
            // Statuses -1 to 3 each map to a label. Any other status leaves the label empty,
            // but that status is still stored below.
            switch (owner.realNameStatus) {
                case -1:
                    text = "认证超限";
                    break;
                case 0:
                    text = "未认证";
                    break;
                case 1:
                    text = "审核中";
                    // A literal "null" name is skipped, so that the text "null" is never cached
                    // as the bound ID.
                    if (!TextUtils.isEmpty(noticeInfo.realName) && !noticeInfo.realName.equals("null")) {
                        PrefsUtil.putString("bind_id", noticeInfo.realName);
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(noticeInfo.realName)) {
                        text = "已认证";
                    } else {
                        // At status 2 the formatted name, not the raw one, is cached under
                        // "bind_id".
                        text = PhoneUtils.formatIdNumber(noticeInfo.realName);
                        PrefsUtil.putString("bind_id", text);
                    }
                    break;
                case 3:
                    text = "认证失败";
                    break;
            }

            PrefsUtil.putInt("real_name_status", owner.realNameStatus);

            owner.idNameText.setText(text);
            // An empty or "null" number shows the unbound label. boundMobile and the cached mobile
            // are left untouched.
            if (TextUtils.isEmpty(noticeInfo.telephone) || noticeInfo.telephone.equals("null")) {
                owner.mobileText.setText("未绑定");
            } else {
                owner.boundMobile = noticeInfo.telephone;
                owner.mobileText.setText(PhoneUtils.formatMobile(owner.boundMobile));
                PrefsUtil.putString("bind_mobile", owner.boundMobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only codes -2 and -5 react, by showing the login row and opening the user activity.
        // Other errors are ignored.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            owner.loginLayout.setVisibility(View.VISIBLE);
            owner.openUserActivity();
        }
    }
}
