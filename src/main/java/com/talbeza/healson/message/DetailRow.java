package com.talbeza.healson.message;

/**
 * One label/value row of a message details screen. Both are stored as given, including null.
 */
public class DetailRow {

   public String name;
   public String des;

   public DetailRow(String name, String des) {
      this.name = name;
      this.des = des;
   }
}
