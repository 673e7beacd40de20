/*
 * Keeps the app's saved settings in memory as one lazily created instance backed by the private
 * SharedPreferences file "app_perference". The constructor reads each key once into a field, with
 * a default. After that, getters return the field without touching storage, and each setter
 * assigns the field and then commits the same key through one of the put helpers. Every key string
 * appears twice, in the constructor and in the matching setter, so both must change together or a
 * saved value stops loading. The constructor is the only place that reads the file.
 */
package com.veltano.project.moneyclip.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.tool.RepeatInterval;
import com.veltano.project.moneyclip.tool.StringUtils;

public class AppSettings {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AppSettings instance = null;

	/**
	 * The handle that every put helper writes through. Each key has one stored type, and reading
	 * it back with a getter of another type throws ClassCastException.
	 */
	private SharedPreferences preferences = null;
	
	/**添加记录*/
	private boolean recordAdd;
	/**分类编辑*/
	private boolean categoryEdit;
	/**分类图标编辑*/
	private boolean categoryIconEdit;
	/**分类背景编辑*/
	private boolean categoryBgEdit;
	/**分类管理*/
	private boolean categoryManage;
	/**分类添加*/
	private boolean categoryManageAdd;
	/**更多*/
	private boolean recordMore;
	/**时间*/
	private boolean recordDate;
	/**提醒*/
	private boolean recordRemind;
	/**重复*/
	private boolean recordRepeat;
	/**附图*/
	private boolean recordRemarkPic;
	/**记录编辑*/
	private boolean recordEdit;
	/**记录删除*/
	private boolean recordDelete;
	/**记录确认*/
	private boolean recordConfirm;
	/**记录饼图*/
	private boolean recordPieChart;
	/**记录折线图*/
	private boolean recordPolyline;
	/**支出统计*/
	private boolean payoutBar;
	/**收支预警1*/
	private boolean earlyWarningBar1;
	/**收支预警2*/
	private boolean earlyWarningBar2;
	/**收支预警3*/
	private boolean earlyWarningBar3;

	
	/**
	 * Reads as 0 until setLastVersionCode is first called.
	 */
	private int lastVersionCode;
	private String clientId;
	
	/**
	 * The user fields load as null, and userValid loads as false, when nothing has been saved yet.
	 */
	private String userName;
	private String userToken;
	private String userId;
	private boolean userValid;
	private String userType;
	
	/**
	 * QQ访问令牌
	 */
	private String qqToken;
	/**
	 * QQ用户OPENID
	 */
	private String qqOpenId;
	/**
	 * QQ访问令牌过期时间
	 */
	private long qqExpiresIn;
	
	/**
	 * 新浪微博令牌
	 */
	private String sinaToken;
	/**
	 * 新浪微博令牌过期时间
	 */
	private String sinaExpiresIn;
	/**
	 * 新浪微博用户OpenID
	 */
	private String sinaOpenId;
	
	/**
	 * 同步提醒是否打开
	 */
	private boolean openSyncRemind;
	/**
	 * 同步提醒时间
	 */
	private long syncRemindTime;
	/**
	 * 同步提醒模式
	 */
	private int syncRemindType;
	
	//设置提醒是否打开
	private boolean openRemind;
	//设置提醒时间
	private String remindTime;
	//设置存钱是否打开
	private boolean openStockpile;
	//设置锁屏通知是否打开
	private boolean openShock;
	//设置过来的存钱金额
	private String stockpileMoney;
	//上一次存储分类信息的时间,时间类型
	private long lastUpdateInfoCateTime;
	
	//记录统计-->月支出(对应的年份)
	private int polylineSetYear;
	//记录统计-->月支出(对应的月份)
	private int polylineSetMonth;
	//更新默认分类名称提示
	private boolean updateCateNameTip;
	//显示农历
	private boolean showNongli;
	/**
	 * Defaults to false, unlike showNongli, which defaults to true.
	 */
	private boolean showSound;
	//服务器版本 
	private String serverVersion;
	//最新版本下载地址
	private String downloadUrl;
	//最后一次成功备份的时间
	private long lastBackupTime;
	//最近一次成功还原的时间
	private long lastRestoreTime;
	//发送错误日志
	private boolean plog;
	//每多少天提示用户发送错误日志
	private int plogDay;
	//用户最后一次反馈错误日志的日期
	private long lastUploadTime;
	
