/*
 * Pairs a string value with an enabled flag through plain setters and getters; a new instance is
 * disabled with a null value.
 */
package com.veltano.project.moneyclip.model;

public class Choice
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
