// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social share SDK, not served by any
// package registry): the share platforms. Only the constants the app names belong here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
