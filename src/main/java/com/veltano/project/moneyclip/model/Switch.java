/*
 * Holds a label string and an active flag through plain accessors; a new instance is inactive with
 * a null label.
 */
package com.veltano.project.moneyclip.model;

public class Switch
{         
   private boolean active = false;          
   private String label = null;
   
   public void setLabel(String label)
   {
      this.label = label;
   }

   public void setActive(boolean value)
   {
      this.active = value;
   }

   public boolean isActive()
   {
      return this.active;
   }

   public String getLabel()
   {
      return this.label;
   }
}
