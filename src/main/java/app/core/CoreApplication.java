/*
 * Base Application that, in onCreate, picks an Environment and CodeStage from the env preferences
 * (falling back according to isDebug), builds the Config, applies the stored debug logging flag,
 * registers a screen on/off receiver that posts ScreenEvent to a lazily built Otto bus, and then
 * runs onPreStart and the activator start step. Subclasses change its behaviour through the empty
 * hooks onInit, onConfigure, onConfigChanged, onConfigLoaded and onPreStart, and by overriding
 * isDebug, createConfig and versionFor. getFilesDir is redirected to a per-environment
 * subdirectory, so it depends on the values resolved in onCreate. onTerminate unregisters the
 * receiver, removes services newest first and then stops activators.
 */
package app.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.events.ScreenEvent;
import app.ui.BaseActivity;

public abstract class CoreApplication extends Application {
   private boolean loaded = false;
   private boolean paused = false;
   private boolean enabled = true;
   private Config config;
   private Environment environment;
   private CodeStage codeStage;
   private List<Class> activatorClasses = new ArrayList<Class>();
   private List<Object> activators = new ArrayList<Object>();
   /**
    * LinkedHashMap keeps insertion order, which removeAll walks backwards so the last added
    * service is removed first.
    */
   private Map<String, Object> services = new LinkedHashMap<String, Object>();
   private com.squareup.otto.Bus ottoBus;
   /**
    * When a subclass sets this to false before onCreate builds the receiver, no screen receiver is
    * created and getBus throws IllegalStateException.
    */
   protected boolean ottoEnabled = true;
   private BroadcastReceiver screenReceiver;
   /**
    * Plain list: adding the same activity twice stores it twice, and removeListener drops only the
    * first match.
    */
   private List<BaseActivity> listeners = new ArrayList<BaseActivity>();

   /**
    * environment and codeStage are assigned before createConfig and onConfigure run, so those can
    * read them through the getters and getFilesDir. The version hooks run only when versionFor
    * differs from getVersion. The base versionFor returns getVersion, so both hooks fire only if a
    * subclass overrides versionFor to return another string.
    */
   private void configure(Environment environment, CodeStage codeStage) {
      this.environment = environment;
      this.codeStage = codeStage;
      this.config = this.createConfig();

      this.onConfigure(environment, codeStage, this.config);
      if(this.isDebug()) {
         Logger.debug("config: " + this.config.toString());
      }

      String lastVersion = this.versionFor(environment, codeStage);
      String newVersion = this.getVersion();

      if(!newVersion.equals(lastVersion)) {
         this.onConfigChanged(environment, codeStage, lastVersion, newVersion);
         this.onConfigLoaded(environment, codeStage, newVersion);
      }
   }

   /**
    * Returns null when there is no PackageManager or the lookup throws, for example for an unknown
    * package name, after logging the error. Flags 0 request no extra sections.
    */
   private PackageInfo findPackageInfo(String packageName) {
      PackageManager pm = this.getPackageManager();
      PackageInfo i = null;

      if(pm != null) {
         try {
            i = pm.getPackageInfo(packageName, 0);
         } catch(Exception e) {
            Logger.error("failed retrieving package info", e);
         }
      }

      return i;
   }

   /**
    * A missing or unrecognised stored name yields null from fromName or fromValue and falls back
    * to a default. Example: with nothing stored and the base isDebug returning false, the result
    * is PROD and PROD; a subclass returning true for isDebug gets PLAY and TRY.
    */
   private void resolveEnvironment() {
      Environment env = Environment.fromPreferences(this);

      if(env == null) {
         if(this.isDebug()) {
            env = Environment.PLAY;
         } else {
            env = Environment.PROD;
         }
      }

      CodeStage codeStage = CodeStage.fromPreferences(this);

      if(codeStage == null) {
         if(this.isDebug()) {
            codeStage = CodeStage.TRY;
         } else {
            codeStage = CodeStage.PROD;
         }
      }

      this.configure(env, codeStage);
   }

   private void startActivators() {
      long now = System.currentTimeMillis();

      for(Class clazz: this.activatorClasses) {
         try {
            android.support.v4.media.session.b_2.a(clazz.newInstance());
            // always fails; the failure is logged below
            throw null;
         } catch(Throwable t) {
            Logger.error("failed starting activator " + clazz, t);
         }
      }

      long delta = System.currentTimeMillis() - now;
      Logger.debug("starting activators took " + delta + " ms");
   }

   private void stopActivators() {
      List<Object> l = new ArrayList<Object>(this.activators);
      Collections.reverse(l);
      long now = System.currentTimeMillis();
      for(Object a: l) {
         android.support.v4.media.session.b_2.a(a);
         try {
            // always fails; the failure is logged below
            throw null;
         } catch(Throwable t) {
            Logger.error("failed stopping activator " + (Object) null, t);
         }
      }
      long delta = System.currentTimeMillis() - now;
      Logger.debug("stopping activators took " + delta + " ms");
   }

   public boolean isOttoEnabled() {
      return this.ottoEnabled;
   }

   protected Config createConfig() {
      return new Config() {
         private Map values = new LinkedHashMap();

         public String toString() {
            return this.values.toString();
         }
      };
   }

