/*
 * Runs the app's network and storage tasks, most of them taking a TaskResult and returning it with
 * success, errorMessage and payload filled in only when the step worked. Account calls send a
 * request through HttpHelper, parse the reply with DataParser and, on login, copy the result into
 * AppSettings. Backup sync goes two ways: uploadArchive serialises the ledger with
 * buildArchiveJson and the build*Array helpers, and pullArchive hands the server reply to
 * applyArchive, which parses it with the parse* helpers and replaces the local data. The JSON keys
 * written by each builder match the keys read back by the parser of the same kind.
 */
package com.veltano.project.moneyclip.data;

import android.text.TextUtils;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.comparators.TransactionComparator;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.parser.DataParser;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Budget;
import com.veltano.project.moneyclip.model.Category;
import com.veltano.project.moneyclip.model.Choice;
import com.veltano.project.moneyclip.model.Preference;
import com.veltano.project.moneyclip.model.Reminder;
import com.veltano.project.moneyclip.model.Statistics;
import com.veltano.project.moneyclip.model.Switch;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.DownloadManager;
import com.veltano.project.moneyclip.tool.EmailUtils;
import com.veltano.project.moneyclip.tool.ImageTaskManager;
import com.veltano.project.moneyclip.tool.JsonParserUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.UrlUtil;
import com.veltano.project.moneyclip.wxapi.WxAuthUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 业务处理
 */
public class DataBusiness {
	
	/**
	 * Sets success only when the version reply parses into a non-null object. Otherwise the
	 * TaskResult comes back unchanged. The caller's ignoreErrors flag is passed straight to the
	 * request.
	 */
	public static TaskResult checkUpdate(TaskResult arg){
		String retData = HttpHelper.request(UrlUtil.getVersionsUrl(), arg.ignoreErrors, false);
		Category uif = DataParser.parseUpdateInfo(retData);
		if (uif != null
				) {
			arg.success = true;
			arg.errorMessage = "ok";
			arg.payload = uif;
		}
		return arg;
	}
	
	/**
	 * 
	 * 获取即将到来的周期重复事件
	 */
	public static List loadUpcomingRepeats(String startDate, int remindHour){
		// Reminders from the database and repeat records from DataCache are merged for the same
		// user, start date and hour.
		String uuid = MoneyClipApplication.getInstance().getDefaultValue();
		List list = LedgerDao.listUpcomingReminders(uuid, startDate, remindHour);
		
		DataCache dc = DataCache.getInstance();
		// The cache is filled on first use so that getRecordsForWeek does not read an empty cache.
		if(dc.isNotLoaded()){
			dc.loadAll();
		}
		List rs = dc.getRecordsForWeek(uuid, startDate, remindHour);
		// When both sources have rows, the cache rows are appended to the DAO list. When only the
		// cache has rows, they are used alone. When the cache has none, the DAO list is returned
		// as it came, which may be empty or null.
		if(!StringUtils.isEmpty(rs)){
			if(!StringUtils.isEmpty(list)){
				list.addAll(rs);
				rs = list;
			}
		}else{
			rs = list;
		}

		// Only a non-empty result is sorted, so a null list is never handed to Collections.sort.
		if(!StringUtils.isEmpty(rs)){
			Collections.sort(rs, new TransactionComparator(true, 2));
		}
		return rs;
	}
	
