/*
 * Holds a string value with an enabled flag through plain accessors; it starts disabled with a
 * null value, the same shape as Choice.
 */
package com.veltano.project.moneyclip.model;

public class Preference
{      
   private boolean enabled = false;         
   private String value = null;

   public void setValue(String value)
   {
      this.value = value;
   }

   public void setEnabled(boolean value)
   {
      this.enabled = value;
   }

   public boolean isEnabled()
   {
      return this.enabled;
   }

   public String getValue()
   {
      return this.value;
   }
}
