package com.talbeza.healson.message;

/**
 * One label/value row of a message details screen. Both are stored as given, including null.
 */
public class DetailRow {

   public String label;
   public String value;

   public DetailRow(String label, String value) {
      this.label = label;
      this.value = value;
   }
}
