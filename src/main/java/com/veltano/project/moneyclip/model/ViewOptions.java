package com.veltano.project.moneyclip.model;

import java.util.Calendar;

/**
 * Public view flags. Only showNote starts true, and date and keyword start null.
 */
public class ViewOptions
{
   public int position = 0;
   public Calendar date = null;
   public boolean showDate = false;
   public boolean showTotal = false;
   public boolean showChart = false;
   public boolean showNote = true;
   public boolean showTag = false;
   public String keyword = null;
}
