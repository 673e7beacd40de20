/*
 * Serializable record of a bill entry: identifiers, amount, tax and rate, timestamps, version,
 * flags and ordering values, set and read through plain accessors. Two checks decide whether an
 * entry is usable. isValid needs the id to differ from the placeholder "0", type to be 1 or 2, and
 * the category, account and target ids to be non-empty; isComplete adds non-empty code and name on
 * top. Because id starts as "0", a fresh instance fails both checks until an id and the three
 * linked ids are set.
 */
package com.veltano.project.moneyclip.model;

import com.veltano.project.moneyclip.tool.StringUtils;

import java.io.Serializable;

public class Bill implements Serializable
{
   /**
    * The string "0" marks an id that was never assigned; both checks compare against it literally.
    */
   private String id = "0";
   private String name = "0";
   private String code = "0";
   /**
    * Only 1 and 2 are accepted by isValid and isComplete; any other value fails them.
    */
   private int type = 1;
   private String categoryId = null;
   private String accountId = null;
   private String targetId = null;
   private double amount;
   private double tax;
   private float rate;
   private long createTime = 0L;
   private long updateTime = 0L;
   /**
    * Timestamps are stored as given; no setter checks their order or unit.
    */
   private long syncTime = 0L;
   private int version = 0;
   private int state = 0;
   private int repeat = 0;
   private boolean checked = false;
   private boolean deleted = false;
   private boolean locked = false;
   private int sortIndex = 0;
   private int mode = 0;
   private int status = 0;
   private int seq = 0;

   public void setAmount(double amount)
   {
      this.amount = amount;
   }

   public void setRate(float rate)
   {
      this.rate = rate;
   }

   public void setSeq(int seq)
   {
      this.seq = seq;
   }

   public void setCreateTime(long timestamp)
   {
      this.createTime = timestamp;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public void setChecked(boolean value)
   {
      this.checked = value;
   }

   /**
    * Checks in order and returns at the first failure: id not "0", type 1 or 2, then categoryId,
    * accountId and targetId non-empty under StringUtils.isEmpty. Name, code, amounts and
    * timestamps are not looked at, so an entry with amount 0 still passes.
    */
   public boolean isValid()
   {
      if ("0".equals(this.id)) return false;
      if ((type != 1) && (type != 2)) return false;
      if (StringUtils.isEmpty(this.categoryId)) return false;
      if (StringUtils.isEmpty(this.accountId)) return false;
      if (StringUtils.isEmpty(this.targetId)) return false;
      return true;
   }
   
   public void setTax(double tax)
   {
      this.tax = tax;
   }

   public void setType(int type)
   {
      this.type = type;
   }

   public void setUpdateTime(long timestamp)
   {
      this.updateTime = timestamp;
   }

   public void setName(String text)
   {
      this.name = text;
   }
   
   public void setDeleted(boolean value)
   {
      this.deleted = value;
   }
   
   /**
    * A stricter form of isValid that also requires non-empty id, code and name. Only id is
    * compared with the "0" placeholder, so code and name left at their default "0" are judged by
    * StringUtils.isEmpty alone.
    */
   public boolean isComplete()
   {
      if (StringUtils.isEmpty(this.id)) return false;
      if (StringUtils.isEmpty(this.code)) return false;
      if ("0".equals(this.id)) return false;
      if ((type != 1) && (type != 2)) return false;
      if (StringUtils.isEmpty(this.name)) return false;
      if (StringUtils.isEmpty(this.categoryId)) return false;
      if (StringUtils.isEmpty(this.accountId)) return false;
      if (StringUtils.isEmpty(this.targetId)) return false;
      return true;
   }

   public String getId()
   {
      return this.id;
   }

   public void setVersion(int value)
   {
      this.version = value;
   }

   public void setSyncTime(long timestamp)
   {
      this.syncTime = timestamp;
   }

   public void setCode(String code)
   {
      this.code = code;
   }

   public void setLocked(boolean value)
   {
      this.locked = value;
   }

   public String getName()
   {
      return this.name;
   }

   public void setState(int value)
   {
      this.state = value;
   }
   
   public void setCategoryId(String categoryId)
   {
      this.categoryId = categoryId;
   }

   public String getCode()
   {
      return this.code;
   }

   public void setRepeat(int value)
   {
      this.repeat = value;
   }

   public void setAccountId(String accountId)
   {
      this.accountId = accountId;
   }
   
   public int getType()
   {
      return this.type;
   }

   public void setSortIndex(int sortIndex)
   {
      this.sortIndex = sortIndex;
   }

   public void setTargetId(String targetId)
   {
      this.targetId = targetId;
   }

   public String getCategoryId()
   {
      return this.categoryId;
   }

   public void setMode(int mode)
   {
      this.mode = mode;
   }

   public String getAccountId()
   {
      return this.accountId;
   }

   public String getTargetId()
   {
      return this.targetId;
   }

   public long getCreateTime()
   {
      return this.createTime;
   }

   public long getUpdateTime()
   {
      return this.updateTime;
   }

   public long getSyncTime()
   {
      return this.syncTime;
   }

   public int getVersion()
   {
      return this.version;
   }

   public int getState()
   {
      return this.state;
   }

   public int getRepeat()
   {
      return this.repeat;
   }

   public boolean isChecked()
   {
      return this.checked;
   }

   public boolean isDeleted()
   {
      return this.deleted;
   }

   public int getSortIndex()
   {
      return this.sortIndex;
   }

   public int getMode()
   {
      return this.mode;
   }
   
   public double getAmount()
   {
      return this.amount;
   }

   public double getTax()
   {
      return this.tax;
   }
   
   public float getRate()
   {
      return this.rate;
   }

   public int getStatus()
   {
      return this.status;
   }

   public boolean isLocked()
   {
      return this.locked;
   }
}
