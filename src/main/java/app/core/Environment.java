/*
 * Lists the backend environments, each with a lowercase name returned by toString and a display
 * color. fromPreferences reads "global.env" from the "env_preferences" file and gives null for a
 * missing or unknown name. CoreApplication then chooses a default. CodeStage shares getPreferences
 * for its own key.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public enum Environment {
   PLAY("play", Color.parseColor("#90d4bf")),
   PROD_OPL("prod_opl", Color.BLUE),
   PROD_MANAGEMENT("prod_management", Color.CYAN),
   PROD_S9("prod_s9", Color.YELLOW),
   /**
    * A color of 0 is fully transparent in Android's ARGB encoding.
    */
   PROD("prod", 0);

   private String envName;
   private int color;

   private Environment(String s, int color) {
      this.envName = s;
      this.color = color;
   }

   public static Environment fromName(String s) {
      Environment[] environments = values();
      int count = environments.length;

      for(int i = 0; i < count; ++i) {
         Environment e = environments[i];
         if(e.toString().equals(s)) {
            return e;
         }
      }

      return null;
   }

   public static Environment fromPreferences(Context context) {
      SharedPreferences prefs = getPreferences(context);
      String flag = prefs.getString("global.env", "");
      return fromName(flag);
   }

   public static SharedPreferences getPreferences(Context context) {
      return context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE);
   }

   /**
    * Ignores the context and always returns the same file name, so every caller shares a single
    * preferences file.
    */
   public static String getPreferencesName(Context context) {
      return "env_preferences";
   }

   public String toString() {
      return this.envName;
   }
}
