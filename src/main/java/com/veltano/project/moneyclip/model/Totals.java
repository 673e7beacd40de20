/*
 * Public income, expense and balance doubles; balance is not computed from the other two here.
 */
package com.veltano.project.moneyclip.model;

public class Totals
{
   public double income;
   public double expense;
   public double balance;
}
