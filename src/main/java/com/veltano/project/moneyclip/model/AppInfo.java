/*
 * Holds the metadata of one app release, such as id, version, package name, download and icon
 * links, changelog, size and release date, plus an integer level and count, as a serializable
 * bean. Every setter stores its value as given except setUrl, which prefixes the domain returned
 * by UrlUtil.getDomain(). isValid is the only check, and it looks at just two fields.
 */
package com.veltano.project.moneyclip.model;

import com.veltano.project.moneyclip.tool.StringUtils;

import java.io.Serializable;

public class AppInfo implements Serializable
{
   private int level;
   private int count;
   private String name = null;
   private String appId = null;
   private String version = null;
   private String description = null;
   private String iconUrl = null;
   private String packageName = null;
   private String downloadUrl = null;
   private String changelog = null;
   private String releaseDate = null;
   private String size = null;
   private String url = null;

   public void setLevel(int level)
   {
      this.level = level;
   }

   public void setName(String name)
   {
      this.name = name;
   }
   
   /**
    * Returns false when appId or releaseDate counts as empty under StringUtils.isEmpty. Version,
    * name and every other field are not checked, so an instance with only those two set passes.
    */
   public boolean isValid()
   {
      if (StringUtils.isEmpty(this.appId)) return false;
      if (StringUtils.isEmpty(this.releaseDate)) return false;
      return true;
   }

   public String getAppId()
   {
      return this.appId;
   }

   public void setCount(int value)
   {
      this.count = value;
   }

   public void setAppId(String appId)
   {
      this.appId = appId;
   }

   public String getVersion()
   {
      return this.version;
   }

   public void setVersion(String version)
   {
      this.version = version;
   }

   public String getDescription()
   {
      return this.description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public String getIconUrl()
   {
      return this.iconUrl;
   }

   public void setIconUrl(String iconUrl)
   {
      this.iconUrl = iconUrl;
   }

   public String getPackageName()
   {
      return this.packageName;
   }

   public void setPackageName(String packageName)
   {
      this.packageName = packageName;
   }

   public String getDownloadUrl()
   {
      return this.downloadUrl;
   }

   public void setDownloadUrl(String downloadUrl)
   {
      this.downloadUrl = downloadUrl;
   }

   public String getChangelog()
   {
      return this.changelog;
   }

   public void setChangelog(String changelog)
   {
      this.changelog = changelog;
   }

   public String getReleaseDate()
   {
      return this.releaseDate;
   }

   public void setReleaseDate(String releaseDate)
   {
      this.releaseDate = releaseDate;
   }

   public String getSize()
   {
      return this.size;
   }

   public void setSize(String size)
   {
      this.size = size;
   }

   public String getUrl()
   {
      return this.url;
   }

   public void setUrl(String path)
   {
      // Expects a path relative to the domain. A non-empty "/x" is stored as getDomain() + "/x",
      // while an empty or null path is stored unchanged. Passing the value from getUrl() back into
      // this setter prefixes the domain a second time.
      this.url = (!StringUtils.isEmpty(path) ? com.veltano.project.moneyclip.tool.UrlUtil.getDomain() + path : path);
   }

   public int getLevel()
   {
      return this.level;
   }

   public int getCount()
   {
      return this.count;
   }
}