	private AppSettings() {
		// Requires MoneyClipApplication.getInstance() to already return the application when the
		// first getInstance call happens.
		preferences = MoneyClipApplication.getInstance().getSharedPreferences("app_perference", Context.MODE_PRIVATE);
		// On a fresh install all twenty toggle fields read true.
		recordAdd = preferences.getBoolean("record_add", true);
		categoryEdit = preferences.getBoolean("category_edit", true);
		categoryIconEdit = preferences.getBoolean("category_icon_edit", true);
		categoryBgEdit = preferences.getBoolean("category_bg_edit", true);
		categoryManage = preferences.getBoolean("category_manage", true);
		categoryManageAdd = preferences.getBoolean("category_manage_add", true);
		recordMore = preferences.getBoolean("record_more", true);
		recordDate = preferences.getBoolean("record_date", true);
		recordRemind = preferences.getBoolean("record_remind", true);
		recordRepeat= preferences.getBoolean("record_repeat", true);
		recordRemarkPic = preferences.getBoolean("record_remark_pic", true);
		recordEdit = preferences.getBoolean("record_edit", true);
		recordDelete = preferences.getBoolean("record_delete", true);
		recordConfirm = preferences.getBoolean("record_confirm", true);
		recordPieChart = preferences.getBoolean("record_piechart", true);
		recordPolyline = preferences.getBoolean("record_polyline", true);
		payoutBar = preferences.getBoolean("payout_bar", true);
		earlyWarningBar1 = preferences.getBoolean("earlywarning_bar1", true);
		earlyWarningBar2 = preferences.getBoolean("earlywarning_bar2", true);
		earlyWarningBar3 = preferences.getBoolean("earlywarning_bar3", true);
		lastVersionCode = preferences.getInt("last_version_code", 0);
		clientId = preferences.getString("client_id", null);
		
		userName = preferences.getString("user_name", null);
		userToken = preferences.getString("user_token", null);
		userId = preferences.getString("user_id", null);
		userValid = preferences.getBoolean("user_valid", false);
		userType = preferences.getString("user_type", null);
		
		qqToken = preferences.getString("qq_token", null);
		qqOpenId = preferences.getString("qq_open_id", null);
		qqExpiresIn = preferences.getLong("qq_expires_in", 0);
		
		sinaToken = preferences.getString("sina_token", null);
		// The Sina expiry is saved as a String with default "0", while the QQ expiry is a long
		// with default 0; changing either type needs a new key, or loading throws
		// ClassCastException.
		sinaExpiresIn = preferences.getString("sina_expires_in", "0");
		sinaOpenId = preferences.getString("sina_open_id", null);
		
		openSyncRemind = preferences.getBoolean("open_sync_remind", false);
		syncRemindTime = preferences.getLong("sync_remind_time", 0);
		// This default comes from RepeatInterval when the settings first load, so it follows that
		// class's option count rather than a fixed number.
		syncRemindType = preferences.getInt("sync_remind_type", RepeatInterval.getOptionCount());
		
		openRemind = preferences.getBoolean("open_remind", false);
		// The default is the tab-separated pair "9" and "0"; setRemindTime saves any string
		// without checking that shape.
		remindTime = preferences.getString("remind_time", "9\t0");
		
		openStockpile = preferences.getBoolean("open_stockpile", false);
		openShock = preferences.getBoolean("open_shock", false);
		stockpileMoney = preferences.getString("stockpile_money", null);
		
		lastUpdateInfoCateTime = preferences.getLong("last_update_infocate_time", 0);
		
		//年份和月份默认是-1
		polylineSetYear = preferences.getInt("polyline_set_year", -1);
		polylineSetMonth = preferences.getInt("polyline_set_month", -1);
		updateCateNameTip = preferences.getBoolean("update_catename_tip", true);
		
		showNongli = preferences.getBoolean("show_nongli", true);
		showSound = preferences.getBoolean("show_sound", false);
		
		// Unlike most strings here, serverVersion and downloadUrl default to an empty string
		// rather than null.
		serverVersion = preferences.getString("server_version", "");
		downloadUrl = preferences.getString("down_load_url", "");
		
		lastBackupTime = preferences.getLong("last_backup_time", 0);
		
		lastRestoreTime = preferences.getLong("last_restore_time", 0);
		
		// Error-log sending defaults to on, with a plogDay of 1.
		plog = preferences.getBoolean("plog", true);
		plogDay = preferences.getInt("plog_day", 1);
		lastUploadTime = preferences.getLong("last_upload_time", 0);
	}

