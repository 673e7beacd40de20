/*
 * Public-field holder of a total, item lists, two raw HashMaps and a trend list; the maps and
 * trend start null.
 */
package com.veltano.project.moneyclip.model;

import java.util.HashMap;
import java.util.List;

public class Statistics
{
   public double total;
   public List categoryItems;
   public List monthlyItems;
   public HashMap amountByCategory = null;
   public HashMap amountByAccount = null;
   public List trend = null;
}
