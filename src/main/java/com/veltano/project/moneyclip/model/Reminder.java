/*
 * Holds one reminder: title, content, a time string and a repeat-rule string, enabled and done
 * flags, a note and an alarm timestamp. Every member is a plain setter or getter with no parsing
 * or checks, so time and repeatRule are kept exactly as given, and alarmTime is not derived from
 * them.
 */
package com.veltano.project.moneyclip.model;

public class Reminder
{
   private String title;       
   private String content;
   private String time;            
   private String repeatRule;      
   private boolean enabled;
   /**
    * Done starts false, and enabled is false by the Java default; the two flags are set
    * independently.
    */
   private boolean done = false;
   private String note = null;        
   private long alarmTime = 0;

   public void setAlarmTime(long timestamp)
   {
      this.alarmTime = timestamp;
   }
   
   public String getTitle()
   {
      return this.title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public String getContent()
   {
      return this.content;
   }

   public void setContent(String text)
   {
      this.content = text;
   }

   public void setDone(boolean value)
   {
      this.done = value;
   }

   public String getTime()
   {
      return this.time;
   }

   public void setTime(String time)
   {
      this.time = time;
   }
   
   public String getRepeatRule()
   {
      return this.repeatRule;
   }

   public void setRepeatRule(String text)
   {
      this.repeatRule = text;
   }

   public void setNote(String note)
   {
      this.note = note;
   }

   public boolean isEnabled()
   {
      return this.enabled;
   }

   public boolean isDone()
   {
      return this.done;
   }

   public String getNote()
   {
      return this.note;
   }

   public long getAlarmTime()
   {
      return this.alarmTime;
   }
}