	/**
	 * The first call builds the instance and reads every key from storage, so it does disk work on
	 * the calling thread.
	 */
	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		
		return instance;
	}
	
	/**
	 * commit writes synchronously and returns only after the write; its boolean result is ignored,
	 * so the field keeps the new value whatever the outcome.
	 */
	private void putInt(String key, int value) {
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private void putLong(String key, long value) {
		Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Under SharedPreferences rules, putting a null string removes the key, so the next load gives
	 * the constructor default: null for most fields, "" for serverVersion, "0" for sinaExpiresIn.
	 */
	private void putString(String key, String value) {
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private void putBoolean(String key, boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public String getUserType() {
		return userType;
	}

	
	public boolean isOpenSyncRemind() {
		return openSyncRemind;
	}

	public long getSyncRemindTime() {
		return syncRemindTime;
	}

	public int getSyncRemindType() {
		return syncRemindType;
	}
	
	/**
	 * A null or empty name is returned unchanged; "abc" with userType "qq" gives "abc(QQ)", and
	 * any type other than qq, weibo or weixin gets no suffix.
	 */
	public String getDisplayUserName() {
		if (StringUtils.isEmpty(userName)) return userName;
		
		if ("qq".equals(userType)) {
			return userName + "(QQ)";
		} else if ("weibo".equals(userType)) {
			return userName + "(微博)";
		} else if ("weixin".equals(userType)) {
			return userName + "(微信)";
		}
		
		return userName;
	}
	
	/**
	 * Each setter makes its own commit, so setting several values causes one disk write per call.
	 */
	public void setLastVersionCode(int lastVersionCode) {
		this.lastVersionCode = lastVersionCode;
		putInt("last_version_code", lastVersionCode);
	}

	/**
	 * Saved as a long; the value is stored exactly as passed, with no conversion.
	 */
	public void setQqExpiresIn(long qqExpiresIn) {
		this.qqExpiresIn = qqExpiresIn;
		putLong("qq_expires_in", qqExpiresIn);
	}

	/**
	 * Passing null removes "client_id", and the next load reads null again.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
		putString("client_id", clientId);
	}

	public void setRecordAdd(boolean recordAdd) {
		this.recordAdd = recordAdd;
		putBoolean("record_add", recordAdd);
	}

	public boolean isRecordAdd() {
		return recordAdd;
	}
	
	/**
	 * Sets every toggle field to false except recordRemarkPic, which keeps its value; each of the
	 * nineteen setters commits on its own.
	 */
	public void disableSwitches() {
		setRecordAdd(false);
		setCategoryEdit(false);
		setCategoryIconEdit(false);
		setCategoryBgEdit(false);
		setCategoryManage(false);
		setCategoryManageAdd(false);
		setRecordMore(false);
		setRecordDate(false);
		setRecordRemind(false);
		setRecordRepeat(false);
		setRecordEdit(false);
		setRecordDelete(false);
		setRecordConfirm(false);
		setRecordPieChart(false);
		setRecordPolyline(false);
		setPayoutBar(false);
		setEarlyWarningBar1(false);
		setEarlyWarningBar2(false);
		setEarlyWarningBar3(false);
	}
	

	/**
	 * The year and month are saved under separate keys, so callers that change both make two
	 * commits.
	 */
	public void setPolylineSetYear(int polylineSetYear) {
		this.polylineSetYear = polylineSetYear;
		putInt("polyline_set_year", polylineSetYear);
	}

	/**
	 * Saved as a long, exactly as passed.
	 */
	public void setLastBackupTime(long lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
		putLong("last_backup_time", lastBackupTime);
	}

	/**
	 * A null name removes the key, and getDisplayUserName then returns null.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		putString("user_name", userName);
	}

	public void setCategoryEdit(boolean categoryEdit) {
		this.categoryEdit = categoryEdit;
		putBoolean("category_edit", categoryEdit);
	}

	public void setPolylineSetMonth(int polylineSetMonth) {
		this.polylineSetMonth = polylineSetMonth;
		putInt("polyline_set_month", polylineSetMonth);
	}

	/**
	 * Saved as a long, exactly as passed.
	 */
	public void setLastUploadTime(long lastUploadTime) {
		this.lastUploadTime = lastUploadTime;
		putLong("last_upload_time", lastUploadTime);
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
		putString("user_token", userToken);
	}

	public void setCategoryIconEdit(boolean categoryIconEdit) {
		this.categoryIconEdit = categoryIconEdit;
		putBoolean("category_icon_edit", categoryIconEdit);
	}

	public boolean isCategoryEdit() {
		return categoryEdit;
	}

	/**
	 * Any int is accepted and saved as is, including zero or negative values.
	 */
	public void setPlogDay(int plogDay) {
		this.plogDay = plogDay;
		putInt("plog_day", plogDay);
	}

	/**
	 * Saved as a long, exactly as passed; the sync remind type and its on/off flag are saved by
	 * their own setters.
	 */
	public void setSyncRemindTime(long syncRemindTime) {
		this.syncRemindTime = syncRemindTime;
		putLong("sync_remind_time", syncRemindTime);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		putString("user_id", userId);
	}

	public void setCategoryBgEdit(boolean categoryBgEdit) {
		this.categoryBgEdit = categoryBgEdit;
		putBoolean("category_bg_edit", categoryBgEdit);
	}

	public boolean isCategoryIconEdit() {
		return categoryIconEdit;
	}

	/**
	 * Once saved, this value replaces the RepeatInterval default on later loads.
	 */
	public void setSyncRemindType(int syncRemindType) {
		this.syncRemindType = syncRemindType;
		putInt("sync_remind_type", syncRemindType);
	}

	public void setUserType(String userType) {
		this.userType = userType;
		putString("user_type", userType);
	}

	public void setCategoryManage(boolean categoryManage) {
		this.categoryManage = categoryManage;
		putBoolean("category_manage", categoryManage);
	}

	public boolean isCategoryBgEdit() {
		return categoryBgEdit;
	}

	/**
	 * Passing null removes the key, and the next load reads the "9\t0" default.
	 */
	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
		putString("remind_time", remindTime);
	}

	public void setCategoryManageAdd(boolean categoryManageAdd) {
		this.categoryManageAdd = categoryManageAdd;
		putBoolean("category_manage_add", categoryManageAdd);
	}

	public void setStockpileMoney(String stockpileMoney) {
		this.stockpileMoney = stockpileMoney;
		putString("stockpile_money", stockpileMoney);
	}

	public void setRecordMore(boolean recordMore) {
		this.recordMore = recordMore;
		putBoolean("record_more", recordMore);
	}

	public boolean isCategoryManageAdd() {
		return categoryManageAdd;
	}

	public void setQqToken(String qqToken) {
		this.qqToken = qqToken;
		putString("qq_token", qqToken);
	}

	public void setRecordDate(boolean recordDate) {
		this.recordDate = recordDate;
		putBoolean("record_date", recordDate);
	}

	public boolean isRecordMore() {
		return recordMore;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
		putString("qq_open_id", qqOpenId);
	}

	public void setRecordRemind(boolean recordRemind) {
		this.recordRemind = recordRemind;
		putBoolean("record_remind", recordRemind);
	}

	public boolean isRecordDate() {
		return recordDate;
	}

	public void setSinaToken(String sinaToken) {
		this.sinaToken = sinaToken;
		putString("sina_token", sinaToken);
	}

	public void setRecordRepeat(boolean recordRepeat) {
		this.recordRepeat = recordRepeat;
		putBoolean("record_repeat", recordRepeat);
	}

	public boolean isRecordRemind() {
		return recordRemind;
	}

	/**
	 * Kept as a String, unlike setQqExpiresIn, which takes a long.
	 */
	public void setSinaExpiresIn(String sinaExpiresIn) {
		this.sinaExpiresIn = sinaExpiresIn;
		putString("sina_expires_in", sinaExpiresIn);
	}

	public void setRecordRemarkPic(boolean recordRemarkPic) {
		this.recordRemarkPic = recordRemarkPic;
		putBoolean("record_remark_pic", recordRemarkPic);
	}

	public boolean isRecordRepeat() {
		return recordRepeat;
	}

	public void setSinaOpenId(String sinaOpenId) {
		this.sinaOpenId = sinaOpenId;
		putString("sina_open_id", sinaOpenId);
	}

	public void setRecordEdit(boolean recordEdit) {
		this.recordEdit = recordEdit;
		putBoolean("record_edit", recordEdit);
	}

	public boolean isRecordRemarkPic() {
		return recordRemarkPic;
	}

	/**
	 * Passing null removes the key, and the next load reads "" rather than null.
	 */
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
		putString("server_version", serverVersion);
	}

	public void setRecordDelete(boolean recordDelete) {
		this.recordDelete = recordDelete;
		putBoolean("record_delete", recordDelete);
	}

	public boolean isRecordEdit() {
		return recordEdit;
	}

	/**
	 * Saved under "down_load_url", the same spelling the constructor reads.
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
		putString("down_load_url", downloadUrl);
	}

	public void setRecordConfirm(boolean recordConfirm) {
		this.recordConfirm = recordConfirm;
		putBoolean("record_confirm", recordConfirm);
	}

	public boolean isRecordDelete() {
		return recordDelete;
	}

	public void setRecordPieChart(boolean recordPieChart) {
		this.recordPieChart = recordPieChart;
		putBoolean("record_piechart", recordPieChart);
	}

	public boolean isRecordConfirm() {
		return recordConfirm;
	}

	public void setRecordPolyline(boolean recordPolyline) {
		this.recordPolyline = recordPolyline;
		putBoolean("record_polyline", recordPolyline);
	}

	public boolean isRecordPieChart() {
		return recordPieChart;
	}

	public void setPayoutBar(boolean payoutBar) {
		this.payoutBar = payoutBar;
		putBoolean("payout_bar", payoutBar);
	}

	public boolean isRecordPolyline() {
		return recordPolyline;
	}

	public void setEarlyWarningBar1(boolean earlyWarningBar1) {
		this.earlyWarningBar1 = earlyWarningBar1;
		putBoolean("earlywarning_bar1", earlyWarningBar1);
	}

	public boolean isPayoutBar() {
		return payoutBar;
	}

	public void setEarlyWarningBar2(boolean earlyWarningBar2) {
		this.earlyWarningBar2 = earlyWarningBar2;
		putBoolean("earlywarning_bar2", earlyWarningBar2);
	}

	public boolean isEarlyWarningBar1() {
		return earlyWarningBar1;
	}

	public void setEarlyWarningBar3(boolean earlyWarningBar3) {
		this.earlyWarningBar3 = earlyWarningBar3;
		putBoolean("earlywarning_bar3", earlyWarningBar3);
	}

	public boolean isEarlyWarningBar2() {
		return earlyWarningBar2;
	}

	//是否登陆成功的标志
	public void setUserValid(boolean userValid) {
		// Defaults to false when the key is absent.
		this.userValid = userValid;
		putBoolean("user_valid", userValid);
	}

	public boolean isEarlyWarningBar3() {
		return earlyWarningBar3;
	}

	/**
	 * Returns the value cached at load time or from the last setLastVersionCode call in this
	 * process.
	 */
	public int getLastVersionCode() {
		return lastVersionCode;
	}

	public void setOpenRemind(boolean openRemind) {
		this.openRemind = openRemind;
		putBoolean("open_remind", openRemind);
	}

	public String getClientId() {
		return clientId;
	}

	public void setOpenStockpile(boolean openStockpile) {
		this.openStockpile = openStockpile;
		putBoolean("open_stockpile", openStockpile);
	}

	public String getUserName() {
		return userName;
	}

	public void setOpenShock(boolean openShock) {
		this.openShock = openShock;
		putBoolean("open_shock", openShock);
	}

	public String getUserToken() {
		return userToken;
	}
	
	/**
	 * The key is "update_catename_tip", and it defaults to true.
	 */
	public void setUpdateCateNameTip(boolean updateCateNameTip) {
		this.updateCateNameTip = updateCateNameTip;
		putBoolean("update_catename_tip", updateCateNameTip);
	}

	public String getUserId() {
		return userId;
	}

	
	public void setShowNongli(boolean showNongli) {
		this.showNongli = showNongli;
		putBoolean("show_nongli", showNongli);
	}

	public void setShowSound(boolean showSound) {
		this.showSound = showSound;
		putBoolean("show_sound", showSound);
	}

	public void setPlog(boolean plog) {
		this.plog = plog;
		putBoolean("plog", plog);
	}
	
	public boolean isOpenRemind() {
		return openRemind;
	}
	
	public String getRemindTime() {
		return remindTime;
	}
	
	public void setOpenSyncRemind(boolean openSyncRemind) {
		this.openSyncRemind = openSyncRemind;
		putBoolean("open_sync_remind", openSyncRemind);
	}
	
	public boolean isOpenStockpile() {
		return openStockpile;
	}
	
	public boolean isOpenShock() {
		return openShock;
	}
	
	public String getStockpileMoney() {
		return stockpileMoney;
	}
	
	public String getSinaToken() {
		return sinaToken;
	}
	
	/**
	 * Returns the stored string, which is "0" when nothing has been saved.
	 */
	public String getSinaExpiresIn() {
		return sinaExpiresIn;
	}
	
	public String getSinaOpenId() {
		return sinaOpenId;
	}

	/**
	 * Returns 0 until setLastUpdateInfoCateTime has saved a time.
	 */
	public long getLastUpdateInfoCateTime() {
		return lastUpdateInfoCateTime;
	}

	public void setLastUpdateInfoCateTime(long lastUpdateInfoCateTime) {
		this.lastUpdateInfoCateTime = lastUpdateInfoCateTime;
		putLong("last_update_infocate_time", lastUpdateInfoCateTime);
	}

	
	public int getPolylineSetYear() {
		return polylineSetYear;
	}
	
	public int getPolylineSetMonth() {
		return polylineSetMonth;
	}

	public boolean isUpdateCateNameTip() {
		return updateCateNameTip;
	}
	
	public boolean isShowNongli() {
		return showNongli;
	}

	public boolean isShowSound() {
		return showSound;
	}

	/**
	 * Returns "" rather than null when no version has been saved.
	 */
	public String getServerVersion() {
		return serverVersion;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Returns 0 until setLastBackupTime has been called.
	 */
	public long getLastBackupTime() {
		return lastBackupTime;
	}

	
	public boolean isPlog() {
		return plog;
	}
	/**
	 * Returns 1 when nothing has been saved.
	 */
	public int getPlogDay() {
		return plogDay;
	}
	/**
	 * Returns 0 until setLastUploadTime has been called.
	 */
	public long getLastUploadTime() {
		return lastUploadTime;
	}
	
}
