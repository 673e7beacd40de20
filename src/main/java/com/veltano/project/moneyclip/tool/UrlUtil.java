/*
 * Builds the request URLs for the app's server. Every address starts from getDomain, with API
 * calls under /api. Most endpoint builders append their own query parameters and then call
 * appendCommonParams, which adds the client id, user id, request time, a hashed token, the auth
 * token, the channel, the app version and the device model and version. The channel and version
 * are read from the package manager through the application instance on every call. Builders that
 * check their input return null when a required value is empty.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.settings.AppSettings;

import java.util.Objects;

public class UrlUtil {
	// The app's server: the system property moneyclip.server, read on every call; by default this machine
	public static String getDomain() {
		return System.getProperty("moneyclip.server", "http://127.0.0.1:8686");
	}
	public static String getApiUrl() {
		return getDomain() + "/api";
	}
	/**
	 * Sent as the platform value of the client-id request.
	 */
	static final String SITE = "Android";

	public static String getClientIdUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/clientid");
		buffer.append("?").append("platform").append("=").append(SITE);
		buffer.append("&").append("chn").append("=").append(getChannel());
		buffer.append("&").append("version").append("=").append(getVersionName());
		buffer.append("&").append("mod").append("=").append(StringUtils.urlEncode(DeviceInfo.getInstance().getModel(), "UTF-8"));
		buffer.append("&").append("dver").append("=").append(StringUtils.urlEncode(DeviceInfo.getInstance().getDeviceVersion(), "UTF-8"));
		return buffer.toString();
	}

	public static String getVersionsUrl() {
		StringBuffer buffer = new StringBuffer();
		// The URL already ends with ?, so appendCommonParams is called with false and writes no
		// leading ampersand. Endpoints that have already added a parameter pass true instead.
		buffer.append(getApiUrl()).append("/versions?");
		appendCommonParams(buffer, false);
		return buffer.toString();
	}

	/**
	 * Image addresses hang off the domain, not /api. Both an image name and a non-empty user id
	 * from AppSettings are needed, otherwise the result is null.
	 */
	public static String getNoteImageUrl(String imgName) {
		if (!TextUtils.isEmpty(imgName)) {
			String userId = AppSettings.getInstance().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				return getDomain() + "/uploads/users/" + userId + "/note_img/" + imgName;
			}
		}
		return null;
	}

	/**
	 * Returns null unless both the category id and the action are given. The page size is fixed at
	 * 10, lastat is added only when given, and the category id and action go in unencoded.
	 */
	public static String getArticleCateUrl(String cateId, String targetAct, String lastAt) {
		if (!StringUtils.isEmpty(cateId) && !StringUtils.isEmpty(targetAct)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(getApiUrl()).append("/articles/cate?");
			buffer.append("per_page=10");
			buffer.append("&cate_id=").append(cateId);
			buffer.append("&act=").append(targetAct);

			if (!StringUtils.isEmpty(lastAt)) {
				buffer.append("&lastat=").append(lastAt);
			}

			appendCommonParams(buffer, true);
			return buffer.toString();
		}

		return null;
	}

	public static String getArticlesUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/articles?");
		appendCommonParams(buffer, false);
		return buffer.toString();
	}

	public static String getNoteImgUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/note_img?");
		appendCommonParams(buffer, false);
		return buffer.toString();
	}

	/**
	 * Account and password are URL-encoded as UTF-8. A null value passes through urlEncode
	 * unchanged, and StringBuffer appends it as the text null.
	 */
	public static String getCheckPassUrl(String account, String pass) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/check_pass?");
		buffer.append("account=").append(StringUtils.urlEncode(account, "UTF-8"));
		buffer.append("&password=").append(StringUtils.urlEncode(pass, "UTF-8"));
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getModifyPassUrl(String oldPass, String newPass, String newConfirmPass) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/modify_pass?");
		buffer.append("oldpass=").append(StringUtils.urlEncode(oldPass, "UTF-8"));
		buffer.append("&newpass=").append(StringUtils.urlEncode(newPass, "UTF-8"));
		buffer.append("&confirm_newpass=").append(StringUtils.urlEncode(newConfirmPass, "UTF-8"));
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getEmailResetPassUrl(String email) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/email_resetpass?");
		buffer.append("email=").append(StringUtils.urlEncode(email, "UTF-8"));
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getEmailRegisterUrl(String email, String pass) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/email_register?");
		buffer.append("email=").append(StringUtils.urlEncode(email, "UTF-8"));
		buffer.append("&password=").append(StringUtils.urlEncode(pass, "UTF-8"));
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getResetPassUrl(String mobile, String pass, String code) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/resetpass?");
		buffer.append("mobile=").append(StringUtils.urlEncode(mobile, "UTF-8"));
		buffer.append("&password=").append(StringUtils.urlEncode(pass, "UTF-8"));
		// The code is appended as given, without URL encoding.
		buffer.append("&code=").append(code);
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getLoginUrl(String account, String pass) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/login?");
		buffer.append("account=").append(StringUtils.urlEncode(account, "UTF-8"));
		buffer.append("&password=").append(StringUtils.urlEncode(pass, "UTF-8"));
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getThirdLoginUrl(String site, String uid, String userName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/thirdlogin?");
		// The site value is appended unencoded, while the provider id and user name are
		// URL-encoded.
		buffer.append("provide=").append(site);
		buffer.append("&provide_id=").append(StringUtils.urlEncode(uid, "UTF-8"));
		buffer.append("&username=").append(StringUtils.urlEncode(userName, "UTF-8"));
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getRegisterUrl(String mobile, String pass, String code) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/register?");
		buffer.append("mobile=").append(StringUtils.urlEncode(mobile, "UTF-8"));
		buffer.append("&password=").append(StringUtils.urlEncode(pass, "UTF-8"));
		buffer.append("&code=").append(code);
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	public static String getSendMsgUrl(String mobile, String msgType) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getApiUrl()).append("/users/sendmsg?");
		buffer.append("mobile=").append(StringUtils.urlEncode(mobile, "UTF-8"));
		buffer.append("&msgtype=").append(msgType);
		appendCommonParams(buffer, true);
		return buffer.toString();
	}

	/**
	 * Reads the stored client id from AppSettings; nothing is fetched here.
	 */
	public static String getCid() {
		AppSettings settings = AppSettings.getInstance();
		return settings.getClientId();
	}

	/**
	 * Appends the shared parameters to buffer and returns that same buffer. Pass combineUrl as
	 * true when a parameter already follows the ?, so that an ampersand is written first. The
	 * request time is read once, so the same value goes into the token hash and into the rt
	 * parameter. Only mod and dver are URL-encoded; the other values are appended as stored.
	 */
	public static StringBuffer appendCommonParams(StringBuffer buffer, boolean combineUrl) {
		String cid = getCid();

		// The request token is a hash of the client id, the request time and a shared salt
		long rt = DateUtil.systemMillis();
		String str = cid + rt + "YOUR_TOKEN_SALT";
		String token = HashUtil.hash(str);

		if (combineUrl) {
			buffer.append("&");
		}

		buffer.append("cid").append("=").append(cid);
		buffer.append("&").append("uid").append("=").append(AppSettings.getInstance().getUserId());
		buffer.append("&").append("rt").append("=").append(rt);
		buffer.append("&").append("token").append("=").append(token);
		buffer.append("&").append("auth_token").append("=").append(AppSettings.getInstance().getUserToken());
		buffer.append("&").append("chn").append("=").append(getChannel());
		buffer.append("&").append("version").append("=").append(getVersionName());
		buffer.append("&").append("mod").append("=").append(StringUtils.urlEncode(DeviceInfo.getInstance().getModel(), "UTF-8"));
		buffer.append("&").append("dver").append("=").append(StringUtils.urlEncode(DeviceInfo.getInstance().getDeviceVersion(), "UTF-8"));
		return buffer;
	}

	/**
	 * Reads the channel from the application's meta-data. Any failure, including a missing
	 * meta-data bundle, is logged, and a null or empty result falls back to money_clip.
	 */
	public static String getChannel() {
		String channel = null;
		try {
			Context application = MoneyClipApplication.getInstance();
			// Objects.toString turns a missing entry into null and any non-string value into its
			// text.
			channel = Objects.toString(application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"), null);
		} catch (Exception e) {
			LogUtil.logException("UrlUtil", e);
		}

		if (channel == null || channel.length() == 0) {
			channel = "money_clip";
		}

		return channel;
	}

	/**
	 * Returns the versionName from the package info, or 1.0 when the package manager cannot find
	 * this package. Other exceptions are not caught here.
	 */
	public static String getVersionName() {
		String versionName;
		try {
			Context application = MoneyClipApplication.getInstance();
			PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("UrlUtil", e);
			versionName = "1.0";
		}
		return versionName;
	}
}
