/*
 * Serializable, cloneable record of one money entry, with amount, linked account and category ids,
 * note, year-month, tags, repeat settings, and sync and bookkeeping fields. Public change flags
 * and the editing and pending-repeat fields carry editor state alongside the stored values. Tags
 * travel as a comma-separated string of file names: setTagList reduces paths to names, and
 * getTagList resolves them back through StorageHelper. isValid and isComplete gate the record on
 * type, amount, note, account ids and repeat settings, and copy returns a shallow clone.
 */
package com.veltano.project.moneyclip.model;

import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.StorageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Transaction implements Serializable, Cloneable
{
   private double amount;
   private boolean pending;
   /**
    * Account and category ids start as the placeholder "0". isValid rejects accountId "0",
    * isComplete also rejects toAccountId "0", and categoryId is only checked for emptiness.
    */
   private String accountId = "0";
   private String categoryId = "0";
   private String toAccountId = "0";
   /**
    * Only 1 and 2 pass isValid and isComplete.
    */
   private int type = 1;
   private String note = null;
   private String yearMonth = null;
   private int year = 0;
   private int month = 0;
   private String remark = null;
   private String tags = null;
   private int sortOrder = 0;
   private int repeatType = 0;
   private int repeatInterval = 0;
   private String repeatEnd = null;
   private String serverId = null;
   private long createTime = 0;
   private long updateTime = 0;
   private boolean deleted = false;
   private String memo = null;
   private int bookId = 0;
   private int userId = 0;
   private String tagsJson = null;
   private String extraInfo = null;
   /**
    * The public change flags are plain fields that no method here sets or reads; copy carries
    * their current values into the clone.
    */
   public boolean categoryChanged = false;
   public boolean moneyChanged = false;
   public boolean dateChanged = false;
   public boolean remindChanged = false;
   public boolean detailChanged = false;
   public boolean repeatChanged = false;
   /** Editor-only state: opened on a stored record, and the repeat chosen but not yet saved. */
   private boolean editing = false;
   private int pendingRepeat = 0;
   private int pendingRepeatTimes = 0;
   
   /**
    * Kept private so that year and month change only through setYearMonth and stay in step with
    * yearMonth.
    */
   private void setYear(int year)
   {
      this.year = year;
   }
   
   private void setMonth(int month)
   {
      this.month = month;
   }
   
   public String getTagsJson()
   {
      return this.tagsJson;
   }
   
   public String getTags()
   {
      return this.tags;
   }
   
   /**
    * Runs the full getTagList, resolving every tag through StorageHelper on each call. It is true
    * only when at least one tag resolves.
    */
   public boolean hasTags()
   {
      return (this.getTagList() != null);
   }
   
   /**
    * Splits tags on commas and resolves each one through StorageHelper as a remark picture, dropping
    * any that come back null. Returns null when there are no tags or none resolve, never an empty
    * list.
    */
   public ArrayList getTagList()
   {
      if (!StringUtils.isEmpty(this.tags))
      {
         String[] items = this.tags.split(",");
         ArrayList resStrPaths = new ArrayList();
         for (String s : items)
         {
            // Each name is resolved as a remark picture. A name that yields null is skipped, so
            // the list can be shorter than the tag string.
            String resPath = StorageHelper.resolveMediaPath(s, StorageHelper.FILE_TYPE_REMARK_PICTURE);
            if (resPath != null)
               resStrPaths.add(resPath);
         }
         if (resStrPaths.size() == 0) return null;
         return resStrPaths;
      }
      return null;
   }
   
   public Transaction copy()
   {
      Transaction newTransaction = null;
      try
      {
         // Object.clone makes a shallow copy: primitives are copied and String fields share
         // references, which is harmless because strings are immutable.
         newTransaction = (Transaction)clone();
      }
      catch (Exception e)
      {
         // If cloning throws, the exception is logged and null is returned. Because the class
         // implements Cloneable, Object.clone does not throw for it.
         LogUtil.logException("cloneRecord", e);
      }
      return newTransaction;
   }

   public void setAmount(double amount)
   {
      this.amount = amount;
   }

   public void setType(int type)
   {
      this.type = type;
   }
   
   public void setCreateTime(long timestamp)
   {
      this.createTime = timestamp;
   }

   public void setAccountId(String accountId)
   {
      this.accountId = accountId;
   }

   public void setTagList(List items)
   {
      // A null or empty list clears tags to null rather than to an empty string.
      if (items == null || items.size() == 0)
      {
         this.tags = null;
         return;
      }
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < items.size(); i++)
      {
         // Each item must be a String, or the cast throws ClassCastException. Only the value from
         // StringUtils.getFileName is kept, and items whose name is empty are left out. For
         // example, names "a" and "b" give tags "a,b".
         String fileName = StringUtils.getFileName((String)items.get(i));
         if (!StringUtils.isEmpty(fileName))
         {
            buf.append(fileName);
            if (i < items.size() - 1)
               buf.append(",");
         }
      }
      this.tags = buf.toString();
   }
   
   public void setPending(boolean flag)
   {
      this.pending = flag;
   }
   
   public void setSortOrder(int sortOrder)
   {
      this.sortOrder = sortOrder;
   }
   
   public void setUpdateTime(long timestamp)
   {
      this.updateTime = timestamp;
   }
   
   public void setCategoryId(String categoryId)
   {
      this.categoryId = categoryId;
   }
   
   public void setDeleted(boolean flag)
   {
      this.deleted = flag;
   }
   
   public void setRepeatType(int type)
   {
      this.repeatType = type;
   }
   
   public void setToAccountId(String toAccountId)
   {
      this.toAccountId = toAccountId;
   }
   
   /**
    * Checks in order and returns at the first failure: accountId not "0", type 1 or 2, non-empty
    * note, amount above 0, and, for repeat type 1 or 2, a repeatInterval of at least 0 and a
    * non-empty repeatEnd. Other repeat types skip the repeat checks. For example, amount 0 fails,
    * and repeatType 1 with interval 0 but no repeatEnd fails.
    */
   public boolean isValid()
   {
      if ("0".equals(this.accountId)) return false;                 
      if (!StringUtils.isEmpty(this.toAccountId))
         "0".equals(this.toAccountId); // result is not used
      if ((type != 1) && (type != 2)) return false;          
      if (StringUtils.isEmpty(this.note)) return false; 
      if (this.amount <= 0) return false;          
      if ((this.repeatType == 1) || (repeatType == 2))         
      {                                                                           
         if (repeatInterval < 0) return false;
         if (StringUtils.isEmpty(this.repeatEnd)) return false;
      }
      return true;
   }
   
   public void setRepeatInterval(int repeatInterval)
   {
      this.repeatInterval = repeatInterval;
   }
   
   public void setNote(String note)
   {
      this.note = note;
   }
   
   /**
    * Stricter than isValid: toAccountId must be non-empty and not "0", categoryId non-empty, and
    * accountId non-empty as well as not "0". The same type, note, amount and repeat checks then
    * follow.
    */
   public boolean isComplete()
   {
      if (StringUtils.isEmpty(this.toAccountId)) return false;         
      if ("0".equals(this.toAccountId)) return false;
      if (StringUtils.isEmpty(this.categoryId)) return false;
      if (StringUtils.isEmpty(this.accountId) || "0".equals(this.accountId)) return false;
      if ((type != 1) && (type != 2)) return false;
      if (StringUtils.isEmpty(this.note)) return false;
      if (this.amount <= 0) return false;
      if ((this.repeatType == 1) || (this.repeatType == 2))        
      {                                                                           
         if (repeatInterval < 0) return false;
         if (StringUtils.isEmpty(this.repeatEnd)) return false;
      }
      return true;
   }
   
   /**
    * Delegates to Object.clone; copy wraps this call and handles the checked exception.
    */
   @Override
   protected Object clone() throws CloneNotSupportedException
   {
      return super.clone();
   }
   
   public String getAccountId()
   {
      return this.accountId;
   }
   
   /**
    * yearMonth keeps the raw text, while year and month are derived from it. "12-3" gives 12 and
    * 3, but text that does not split on "-" into exactly two integer pieces, such as "12-3-4" or
    * "ab-3", resets both to 0. The month range is not checked.
    */
   public void setYearMonth(String value)
   {
      int year = 0;
      int month = 0;
      this.yearMonth = value;
      if (!StringUtils.isEmpty(value))
      {
         String pieces[] = value.split("-");
         if (pieces.length == 2)
         {
            if (StringUtils.isInteger(pieces[0]) && StringUtils.isInteger(pieces[1]))
            {
               year = Integer.parseInt(pieces[0]);
               month = Integer.parseInt(pieces[1]);
            }
         }
      }
      setYear(year);
      setMonth(month);
   }
   
   public void setBookId(int bookId)
   {
      this.bookId = bookId;
   }
   
   public String getCategoryId()
   {
      return this.categoryId;
   }
   
   public String getToAccountId()
   {
      return this.toAccountId;
   }
   
   public int getType()
   {
      return this.type;
   }
   
   public void setRepeatEnd(String repeatEnd)
   {
      this.repeatEnd = repeatEnd;
   }
   
   public double getAmount()
   {
      return this.amount;
   }
   
   /**
    * Input that StringUtils.isEmpty reports as empty is stored as null, so getServerId then
    * returns null.
    */
   public void setServerId(String serverId)
   {
      if (StringUtils.isEmpty(serverId)) this.serverId = null;
      else this.serverId = serverId;
   }
   
   public void setMemo(String text)
   {
      this.memo = text;
   }
   
   public String getNote()
   {
      return this.note;
   }
   
   public void setExtraInfo(String text)
   {
      this.extraInfo = text;
   }
   
   public String getYearMonth()
   {
      return this.yearMonth;
   }
   
   /**
    * The date the record is shown on (yyyyMMdd); tags are left as they are.
    */
   public void setTagsJson(String tagsJson)
   {
      // Stored unparsed and independent of tags; getTagList and setTagList read and write only the
      // tags field.
      this.tagsJson = tagsJson;
   }
   
   public int getYear()
   {
      return this.year;
   }
   
   public void setTags(String tags)
   {
      this.tags = tags;
   }
   
   public int getMonth()
   {
      return this.month;
   }
   
   public String getRemark()
   {
      return remark;
   }
   
   public void setRemark(String remark)
   {
      this.remark = remark;
   }
   
   public int getSortOrder()
   {
      return this.sortOrder;
   }
   
   public int getRepeatType()
   {
      return this.repeatType;
   }
   
   public int getRepeatInterval()
   {
      return repeatInterval;
   }
   
   public String getRepeatEnd()
   {
      return this.repeatEnd;
   }
   
   public String getServerId()
   {
      return this.serverId;
   }
   
   public long getCreateTime()
   {
      return this.createTime;
   }
   
   public long getUpdateTime()
   {
      return this.updateTime;
   }
   
   public boolean isPending()
   {
      return this.pending;
   }
   
   public boolean isDeleted()
   {
      return this.deleted;
   }
   
   public int getBookId()
   {
      return this.bookId;
   }
   
   public void setUserId(int userId)
   {
      this.userId = userId;
   }
   
   public int getUserId()
   {
      return this.userId;
   }
   
   public String getMemo()
   {
      return this.memo;
   }
   
   public String getExtraInfo()
   {
      return this.extraInfo;
   }

   public boolean isEditing()
   {
      return this.editing;
   }

   public void setEditing(boolean editing)
   {
      this.editing = editing;
   }

   public int getPendingRepeat()
   {
      return this.pendingRepeat;
   }

   public void setPendingRepeat(int pendingRepeat)
   {
      this.pendingRepeat = pendingRepeat;
   }

   public int getPendingRepeatTimes()
   {
      return this.pendingRepeatTimes;
   }

   public void setPendingRepeatTimes(int pendingRepeatTimes)
   {
      this.pendingRepeatTimes = pendingRepeatTimes;
   }
}
