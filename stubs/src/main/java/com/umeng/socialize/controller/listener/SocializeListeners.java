// Stand-in for com.umeng.socialize.controller.listener.SocializeListeners (Umeng social share SDK,
// not served by any package registry).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    /**
     * 分享回调：先 onStart，再 onComplete；stCode 为 200 表示分享成功，其他值表示失败
     */
    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
