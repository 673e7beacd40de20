/*
 * Holds a tree node for display: a name, an icon string, an expanded flag and a raw List of
 * children. setChildren keeps the caller's list reference, so later changes to that list show
 * through getChildren.
 */
package com.veltano.project.moneyclip.model;

import java.util.List;

public class Category
{
   private boolean expanded;
   private String name;
   private String icon;
   private List children;
   
   public void setName(String text)
   {
      this.name = text;
   }
   
   public void setChildren(List items)
   {
      this.children = items;
   }
   
   public void setExpanded(boolean value)
   {
      this.expanded = value;
   }

   public boolean isExpanded()
   {
      return this.expanded;
   }

   public String getName()
   {
      return this.name;
   }

   public void setIcon(String icon)
   {
      this.icon = icon;
   }

   public String getIcon()
   {
      return this.icon;
   }
   
   public List getChildren()
   {
      return this.children;
   }
}
