/*
 * Holds the account, password and token for signing in; isComplete returns true only when all
 * three are non-empty under StringUtils.isEmpty. Token starts null, so setToken must be called
 * before isComplete can pass, and account and password alone are not enough.
 */
package com.veltano.project.moneyclip.model;

import com.veltano.project.moneyclip.tool.StringUtils;

public class Login
{
   private String account = null;
   private String password = null;
   private String token = null;
   
   public String getAccount()
   {
      return this.account;
   }
   
   public void setAccount(String account)
   {
      this.account = account;
   }
   
   public void setPassword(String password)
   {
      this.password = password;
   }
   
   public boolean isComplete()
   {
      if (StringUtils.isEmpty(this.account)) return false;
      if (StringUtils.isEmpty(this.password)) return false;
      if (StringUtils.isEmpty(this.token)) return false;
      return true;
   }
   
   public String getPassword()
   {
      return this.password;
   }
   
   public void setToken(String token)
   {
      this.token = token;
   }
   
   public String getToken()
   {
      return this.token;
   }
}
