/*
 * Lists the code stages, each named by a lowercase code name that toString returns.
 * fromPreferences reads "global.codeStage" from the shared env preferences file and maps it back
 * to a stage, giving null when nothing matches.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public enum CodeStage {
   DEV("dev"),
   TRY("try"),
   STAGING("staging"),
   PROD("prod");

   private String codeName;

   private CodeStage(String codeName) {
      this.codeName = codeName;
   }

   /**
    * The match is exact and case-sensitive against the code name, so "prod" gives PROD while
    * "Prod", the empty default or null give null.
    */
   public static CodeStage fromValue(String s) {
      CodeStage[] stages = values();
      int count = stages.length;

      for(int i = 0; i < count; ++i) {
         CodeStage c = stages[i];
         if(c.toString().equals(s)) {
            return c;
         }
      }

      return null;
   }

   public static CodeStage fromPreferences(Context context) {
      SharedPreferences prefs = Environment.getPreferences(context);
      String flag = prefs.getString("global.codeStage", "");
      return fromValue(flag);
   }

   public String toString() {
      return this.codeName;
   }
}