	/**
	 * 将备份数据写入本地数据库中
	 * @param data
	 * @return -1 格式异常；0 笔记为空；1 完成
	 */
	private static int applyArchive(String data){
		// The reply is unwrapped in two layers. The outer object must have status "succ", and its
		// "data" field is itself a JSON string that is parsed a second time. A bad outer layer
		// gives -1, and a missing or unparsable inner layer gives 0.
		if(StringUtils.isEmpty(data)){
			return -1;
		}else{
			JSONObject all = JsonParserUtil.parseObject(data);
			if(all == null){
				return -1;
			}else{
				if(!"succ".equals(JsonParserUtil.getString(all, "status"))){
					return -1;
				}else{
					data = JsonParserUtil.getString(all, "data");
					if(data == null){
						return 0;
					}else{
						JSONObject obj = JsonParserUtil.parseObject(data);
						if(null == obj){
							return 0;
						}else{
							// created_at is read from the outer object, not the inner one, and is
							// stored multiplied by 1000, so 5 becomes 5000. A value of zero or
							// less leaves the stored backup time untouched.
							long createdAt = JsonParserUtil.getLong(all, "created_at");
							if(createdAt > 0){
								AppSettings.getInstance().setLastBackupTime(createdAt * 1000);
							}
							JSONArray ja = JsonParserUtil.getJSONArray(obj, "cate");
							// A section that is absent, empty or fails to parse reaches
							// replaceAllData as null rather than as an empty list.
							List categories = parseCategories(ja);
							List records = null;
							ja = JsonParserUtil.getJSONArray(obj, "record_common");
							records = parseCommonRecords(ja);
							List repeats = null;
							ja = JsonParserUtil.getJSONArray(obj, "record_repeat");
							repeats = parseRepeatRecords(ja);
							List confirms = null;
							ja = JsonParserUtil.getJSONArray(obj, "record_confirm");
							confirms = parseConfirmRecords(ja);
							LedgerDao.replaceAllData(categories, records, repeats, confirms);
							
							// "1" turns the option on and any other non-empty value turns it off.
							// A missing or empty flag keeps the current setting.
							String flag = JsonParserUtil.getString(obj, "open_stockpile");
							if(!StringUtils.isEmpty(flag)){
								if("1".equals(flag)){
									AppSettings.getInstance().setOpenStockpile(true);
								}else{
									AppSettings.getInstance().setOpenStockpile(false);
								}
							}
							
							flag = JsonParserUtil.getString(obj, "open_shock");
							if(!StringUtils.isEmpty(flag)){
								if("1".equals(flag)){
									AppSettings.getInstance().setOpenShock(true);
								}else{
									AppSettings.getInstance().setOpenShock(false);
								}
							}
							
							flag = JsonParserUtil.getString(obj, "stockpile_money");
							// The stockpile amount is stored only when it passes one of the two
							// numeric checks. Otherwise the old amount stays.
							if(EmailUtils.isValidAmount(flag) || EmailUtils.isNumeric(flag)){
								AppSettings.getInstance().setStockpileMoney(flag);
							}
							// 下载完云端的图片
							waitForImageSync();
							
							return 1;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the keys that buildCategoryArray writes, with each key set into the same Bill property
	 * it is read from there, plus "localid", which goes into the sort index. Entries failing
	 * isComplete are skipped. An exception on any entry drops the whole list to null, including
	 * entries already parsed.
	 */
	private static List parseCategories(JSONArray ja){
		List rs = null;
		if(JsonParserUtil.isNotEmpty(ja)){
			try {
				rs = new ArrayList();
				JSONObject jo;
				Bill obj;
				for(int i = 0; i < ja.length(); i++){
					jo = ja.getJSONObject(i);
					obj = new Bill();
					obj.setId(JsonParserUtil.getString(jo, "cid"));
					obj.setName(JsonParserUtil.getString(jo, "uid"));
					obj.setCode(JsonParserUtil.getString(jo, "pid"));
					obj.setType(JsonParserUtil.getInt(jo, "type"));
					obj.setCategoryId(JsonParserUtil.getString(jo, "cateName"));
					
					obj.setAccountId(JsonParserUtil.getString(jo, "iconName"));
					obj.setTargetId(JsonParserUtil.getString(jo, "iconBg"));
					obj.setCreateTime(JsonParserUtil.getLong(jo, "createTime"));
					obj.setUpdateTime(JsonParserUtil.getLong(jo, "modifyTime"));
					obj.setSyncTime(JsonParserUtil.getLong(jo, "lastUserTime"));
					
					obj.setVersion(JsonParserUtil.getInt(jo, "state"));
					obj.setState(JsonParserUtil.getInt(jo, "special"));
					obj.setRepeat(JsonParserUtil.getInt(jo, "sortid"));
					obj.setSortIndex(JsonParserUtil.getInt(jo, "localid"));
					if(obj.isComplete()){
						rs.add(obj);
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
		}
		return rs;
	}
	
	/**
	 * Mirrors buildCommonRecordArray key for key. An empty or missing array gives null, incomplete
	 * rows are dropped, and any exception discards the whole list.
	 */
	private static List parseCommonRecords(JSONArray ja){
		List rs = null;
		if(JsonParserUtil.isNotEmpty(ja)){
			try {
				rs = new ArrayList();
				JSONObject jo;
				Transaction obj;
				for(int i = 0; i < ja.length(); i++){
					jo = ja.getJSONObject(i);
					obj = new Transaction();
					obj.setAccountId(JsonParserUtil.getString(jo, "rid"));
					obj.setCategoryId(JsonParserUtil.getString(jo, "uid"));
					obj.setToAccountId(JsonParserUtil.getString(jo, "cid"));
					obj.setType(JsonParserUtil.getInt(jo, "recordType"));
					obj.setAmount(JsonParserUtil.getDouble(jo, "money"));
					obj.setNote(JsonParserUtil.getString(jo, "crtDate"));
					obj.setYearMonth(JsonParserUtil.getString(jo, "remindDay"));
					obj.setRemark(JsonParserUtil.getString(jo, "remarks"));
					obj.setCreateTime(JsonParserUtil.getLong(jo, "crtTime"));
					obj.setUpdateTime(JsonParserUtil.getLong(jo, "modifyTime"));
					obj.setSortOrder(JsonParserUtil.getInt(jo, "state"));
					obj.setTags(JsonParserUtil.getString(jo, "picture"));
					if(obj.isComplete()){
						rs.add(obj);
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
		}
		return rs;
	}
	
	/**
	 * Same layout as the common records plus the four repeat keys written by
	 * buildRepeatRecordArray. "beginDate" goes into setRepeatEnd and "endDate" into setServerId,
	 * matching the builder. Failure rules are the same as in the other parsers.
	 */
	private static List parseRepeatRecords(JSONArray ja){
		List rs = null;
		if(JsonParserUtil.isNotEmpty(ja)){
			try {
				rs = new ArrayList();
				JSONObject jo;
				Transaction obj;
				for(int i = 0; i < ja.length(); i++){
					jo = ja.getJSONObject(i);
					obj = new Transaction();
					obj.setAccountId(JsonParserUtil.getString(jo, "rid"));
					obj.setCategoryId(JsonParserUtil.getString(jo, "uid"));
					obj.setToAccountId(JsonParserUtil.getString(jo, "cid"));
					obj.setType(JsonParserUtil.getInt(jo, "recordType"));
					obj.setAmount(JsonParserUtil.getDouble(jo, "money"));
					obj.setNote(JsonParserUtil.getString(jo, "crtDate"));
					obj.setYearMonth(JsonParserUtil.getString(jo, "remindDay"));
					obj.setRemark(JsonParserUtil.getString(jo, "remarks"));
					obj.setCreateTime(JsonParserUtil.getLong(jo, "crtTime"));
					obj.setUpdateTime(JsonParserUtil.getLong(jo, "modifyTime"));
					obj.setSortOrder(JsonParserUtil.getInt(jo, "state"));
					obj.setRepeatType(JsonParserUtil.getInt(jo, "repeatType"));
					obj.setRepeatInterval(JsonParserUtil.getInt(jo, "repeatCount"));
					obj.setRepeatEnd(JsonParserUtil.getString(jo, "beginDate"));
					obj.setServerId(JsonParserUtil.getString(jo, "endDate"));
					obj.setTags(JsonParserUtil.getString(jo, "picture"));
					if(obj.isComplete()){
						rs.add(obj);
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
		}
		return rs;
	}
	
	/**
	 * Uses the five keys written by buildConfirmRecordArray. Rows are kept only when isValid
	 * passes, and an exception nulls the entire list.
	 */
	private static List parseConfirmRecords(JSONArray ja){
		List rs = null;
		if(JsonParserUtil.isNotEmpty(ja)){
			try {
				rs = new ArrayList();
				JSONObject jo;
				Budget obj;
				for(int i = 0; i < ja.length(); i++){
					jo = ja.getJSONObject(i);
					obj = new Budget();
					obj.setStartDate(JsonParserUtil.getString(jo, "rid"));
					obj.setEndDate(JsonParserUtil.getString(jo, "uid"));
					obj.setName(JsonParserUtil.getString(jo, "crtDate"));
					obj.setAmount(JsonParserUtil.getLong(jo, "modifyTime"));
					obj.setPeriodType(JsonParserUtil.getInt(jo, "state"));
					if(obj.isValid()){
						rs.add(obj);
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
		}
		return rs;
	}
	
	/**
	 * 下载本地记录引用的全部图片，并等待完成
	 */
	private static void waitForImageSync(){
		// The DAO returns one comma-joined string of picture names, split here into the list
		// handed to the download manager.
		List pics = StringUtils.split(LedgerDao.getAllPictures(MoneyClipApplication.getInstance().getDefaultValue()), ",");
		DownloadManager dm = DownloadManager.getInstance();
		// The wait happens only when start reports that it began. The thread then polls every 500
		// ms with no time limit, and an interrupted sleep is printed and the loop continues.
		if(dm.start(pics)){
			while(!dm.isStopped()){
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 查询本地尚未上传到服务器的图片，上传之
	 */
	private static void waitForUpload(){
		// Asks the server which local pictures it lacks, then blocks, polling every 500 ms, until
		// the upload manager reports it is finished.
		List pics = findMissingImages();
		ImageTaskManager itm = ImageTaskManager.getInstance();
		if(itm.start(pics)){
			while(!itm.isFinished()){
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取客户端ID
	 * @return
	 */
	public synchronized static boolean ensureClientId(){
		// Because the method is synchronized, concurrent callers cannot both see an empty id and
		// both fetch one. It returns true at once when an id is already stored, and returns false
		// only when the fetch yields no id, leaving the setting empty.
		String retData;
		if(StringUtils.isEmpty(AppSettings.getInstance().getClientId())){
			String url = UrlUtil.getClientIdUrl();
			retData = HttpHelper.request(url, false, false);
			String cid = DataParser.parseCid(retData);
			if(!StringUtils.isEmpty(cid)){
				AppSettings.getInstance().setClientId(cid);
			}else{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null when the user has no pictures or the server answers with an empty array.
	 * Otherwise it returns the names the server lists.
	 */
	private static List findMissingImages(){
		String uid = MoneyClipApplication.getInstance().getDefaultValue();
		String ss = LedgerDao.getAllPictures(uid);
		if(StringUtils.isEmpty(ss)){
			return null;
		}else{
			String url = UrlUtil.getApiUrl() + "/note_img/not_exist?";
			StringBuffer params = new StringBuffer("files="+ss);
			params = UrlUtil.appendCommonParams(params, true);
			// The whole comma-joined string is sent as the files parameter, with the common
			// parameters appended in their true variant.
			String retData = HttpHelper.request(url, params.toString(), false);
			if(!StringUtils.isEmpty(retData)){
				JSONArray arr = JsonParserUtil.parseArray(retData);
				if(arr != null){
					if(arr.length() == 0){
						return null;
					}else{
						List rs = new ArrayList();
						for(int i = 0; i < arr.length(); i++){
							try {
								// An element that cannot be read as a string is printed and
								// skipped, and the rest are still collected.
								rs.add(arr.getString(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						return rs;
					}
				}
			}
			// 网络异常或是格式错误时返回所有图片的信息
			return StringUtils.split(ss, ",");
		}
	}
	
	/**
	 * The request carries only the common parameters in their false variant. A null or malformed
	 * reply reaches applyArchive and becomes -1, so the return codes are those of applyArchive.
	 */
	private static int pullArchive(String token){
		String url = UrlUtil.getApiUrl() + "/infos/archive_get?";
		StringBuffer params = new StringBuffer();
		params = UrlUtil.appendCommonParams(params, false);
		String rss = HttpHelper.request(url, params.toString(), false);
		return applyArchive(rss);
	}
	
	/**
	 * The object is created only when at least one of the four arrays has entries, so a user with
	 * no data gets null and the three settings are never sent on their own.
	 */
	private static String buildArchiveJson(String accountId){
		String rs = null;
		try {
			JSONArray ja;
			JSONObject jo = null;
			ja = buildCategoryArray(accountId);
			if(JsonParserUtil.isNotEmpty(ja)){
				if(jo == null)
					jo = new JSONObject();
				jo.put("cate", ja);
			}
			ja = buildCommonRecordArray(accountId);
			if(JsonParserUtil.isNotEmpty(ja)){
				if(jo == null)
					jo = new JSONObject();
				jo.put("record_common", ja);
			}
			ja = buildRepeatRecordArray(accountId);
			if(JsonParserUtil.isNotEmpty(ja)){
				if(jo == null)
					jo = new JSONObject();
				jo.put("record_repeat", ja);
			}
			ja = buildConfirmRecordArray(accountId);
			if(JsonParserUtil.isNotEmpty(ja)){
				if(jo == null)
					jo = new JSONObject();
				jo.put("record_confirm", ja);
			}
			if(jo != null){
				jo.put("open_stockpile", AppSettings.getInstance().isOpenStockpile()?"1":"0");
				jo.put("open_shock", AppSettings.getInstance().isOpenShock()?"1":"0");
				String count = AppSettings.getInstance().getStockpileMoney();
				// An unset stockpile amount is sent as "0" so that the key is always present
				// alongside the two flags.
				if(StringUtils.isEmpty(count)){
					count = "0";
				}
				jo.put("stockpile_money", count);
				rs = jo.toString();
			}
		} catch (Exception e) {
			// Any exception while building returns null, which callers treat the same as having
			// nothing to send.
			LogUtil.logException("DataBusiness", e);
			rs = null;
		}
		return rs;
	}
	
	/**
	 * 创建分类备份数据数组
	 * @return
	 */
	private static JSONArray buildCategoryArray(String accountId){
		// Returns null when the user has no categories or serialisation throws, and
		// buildArchiveJson then leaves the "cate" key out.
		List bills = LedgerDao.listCategoriesByUser(accountId);
		if(StringUtils.isEmpty(bills)){
			return null;
		}else{
			JSONArray rs = null;
			try {
				rs = new JSONArray();
				Bill bill;
				JSONObject jo;
				for(int i = 0; i < bills.size(); i++){
					bill = (Bill)bills.get(i);
					jo = new JSONObject();
					jo.put("cid", bill.getId());
					jo.put("uid", bill.getName());
					jo.put("pid", bill.getCode());
					jo.put("type", bill.getType());
					jo.put("cateName", bill.getCategoryId());
					
					jo.put("iconName", bill.getAccountId());
					jo.put("iconBg", bill.getTargetId());
					jo.put("createTime", bill.getCreateTime());
					jo.put("modifyTime", bill.getUpdateTime());
					jo.put("lastUserTime", bill.getSyncTime());
					
					jo.put("state", bill.getVersion());
					jo.put("special", bill.getState());
					jo.put("sortid", bill.getRepeat());
					rs.put(jo);
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
			return rs;
		}
	}
	
	/**
	 * 创建常用记录备份数据数组
	 * @return
	 */
	private static JSONArray buildCommonRecordArray(String accountId){
		// Each Transaction becomes one object whose keys are read back by parseCommonRecords. A
		// list that is empty or fails to serialise gives null.
		List trans = LedgerDao.listRecordsByUser(accountId);
		if(StringUtils.isEmpty(trans)){
			return null;
		}else{
			JSONArray rs = null;
			try {
				rs = new JSONArray();
				Transaction obj;
				JSONObject jo;
				for(int i = 0; i < trans.size(); i++){
					obj = (Transaction)trans.get(i);
					jo = new JSONObject();
					jo.put("rid", obj.getAccountId());
					jo.put("uid", obj.getCategoryId());
					jo.put("cid", obj.getToAccountId());
					jo.put("recordType", obj.getType());
					jo.put("money", obj.getAmount());
					jo.put("crtDate", obj.getNote());
					jo.put("remindDay", obj.getYearMonth());
					jo.put("remarks", obj.getRemark());
					jo.put("crtTime", obj.getCreateTime());
					jo.put("modifyTime", obj.getUpdateTime());
					jo.put("state", obj.getSortOrder());
					jo.put("picture", obj.getTags());
					rs.put(jo);
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
			return rs;
		}
	}
	
	/**
	 * 创建周期重复记录备份数据数组
	 * @return
	 */
	private static JSONArray buildRepeatRecordArray(String accountId){
		// Writes the common record keys plus repeatType, repeatCount, beginDate and endDate. These
		// are the keys parseRepeatRecords expects.
		List trans = LedgerDao.listRepeatRecordsByUser(accountId);
		if(StringUtils.isEmpty(trans)){
			return null;
		}else{
			JSONArray rs = null;
			try {
				rs = new JSONArray();
				Transaction obj;
				JSONObject jo;
				for(int i = 0; i < trans.size(); i++){
					obj = (Transaction)trans.get(i);
					jo = new JSONObject();
					jo.put("rid", obj.getAccountId());
					jo.put("uid", obj.getCategoryId());
					jo.put("cid", obj.getToAccountId());
					jo.put("recordType", obj.getType());
					jo.put("money", obj.getAmount());
					jo.put("crtDate", obj.getNote());
					jo.put("remindDay", obj.getYearMonth());
					jo.put("remarks", obj.getRemark());
					jo.put("crtTime", obj.getCreateTime());
					jo.put("modifyTime", obj.getUpdateTime());
					jo.put("state", obj.getSortOrder());
					jo.put("repeatType", obj.getRepeatType());
					jo.put("repeatCount", obj.getRepeatInterval());
					jo.put("beginDate", obj.getRepeatEnd());
					jo.put("endDate", obj.getServerId());
					jo.put("picture", obj.getTags());
					rs.put(jo);
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
			return rs;
		}
	}
	
	/**
	 * 创建预算备份数据数组
	 * @return
	 */
	private static JSONArray buildConfirmRecordArray(String accountId){
		// Serialises the user's repeat confirmations as Budget objects under the five keys
		// parseConfirmRecords reads.
		List budgets = LedgerDao.listRepeatConfirmsByUser(accountId);
		if(StringUtils.isEmpty(budgets)){
			return null;
		}else{
			JSONArray rs = null;
			try {
				rs = new JSONArray();
				Budget obj;
				JSONObject jo;
				for(int i = 0; i < budgets.size(); i++){
					obj = (Budget)budgets.get(i);
					jo = new JSONObject();
					jo.put("rid", obj.getStartDate());
					jo.put("uid", obj.getEndDate());
					jo.put("crtDate", obj.getName());
					jo.put("modifyTime", obj.getAmount());
					jo.put("state", obj.getPeriodType());
					rs.put(jo);
				}
			} catch (Exception e) {
				LogUtil.logException("DataBusiness", e);
				rs = null;
			}
			return rs;
		}
	}
	
	public static TaskResult wechatLogin(TaskResult tr){
		// Expects args[0] to be the local id and args[1] to be the code. The code is exchanged for
		// a pair whose element 0 is an access token and element 1 an open id, and the pair is used
		// to fetch a nickname.
		if(tr.args != null && tr.args.length >= 2){
			String uuid = (String) tr.args[0];
			String appCode = (String) tr.args[1];
			String[] res = WxAuthUtil.parseCode(appCode);
			if(res != null && res.length >= 2){
				String accessToken = res[0];
				String openId = res[1];
				String nick = WxAuthUtil.requestNickname(accessToken, openId);
				if(!TextUtils.isEmpty(nick)){
					// The args are rewritten so that loginByNick reads the open id as its second
					// argument and the nickname as its third. Any earlier failure returns tr
					// untouched, with success still false.
					tr.args = new String[]{uuid, openId, nick, appCode}; 
					tr = loginByNick(tr);
				}
			}
		}
		return tr;
	}
	
	/**
	 * 
	 * 用于第三方登陆
	 * @param arg
	 * @return
	 */
	public static TaskResult loginByNick(TaskResult arg){
		// Success is set whenever the reply parses, even when isDone is false. The login is
		// persisted to AppSettings only when isDone holds.
		if(arg.args != null && (arg.args.length >= 3)){
			String accountId = (String) arg.args[0];
			String accessToken = (String) arg.args[1];
			String nickName = (String) arg.args[2];
			LogUtil.logError("DataBusiness", "nickName = " + nickName);
			String url = UrlUtil.getThirdLoginUrl(accountId, accessToken, nickName);
			String retData = HttpHelper.request(url, true, false);
			LogUtil.logError("DataBusiness", "retData = " + retData);
			Reminder ce = DataParser.parseLoginInfo(retData);
			if(ce != null
					) {
				arg.success = true;
				arg.errorMessage = "ok";
				arg.payload = ce;
				if(ce.isDone()){
					// The account id is written into the parsed object before getRepeatRule is
					// read, so the stored user type is always the id passed in args[0].
					ce.setRepeatRule(accountId);
					AppSettings.getInstance().setUserToken(ce.getTitle());
					AppSettings.getInstance().setUserName(ce.getTime());
					AppSettings.getInstance().setUserId(ce.getContent());
					AppSettings.getInstance().setUserValid(ce.isEnabled());
					AppSettings.getInstance().setUserType(ce.getRepeatRule());
					// A positive alarm time is multiplied by 1000 before it is stored as the last
					// backup time, the same scaling applyArchive uses.
					if(ce.getAlarmTime() > 0){
						AppSettings.getInstance().setLastBackupTime(ce.getAlarmTime()*1000);
					}
				}
			}
		}
		return arg;
	}
	
	/**
	 * 用户登陆或注册
	 * @param arg
	 * @return
	 */
	public static TaskResult loginUser(TaskResult arg){
		// Uses the same reply handling as loginByNick, but args[1] and args[2] build a
		// name-and-password login URL. args[0] is kept only to be stored as the user type.
		if(arg.args != null && (arg.args.length >= 3)){
			String accountId = (String) arg.args[0];
			String userName = (String) arg.args[1];
			String userPass = (String) arg.args[2];
			String url = UrlUtil.getLoginUrl(userName, userPass);
			String retData = HttpHelper.request(url, true, false);
			Reminder ce = DataParser.parseLoginInfo(retData);
			if(ce != null
					) {
				arg.success = true;
				arg.errorMessage = "ok";
				arg.payload = ce;
				if(ce.isDone()){
					ce.setRepeatRule(accountId);
					AppSettings.getInstance().setUserToken(ce.getTitle());
					AppSettings.getInstance().setUserName(ce.getTime());
					AppSettings.getInstance().setUserId(ce.getContent());
					AppSettings.getInstance().setUserValid(ce.isEnabled());
					AppSettings.getInstance().setUserType(ce.getRepeatRule());
					if(ce.getAlarmTime() > 0){
						AppSettings.getInstance().setLastBackupTime(ce.getAlarmTime()*1000);
					}
				}
			}
		}
		return arg;
	}
	
	/**
	 * 发送验证码或验证邀请码
	 * @param arg
	 * @return
	 */
	public static TaskResult sendMessage(TaskResult arg){
		// The request is sent only when both values are non-empty. Its reply is ignored and
		// success is never set, so the caller cannot learn whether the send worked.
		if(arg.args != null && (arg.args.length >= 2)){
			String mark = (String) arg.args[0];
			String userId = (String) arg.args[1];
			if(!StringUtils.isEmpty(mark) && !StringUtils.isEmpty(userId)){
				String url = UrlUtil.getSendMsgUrl(mark, userId);
				HttpHelper.request(url, true, false);
			}
		}
		return arg;
	}
	
	/**
	 * 手机号注册
	 * @param arg
	 * @return
	 */
	public static TaskResult register(TaskResult arg){
		// All three arguments must be non-empty or no request is made. success only records that
		// the reply parsed into a Switch, and the Switch is placed in payload.
		if(arg.args != null && (arg.args.length >= 3)){
			String mark = (String) arg.args[0];
			String userId = (String) arg.args[1];
			String userCode = (String) arg.args[2];
			if(!StringUtils.isEmpty(mark) 
					&& !StringUtils.isEmpty(userId) 
						&& !StringUtils.isEmpty(userCode)){
				String retData = HttpHelper.request(UrlUtil.getRegisterUrl(mark, userId, userCode), true, false);
				Switch st = DataParser.parseStatusResult(retData);
				if(st != null
						) {
					arg.success = true;
					arg.errorMessage = "ok";
					arg.payload = st;
				}
			}
			
		}
		return arg;
	}
	
	/**
	 * 邮箱注册
	 * @param arg
	 */
	public static TaskResult registerByEmail(TaskResult arg){
		// Takes two non-empty arguments and follows the same pattern as register, against the
		// email registration URL.
		if(arg.args != null && (arg.args.length >= 2)){
			String mark = (String) arg.args[0];
			String userId = (String) arg.args[1];
			if(!StringUtils.isEmpty(mark) && !StringUtils.isEmpty(userId)){
				String retData = HttpHelper.request(UrlUtil.getEmailRegisterUrl(mark, userId), true, false);
				Switch st = DataParser.parseStatusResult(retData);
				if(st != null
						) {
					arg.success = true;
					arg.errorMessage = "ok";
					arg.payload = st;
				}
			}
			
		}
		return arg;
	}
	
	/**
	 * Uses the same three-argument, all-non-empty rule as register, against the reset URL.
	 */
	public static TaskResult resetPassword(TaskResult arg){
		if(arg.args != null && (arg.args.length >= 3)){
			String mark = (String) arg.args[0];
			String userId = (String) arg.args[1];
			String userCode = (String) arg.args[2];
			if(!StringUtils.isEmpty(mark) 
					&& !StringUtils.isEmpty(userId) 
						&& !StringUtils.isEmpty(userCode)){
				String retData = HttpHelper.request(UrlUtil.getResetPassUrl(mark, userId, userCode), true, false);
				Switch st = DataParser.parseStatusResult(retData);
				if(st != null
						) {
					arg.success = true;
					arg.errorMessage = "ok";
					arg.payload = st;
				}
			}
			
		}
		return arg;
	}
	
	/**
	 * 通过链接更改密码
	 * @param arg
	 * @return
	 */
	public static TaskResult resetPasswordByEmail(TaskResult arg){
		// Needs a single non-empty id. success means only that the status reply parsed.
		if(arg.args != null && (arg.args.length >= 1)){
			String id = (String) arg.args[0];
			if(!StringUtils.isEmpty(id)){
				String retData = HttpHelper.request(UrlUtil.getEmailResetPassUrl(id), true, false);
				Switch st = DataParser.parseStatusResult(retData);
				if(st != null
						) {
					arg.success = true;
					arg.errorMessage = "ok";
					arg.payload = st;
				}
			}
			
		}
		return arg;
	}
	
	/**
	 * 修改密码
	 * @param arg
	 */
	public static TaskResult modifyPassword(TaskResult arg){
		// Unlike the registration calls, this one does not check the arguments for emptiness, so
		// empty strings still go into the URL.
		if(arg.args != null && (arg.args.length >= 3)){
			String mark = (String) arg.args[0];
			String userId = (String) arg.args[1];
			String userCode = (String) arg.args[2];
			String retData = HttpHelper.request(UrlUtil.getModifyPassUrl(mark, userId, userCode), true, false);
			Preference rs = DataParser.parseModifyResult(retData);
			if(rs != null
					) {
				arg.success = true;
				arg.errorMessage = "ok";
				arg.payload = rs;
			}
		}
		return arg;
	}
	
	/**
	 * 获取历史文章
	 * @param arg
	 * @return
	 */
	public static TaskResult fetchArticles(TaskResult arg){
		// An empty tt or where makes the method return null instead of the TaskResult. For "older"
		// with no page value, it returns the TaskResult unchanged and sends nothing.
		if(arg.args != null && (arg.args.length >= 3)){
			String tt = (String) arg.args[0];
			String where = (String) arg.args[1];
			String pv = (String) arg.args[2];
			if(StringUtils.isEmpty(tt) || StringUtils.isEmpty(where)){
				arg = null;
			}else if("older".equals(where) && StringUtils.isEmpty(pv)){
				// 点击更多时不允许在后端页码为空时发出请求
			}else{
				String url = UrlUtil.getArticleCateUrl(tt, where, pv);
				String retData = HttpHelper.request(url, false, false);
				List buffer = DataParser.parseArticles(retData);
				if(buffer != null) {
					// Parsed articles are saved before success is reported. The third argument is
					// true only when where is "last".
					LedgerDao.saveArticles(tt, buffer, "last".equals(where));
					arg.success = true;
					arg.errorMessage = "ok";
					arg.payload = buffer;
				}
			}
		}
		return arg;
	}
	
	/**
	 * 验证原密码
	 * @param arg
	 * @return
	 */
	public static TaskResult checkPassword(TaskResult arg){
		if(arg.args != null && (arg.args.length >= 1)){
			String flag = (String) arg.args[0];
			// The stored user name is paired with the password given in args[0].
			String retData = HttpHelper.request(UrlUtil.getCheckPassUrl(AppSettings.getInstance().getUserName(), flag), true, false);
			Choice rs = DataParser.parseSimpleResult(retData);
			if(rs != null
					) {
				arg.success = true;
				arg.errorMessage = "ok";
				arg.payload = rs;
			}
		}
		return arg;
	}
	
	/**
	 * 获取资讯前缀
	 * @param arg
	 * @return
	 */
	public static TaskResult fetchInformationCategories(TaskResult arg){
		List rs = null;
		// The cached list is read first and is kept as the result if the server cannot provide a
		// newer one.
		String path = StorageHelper.resolveMediaPath("information_category", StorageHelper.FILE_TYPE_JSON);
		if(path != null){
			String retData = StorageHelper.readText(path);
			rs = DataParser.parseCategories(retData);
		}
		// 本地缓存为空或超过一天时重新请求
		boolean requestServer = StringUtils.isEmpty(rs) 
				|| AppSettings.getInstance().getLastUpdateInfoCateTime() + 86400000L < DateUtil.systemMillis();
		if(requestServer){
			path = UrlUtil.getArticlesUrl();
			String retData = HttpHelper.request(path, false, false);
			List buffer = DataParser.parseCategories(retData);
			if(!StringUtils.isEmpty(buffer)){
				rs = buffer;
				// 保存数据
				StorageHelper.writeText((StorageHelper.getJsonPath()+"information_category"), retData);
				AppSettings.getInstance().setLastUpdateInfoCateTime(DateUtil.systemMillis());
			}
		}
		if(rs != null){
			arg.success = true;
			arg.errorMessage = "ok";
			arg.payload = rs;
		}
		return arg;
	}
	
	/**
	 * 获取本地数据
	 */
	public static TaskResult loadPieData(TaskResult arg){
		// success is set before anything is checked, so it stays true even when args are short or
		// the cache returns no statistics.
		arg.success = true;
		if(arg.args != null && (arg.args.length >= 3)){
			String fromDate = (String) arg.args[0];
			String toDate = (String) arg.args[1];
			// args[2] must be boxed as an Integer; the cast unboxes it.
			int recordType = (Integer) arg.args[2];
			DataCache dc = DataCache.getInstance();
			Statistics rs = dc.getPieData(fromDate, toDate, recordType);
			if(rs != null){
				arg.success = true;
				arg.errorMessage = "ok";
				arg.payload = rs;
			}
		}
		
		return arg;
	}
	
	/**
	 * 同步数据
	 * @param arg
	 * @return
	 */
	public static TaskResult syncArchive(TaskResult arg){
		// Nothing happens without a default user value. args[0] is cast to Boolean and picks the
		// direction: true uploads and false pulls.
		if(!StringUtils.isEmpty(MoneyClipApplication.getInstance().getDefaultValue())){
			String uuid = MoneyClipApplication.getInstance().getDefaultValue();
			if((Boolean)arg.args[0]){
				int i = uploadArchive(uuid);
				// Both 1 (done) and 0 (nothing to do) count as success, with the code placed in
				// payload. -1 leaves success false.
				if(i == 1 || i == 0){
					arg.success = true;
					arg.payload = i;
				}
			}else{
				// 从服务器获取最新的数据
				int i = pullArchive(uuid);
				if(i == 1 || i == 0){
					arg.success = true;
					arg.payload = i;
					// Only a full restore reloads the cache from the replaced database and marks
					// the application initialized.
					if(i == 1){
						DataCache.getInstance().loadAll();
						MoneyClipApplication.getInstance().setInitialized(true);
					}
				}else{
					// 网络异常或服务器异常
				}
			}
		}
		return arg;
	}
	
	/**
	 * 导出文件
	 * @param arg
	 * @return
	 */
	public static TaskResult exportCsv(TaskResult arg){
		// success is set before any checks. Only payload tells the caller that the file was
		// written.
		arg.success = true;
		if(arg.args != null && (arg.args.length >= 2)){
			String path = StorageHelper.getStoragePath();
			if(path != null){
				path = path+"money_clip.csv";
				String startDate = (String) arg.args[0];
				String endDate = (String) arg.args[1];
				DataCache dc = DataCache.getInstance();
				// The same file name is written on every export, so each export overwrites the
				// last one.
				List records = dc.getRecordsBetween(startDate, endDate);
				if(!StringUtils.isEmpty(records)){
					StringBuffer sb = new StringBuffer();
		            sb.append("日期,分类,类型,金额,备注"+"\r\n");
		            Transaction obj;
		            String ss;
		            for(int i = 0; i < records.size(); i++){
		            	obj = (Transaction)records.get(i);
		            	ss = obj.getNote();
		            	ss = (ss==null)?"":ss;
		            	sb.append(ss).append(",");
		            	ss = dc.getCategoryName(obj.getToAccountId());
		            	sb.append(csvField(ss)).append(",");
		            	// A type of 1 is labelled as expense. Every other type, including 0, is
		            	// labelled as income.
		            	if(obj.getType() == 1){
		            		ss = "支出";
		            	}else{
		            		ss = "收入";
		            	}
		            	sb.append(ss).append(",");
		            	// Amounts are rounded to two places. The category name and the remark go
		            	// through csvField so that commas inside them do not shift columns.
		            	sb.append(MoneyFormatter.roundDouble(obj.getAmount(), 2)).append(",");
		            	ss = obj.getRemark();
		            	ss = (ss==null)?"":ss;
		            	sb.append(csvField(ss)).append("\r\n");
		            }
		            // writeTextWithBom is used so that spreadsheet programs read the Chinese
		            // header and text correctly.
		            if(StorageHelper.writeTextWithBom(path, sb.toString())){
		            	arg.payload = path;
		            }
				}
			}
		}
		return arg;
	}
	
	/**
	 * Quotes a field holding a comma, quote or line break, with its quotes doubled, so it stays
	 * one CSV column.
	 */
	private static String csvField(String value) {
		// A value holding a comma, quote, CR or LF is wrapped in quotes with each inner quote
		// doubled. For example, a,b"c becomes "a,b""c". A null value is returned as null.
		if (value != null && (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r"))) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	/**
	 * 清空所有数据
	 * @param arg
	 * @return
	 */
	public static TaskResult clearAllData(TaskResult arg){
		// success is always true. errorMessage is "ok" only when the DAO reports that the data was
		// cleared.
		arg.success = true;
		if(LedgerDao.clearAllData()){
			arg.errorMessage = "ok";
		}
		return arg;
	}
	
	/**
	 * 上传用户数据
	 * @param arg
	 * @return
	 */
	public static TaskResult uploadUsageStats(TaskResult arg){
		LogUtil.logError("DataBusiness", "上传用户记账数据");
		// Sends the same JSON that a backup would send, to the statistics endpoint. When the user
		// has no data nothing is sent, and success is never set whatever happens.
		String rd = buildArchiveJson(MoneyClipApplication.getInstance().getDefaultValue());
		if(rd != null){
			String url = UrlUtil.getApiUrl() + "/infos/tongji_save?";
			StringBuffer params = new StringBuffer();
			params.append("data=" + StringUtils.urlEncode(rd, "UTF-8"));
			params = UrlUtil.appendCommonParams(params, true);
			rd = HttpHelper.request(url, params.toString(), false);
			if(!StringUtils.isEmpty(rd)){
				JSONObject jo = JsonParserUtil.parseObject(rd);
				if(jo != null){
					// The upload time is recorded only on a "succ" status, so a failed attempt is
					// tried again later.
					if("succ".equals(JsonParserUtil.getString(jo, "status"))){
						AppSettings.getInstance().setLastUploadTime(DateUtil.systemMillis());
					}
				}
			}
		}
		return arg;
	}
	
	/**
	 * 同步备份数据
	 * @param accountId
	 * @return -1 格式异常；0 笔记为空；1 完成
	 */
	private static int uploadArchive(String accountId){
		// A null build means there is no local data, which falls through to 0. Network, parse and
		// status failures all return -1, and 1 is returned only after missing pictures have been
		// uploaded.
		String ss = buildArchiveJson(accountId);
		if(ss != null){
			String url = UrlUtil.getApiUrl() + "/infos/archive_save?";
			StringBuffer params = new StringBuffer();
			params.append("data=" + StringUtils.urlEncode(ss, "UTF-8"));
			params = UrlUtil.appendCommonParams(params, true);
			ss = HttpHelper.request(url, params.toString(), false);
			
			if(ss == null){
				// 网络异常
				return -1;
			}else{
				JSONObject jo = JsonParserUtil.parseObject(ss);
				if(null == jo){
					// 服务器返回数据异常
					return -1;
				}else{
					if(!"succ".equals(JsonParserUtil.getString(jo, "status"))){
						// 服务器异常
						return -1;
					}else{
						// The server's created_at is multiplied by 1000 before storing, as in
						// applyArchive. A value of zero or less keeps the previous backup time.
						long createdAt = JsonParserUtil.getLong(jo, "created_at");
						if(createdAt > 0){
							AppSettings.getInstance().setLastBackupTime(createdAt * 1000);
						}
						// 上传服务器上尚不存在的图片
						waitForUpload();
						return 1;
					}
				}
			}
		}
		return 0;
	}
}
