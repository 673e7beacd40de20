/*
 * Groups a raw List of items under an id, name and icon. All fields start null, and setItems
 * stores the caller's list reference rather than a copy, so changes made through either side are
 * shared.
 */
package com.veltano.project.moneyclip.model;

import java.util.List;

public class Folder
{
   private String id = null;
   private String name = null;
   private String icon = null;
   private List items = null;   

   public String getId()
   {
      return this.id;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public void setItems(List items)
   {
      this.items = items;
   }

   public String getName()
   {
      return this.name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getIcon()
   {
      return this.icon;
   }

   public void setIcon(String icon)
   {
      this.icon = icon;
   }
   
   public List getItems()
   {
      return this.items;
   }
}
