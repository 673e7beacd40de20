/*
 * Holds a named budget with start and end dates as strings, a period type and a whole-number
 * amount; isValid decides whether the dates and name are filled in.
 */
package com.veltano.project.moneyclip.model;

import com.veltano.project.moneyclip.tool.StringUtils;

public class Budget
{
   private String startDate = "0";
   private String endDate = "0";
   private String name = null;
   private int periodType = 0;
   private long amount = 0;
   
   public void setPeriodType(int periodType)
   {
      this.periodType = periodType;
   }
   
   public void setAmount(long value)
   {
      this.amount = value;
   }
   
   public void setStartDate(String startDate)
   {
      this.startDate = startDate;
   }
   
   /**
    * Start date must be non-empty and differ from its default "0"; end date and name need only be
    * non-empty, so an end date left at "0" passes. Amount and period type are not checked, and the
    * two dates are not compared with each other.
    */
   public boolean isValid()
   {
      if (StringUtils.isEmpty(this.startDate)) return false;
      if ("0".equals(startDate)) return false;
      if (StringUtils.isEmpty(this.endDate)) return false;
      if (StringUtils.isEmpty(this.name)) return false;
      return true;
   }
   
   public String getStartDate()
   {
      return this.startDate;
   }
   
   public void setEndDate(String endDate)
   {
      this.endDate = endDate;
   }
   
   public String getEndDate()
   {
      return this.endDate;
   }
   
   public void setName(String name)
   {
      this.name = name;
   }
   
   public String getName()
   {
      return this.name;
   }
   
   public int getPeriodType()
   {
      return this.periodType;
   }
   
   public long getAmount()
   {
      return this.amount;
   }
}
