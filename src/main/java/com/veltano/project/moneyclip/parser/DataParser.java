/*
 * Turns server JSON responses into app model objects without any display logic. Each method parses
 * the text, reads "status" and treats only "succ" (case-insensitive) as success. Status-only
 * results (Switch, Preference, Choice) carry a success flag or the server's message;
 * parseUpdateInfo also writes log and update settings into AppSettings, and the list parsers map
 * every "data" entry and keep those that pass the model's check. Empty input returns null, and
 * parse exceptions are logged, returning whatever was built so far.
 */
package com.veltano.project.moneyclip.parser;

import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.model.Category;
import com.veltano.project.moneyclip.model.Choice;
import com.veltano.project.moneyclip.model.Login;
import com.veltano.project.moneyclip.model.Preference;
import com.veltano.project.moneyclip.model.Reminder;
import com.veltano.project.moneyclip.model.Switch;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.AppVersionUtils;
import com.veltano.project.moneyclip.tool.JsonParserUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析，本类不处理界面显示效果
 * 原则上转换出来数据即可，不做其它判断
 */
public class DataParser {

    /**
     * Returns the cid only for a success status; empty input, other statuses and parse errors all
     * give null.
     */
    public static String parseCid(String content) {
        String cid = null;
        if (!StringUtils.isEmpty(content)) {
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        cid = JsonParserUtil.getString(jo, "cid");
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return cid;
    }

    /**
     * 解析更新信息
     * @param content 服务器返回内容
     * @return 更新信息
     */
    public static Category parseUpdateInfo(String content) {
        // A Category is returned for any non-empty content, so a non-null result does not mean an
        // update exists; callers must check the expanded flag.
        Category category = null;
        if (!StringUtils.isEmpty(content)) {
            category = new Category();
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        // 存储plog设置
                        boolean plog = JsonParserUtil.getBoolean(jo, "plog");
                        AppSettings.getInstance().setPlog(plog);


                        int day = JsonParserUtil.getInt(jo, "plog_day");
                        if (day > 0) {
                            AppSettings.getInstance().setPlogDay(day);
                        }


                        // Version and download URL are cleared first so values from an earlier
                        // response do not survive; they are set again only when a newer version
                        // with a download URL is found.
                        AppSettings.getInstance().setServerVersion("");
                        AppSettings.getInstance().setDownloadUrl("");

                        // 更新信息
                        JSONObject contentJo = JsonParserUtil.getJSONObject(jo, "content");
                        if (contentJo != null) {
                            String version = JsonParserUtil.getString(contentJo, "version");
                            if (!StringUtils.isEmpty(version)) {
                                // 判断服务器版本是否比当前版本大
                                if (AppVersionUtils.compareVersionNames(version, UrlUtil.getVersionName()) <= 0) {
                                    category.setExpanded(false);
                                } else {
                                    // 服务器版本比当前版本大
                                    // 解析下载地址
                                    String downloadUrl = JsonParserUtil.getString(contentJo, "download_url");
                                    // A newer version without a download URL is not reported:
                                    // expanded stays unset and the cleared settings remain empty.
                                    if (!StringUtils.isEmpty(downloadUrl)) {
                                        JSONArray summarys = JsonParserUtil.getJSONArray(contentJo, "summary");
                                        // Summary lines are attached as children only when the
                                        // list is non-empty.
                                        List lists = JsonParserUtil.parseStringList(summarys);
                                        if (!StringUtils.isEmpty(lists)) {
                                            category.setChildren(lists);
                                        }
                                        AppSettings.getInstance().setServerVersion(version);
                                        AppSettings.getInstance().setDownloadUrl(downloadUrl);

                                        // The Category fields carry the update: expanded flags
                                        // availability, name holds the version, icon holds the
                                        // download URL.
                                        category.setExpanded(true);
                                        category.setName(version);
                                        category.setIcon(downloadUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return category;
    }

    /**
     * 解析登录信息
     * @param content 内容
     * @return 登录状态信息
     */
    public static Reminder parseLoginInfo(String content) {
        // A Reminder is returned for any non-empty content; isDone is true only when every login
        // field below was present.
        Reminder reminder = null;
        if (!StringUtils.isEmpty(content)) {
            reminder = new Reminder();
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        // 获取auth_token
                        String auth_token = JsonParserUtil.getString(jo, "auth_token");
                        // auth_token, username, userid and valid must all be non-empty; if any is
                        // missing the reminder keeps its defaults and gets no message.
                        if (!StringUtils.isEmpty(auth_token)) {
                            // 获取username
                            String username = JsonParserUtil.getString(jo, "username");
                            if (!StringUtils.isEmpty(username)) {
                                // 获取userid
                                String userid = JsonParserUtil.getString(jo, "userid");
                                if (!StringUtils.isEmpty(userid)) {
                                    // 获取valid
                                    String valid = JsonParserUtil.getString(jo, "valid");
                                    if (!StringUtils.isEmpty(valid)) {
                                        // 获取归档时间
                                        long archive_last = JsonParserUtil.getLong(jo, "archive_last");
                                        // Field mapping: title holds the token, content the user
                                        // id, time the username, and alarm time archive_last.
                                        reminder.setDone(true);
                                        reminder.setTitle(auth_token);
                                        reminder.setContent(userid);
                                        reminder.setTime(username);
                                        // Only the text "1" enables the account, so valid "0"
                                        // gives a reminder that is done but not enabled.
                                        reminder.setEnabled("1".equals(valid));
                                        reminder.setAlarmTime(archive_last);
                                    }
                                }
                            }
                        }
                    } else {
                        // On a failure status the server's message is kept in note for the caller
                        // to show.
                        String message = JsonParserUtil.getString(jo, "message");
                        reminder.setNote(message);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return reminder;
    }


    /**
     * 解析返回Switch状态
     * @param content 服务器返回内容
     * @return Switch状态
     */
    public static Switch parseStatusResult(String content) {
        // A Switch is returned for any non-empty content; active is true only on success,
        // otherwise label holds the server message.
        Switch swi = null;
        if (!StringUtils.isEmpty(content)) {
            swi = new Switch();
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        swi.setActive(true);
                    } else {
                        String message = JsonParserUtil.getString(jo, "message");
                        swi.setLabel(message);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return swi;
    }

    /**
     * 解析修改结果
     * @param content 修改结果内容
     * @return 修改状态
     */
    public static Preference parseModifyResult(String content) {
        // enabled marks success; on failure value holds the server message.
        Preference preference = null;
        if (!StringUtils.isEmpty(content)) {
            preference = new Preference();
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        preference.setEnabled(true);
                    } else {
                        String message = JsonParserUtil.getString(jo, "message");
                        preference.setValue(message);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return preference;
    }

    /**
     * 解析简单内容
     * @param content 服务器返回内容
     * @return 简单内容状态
     */
    public static Choice parseSimpleResult(String content) {
        // Same shape as the other status results: enabled on success, value holds the message
        // otherwise.
        Choice choice = null;
        if (!StringUtils.isEmpty(content)) {
            choice = new Choice();
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        choice.setEnabled(true);
                    } else {
                        String message = JsonParserUtil.getString(jo, "message");
                        choice.setValue(message);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return choice;
    }


    /**
     * 解析分类集合
     * @param content 内容
     * @return 分类集合
     */
    public static List parseCategories(String content) {
        // The list stays null unless status is success, so null means failure while an empty list
        // means success with no entries.
        List<Login> logins = null;
        if (!StringUtils.isEmpty(content)) {
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        logins = new ArrayList<>();
                        // 分类集合
                        JSONArray array = JsonParserUtil.getJSONArray(jo, "data");
                        if (JsonParserUtil.isNotEmpty(array)) {
                            // getJSONObject throws on an entry that is not an object; the catch
                            // then returns the list holding the entries parsed before it.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject lobj = array.getJSONObject(i);
                                Login login = new Login();

                                // Mapping: account holds id, password holds name, token holds
                                // style.
                                login.setAccount(JsonParserUtil.getString(lobj, "id"));
                                login.setPassword(JsonParserUtil.getString(lobj, "name"));
                                login.setToken(JsonParserUtil.getString(lobj, "style"));

                                // Only entries passing isComplete are added; incomplete ones are
                                // dropped silently.
                                if (login.isComplete()) {
                                    logins.add(login);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return logins;
    }


    /**
     * 解析文章集合
     * @param content 内容
     * @return 文章集合
     */
    public static List parseArticles(String content) {
        // Same null-versus-empty rule as the category list: null on failure, possibly empty list
        // on success.
        List<AppInfo> articles = null;
        if (!StringUtils.isEmpty(content)) {
            try {
                JSONObject jo = JsonParserUtil.parseObject(content);
                if (jo != null) {
                    String status = JsonParserUtil.getString(jo, "status");
                    if ("succ".equalsIgnoreCase(status)) {
                        articles = new ArrayList<>();
                        // 文章集合
                        JSONArray array = JsonParserUtil.getJSONArray(jo, "data");
                        if (JsonParserUtil.isNotEmpty(array)) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject aobj = array.getJSONObject(i);
                                AppInfo article = new AppInfo();

                                // Mapping from JSON keys: name id, appId title, version subtitle,
                                // description cover, iconUrl summary, packageName content.
                                article.setName(JsonParserUtil.getString(aobj, "id"));
                                article.setAppId(JsonParserUtil.getString(aobj, "title"));
                                article.setVersion(JsonParserUtil.getString(aobj, "subtitle"));
                                article.setDescription(JsonParserUtil.getString(aobj, "cover"));
                                article.setIconUrl(JsonParserUtil.getString(aobj, "summary"));
                                article.setPackageName(JsonParserUtil.getString(aobj, "content"));
                                // downloadUrl furl, changelog fweb, releaseDate created_at, size
                                // html, url bgimage; risk and bb are read as ints into level and
                                // count.
                                article.setDownloadUrl(JsonParserUtil.getString(aobj, "furl"));
                                article.setChangelog(JsonParserUtil.getString(aobj, "fweb"));
                                article.setReleaseDate(JsonParserUtil.getString(aobj, "created_at"));
                                article.setSize(JsonParserUtil.getString(aobj, "html"));
                                article.setUrl(JsonParserUtil.getString(aobj, "bgimage"));
                                article.setLevel(JsonParserUtil.getInt(aobj, "risk"));
                                article.setCount(JsonParserUtil.getInt(aobj, "bb"));

                                // isValid filters on the raw values, before the cover path is
                                // completed.
                                if (article.isValid() ) {
                                    // 封面路径补全主机地址
                                    if (!StringUtils.isEmpty(article.getDescription())) {
                                        // The cover path is made absolute by plain concatenation
                                        // with UrlUtil.getDomain(), with no separator added, so
                                        // the domain and path together must supply the slash
                                        // between them.
                                        article.setDescription(UrlUtil.getDomain() + article.getDescription());
                                    }
                                    articles.add(article);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("DataParser", e);
            }
        }
        return articles;
    }
}
