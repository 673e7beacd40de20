/*
 * Static pass-throughs to WeChat: exchange a code for a token and openid, then use both to fetch
 * the nickname.
 */
package com.veltano.project.moneyclip.wxapi;

import com.tencent.mm.opensdk.WeChat;

/**
 * 微信授权：用授权码换取access token与openid，再取得用户昵称。
 */
public class WxAuthUtil {

	/**
	 * @return {accessToken, openId}，失败时返回null
	 */
	public static String[] parseCode(String code) {
		return WeChat.exchangeCode(code);
	}

	/**
	 * @return 用户昵称，失败时返回null
	 */
	public static String requestNickname(String accessToken, String openId) {
		return WeChat.nickname(accessToken, openId);
	}
}
