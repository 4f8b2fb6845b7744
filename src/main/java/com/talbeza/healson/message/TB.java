package com.talbeza.healson.message;

/**
 * Plain pair of public name and description strings. Both are stored as given, including null.
 */
public class TB {

   public String name;
   public String des;

   public TB(String name, String des) {
      this.name = name;
      this.des = des;
   }
}
