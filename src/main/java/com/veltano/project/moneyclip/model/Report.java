/*
 * Holds income and expense totals beside raw Lists of their items. The totals are set separately
 * from the lists, so nothing here keeps a total equal to the sum of its items, and the list
 * setters keep the caller's references.
 */
package com.veltano.project.moneyclip.model;

import java.util.List;

public class Report
{
   private double income;
   private double expense;
   private List incomeItems;
   private List expenseItems;
   
   public double getIncome()
   {
      return this.income;
   }
   
   public void setIncome(double value)
   {
      this.income = value;
   }
   
   public void setIncomeItems(List items)
   {
      this.incomeItems = items;
   }
   
   public double getExpense()
   {
      return this.expense;
   }
   
   public void setExpense(double value)
   {
      this.expense = value;
   }
   
   public void setExpenseItems(List items)
   {
      this.expenseItems = items;
   }
   
   public List getIncomeItems()
   {
      return this.incomeItems;
   }
   
   public List getExpenseItems()
   {
      return this.expenseItems;
   }
}
