// Sign-in stand-in for the QQ SDK: the session of one signed-in QQ user.
package com.tencent.connect;

public class QQToken {
	private String accessToken, openId;
	private long expiresAt;

	/** expiresAt: the end of the session in ms since the epoch, as a string. */
	public void setAccessToken(String accessToken, String expiresAt) {
		// Takes an end time in ms, where the QQ SDK takes the seconds left.
		this.accessToken = accessToken;
		this.expiresAt = Long.parseLong(expiresAt);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && openId != null && expiresAt > System.currentTimeMillis();
	}
}
