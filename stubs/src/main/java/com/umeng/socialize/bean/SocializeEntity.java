// Stand-in for com.umeng.socialize.bean.SocializeEntity (Umeng social share SDK, not served by any
// package registry): the share entity handed to SnsPostListener.onComplete. The app reads nothing
// from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
