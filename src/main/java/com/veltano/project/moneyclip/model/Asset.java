/*
 * Holds one money holding's name, balance, credit limit, integer type and currency code, with
 * plain setters and getters and no checks between them. Currency starts as the string "0" and name
 * as null until set.
 */
package com.veltano.project.moneyclip.model;

public class Asset
{
   private double balance;
   private double creditLimit;
   private int type = 0;
   private String name = null;
   private String currency = "0";

   public String getName()
   {
      return this.name;
   } 

   public void setBalance(double balance)
   {
      this.balance = balance;
   }

   public void setType(int type)
   {
      this.type = type;
   }

   public void setName(String name)
   {
      this.name = name;
   }
   
   public String getCurrency()
   {
      return this.currency;
   }

   public void setCreditLimit(double limit)
   {
      this.creditLimit = limit;
   }

   public void setCurrency(String currency)
   {
      this.currency = currency;
   }
   
   public double getBalance()
   {
      return this.balance;
   }

   public double getCreditLimit()
   {
      return this.creditLimit;
   }
}