   /**
    * Synchronized like removeService. The finally block clears the field even if
    * unregisterReceiver throws, so a second call does not try again. Keys are first copied to a
    * separate list, each inserted at index 0, so the map is not changed while its key set is
    * iterated and removal runs in reverse order: services added A, B, C are removed C, B, A.
    */
   public synchronized void removeAll() {
      if(this.screenReceiver != null) {
         try {
            this.unregisterReceiver(this.screenReceiver);
         } finally {
            this.screenReceiver = null;
         }
      }

      List<String> l = new ArrayList<String>();

      for(String key: this.services.keySet()) {
         l.add(0, key);
      }

      for(String key: l) {
         this.removeService(key);
      }
   }

   /**
    * Turns debug and trace output on or off together; the error, info, warn and verbose switches
    * are untouched.
    */
   public void setDebug(boolean flag) {
      Logger.setDebugEnabled(flag);
      Logger.setTraceEnabled(flag);
   }

   public Tracker getTracker() {
      return null;
   }

   /**
    * The bus is built on the first call and reused afterwards; ThreadEnforcer.ANY lets register
    * and post be called from any thread. The subclass only adds trace logging around register and
    * unregister.
    */
   public com.squareup.otto.Bus getBus() {
      if(!this.ottoEnabled) {
         throw new IllegalStateException("Otto bus should not be used in this app anymore");
      }

      if(this.ottoBus == null) {
         this.ottoBus = new com.squareup.otto.Bus(com.squareup.otto.ThreadEnforcer.ANY) {
            public void register(Object obj) {
               Logger.trace("ottobus|register: " + obj);
               super.register(obj);
            }

            public void unregister(Object obj) {
               Logger.trace("ottobus|unregister: " + obj);
               super.unregister(obj);
            }
         };
      }

      return this.ottoBus;
   }

   public CodeStage getCodeStage() {
      return this.codeStage;
   }

   public File getFilesDir() {
      return this.filesDirFor(this.getEnvironment(), this.getCodeStage());
   }

   public Environment getEnvironment() {
      return this.environment;
   }

   /**
    * super.getFilesDir is required because getFilesDir is overridden here, so calling it would
    * recurse. The name is stage + "." + env, except for PROD with PROD, which uses just "prod".
    * Examples: TRY with PLAY gives "try.play", and PROD stage with PLAY gives "prod.play". Before
    * resolveEnvironment has run, codeStage is null and codeStage.toString() throws
    * NullPointerException.
    */
   protected File filesDirFor(Environment env, CodeStage codeStage) {
      File super_dir = super.getFilesDir();

      String name = codeStage.toString() + "." + env.toString();

      if (Environment.PROD.equals(env) && CodeStage.PROD.equals(codeStage))
         name = Environment.PROD.toString();

      File result = new File(super_dir, name);

      if(!result.exists()) {
         result.mkdir();
      }

      return result;
   }

   protected String versionFor(Environment environment, CodeStage codeStage) {
      return this.getVersion();
   }

   public String getVersion() {
      return this.getVersionName(this.getPackageName());
   }

   /**
    * Falls back to "unknown" when findPackageInfo returned null.
    */
   public String getVersionName(String packageName) {
      PackageInfo pi = this.findPackageInfo(packageName);
      return pi != null ? pi.versionName : "unknown";
   }

   public boolean isDebug() {
      return false;
   }

   /**
    * resolveEnvironment runs before onInit so that every hook already sees the environment, code
    * stage and config.
    */
   public void onCreate() {
      super.onCreate();
      this.resolveEnvironment();
      this.onInit();

      boolean debug = this.isDebug();
      SharedPreferences prefs = this.getSharedPreferences(this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
      // The file name packageName + "_preferences" is the one the default PreferenceManager
      // preferences use. A stored "global.debug" value overrides isDebug; contains is checked
      // first, so the default argument passed to getBoolean is never used.
      setDebug(prefs.contains("global.debug") ? prefs.getBoolean("global.debug", this.isDebug()) : debug);

      if(this.ottoEnabled) {
         this.screenReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
               // Screen on and off broadcasts are delivered only to receivers registered at
               // runtime, which is why the receiver is registered here instead of in the manifest.
               if(intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                  CoreApplication.this.getBus().post(new ScreenEvent(false));
               } else if(intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                  CoreApplication.this.getBus().post(new ScreenEvent(true));
               }

            }
         };
      }

      IntentFilter screenFilter = new IntentFilter();
      screenFilter.addAction("android.intent.action.SCREEN_ON");
      screenFilter.addAction("android.intent.action.SCREEN_OFF");
      // From API 33 the flag form is used so the receiver is marked as not exported. Apps
      // targeting newer levels must state this for runtime-registered receivers.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         this.registerReceiver(this.screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED);
      }
      else {
         this.registerReceiver(this.screenReceiver, screenFilter);
      }

      this.onPreStart();
      this.startActivators();
   }

   /**
    * Final so subclasses cannot skip the teardown order of removeAll first and stopActivators
    * second. Android calls onTerminate only in emulated process environments, not on real devices.
    */
   public final void onTerminate() {
      this.removeAll();
      this.stopActivators();
      super.onTerminate();
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void addListener(BaseActivity activity) {
      this.listeners.add(activity);
   }

   public void removeListener(BaseActivity activity) {
      this.listeners.remove(activity);
   }

   protected void onConfigure(Environment environment, CodeStage codeStage, Config config) {
   }

   protected void onConfigChanged(Environment environment, CodeStage codeStage, String oldVersion, String newVersion) {
   }

   protected void onPreStart() {
   }

   protected void onInit() {
   }

   public synchronized void removeService(String s) {
      android.support.v4.media.session.b_2.a(this.services.remove(s));
   }

   protected void onConfigLoaded(Environment environment, CodeStage codeStage, String newVersion) {
   }
}
