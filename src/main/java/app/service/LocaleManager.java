/*
 * Chooses the app's language and applies it to a Context. preferredLanguage takes a stored "lang"
 * choice first, then the device language if LanguageStore supports it, then "en". wrapContext sets
 * that language as both the process default locale and the context's configuration locale.
 */
package app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.catalog.LanguageStore;
import app.catalog.LanguageStoreApi;

import java.util.Locale;

public class LocaleManager implements LocaleApi {

    public Context context;
    /**
     * Captured at construction, before any wrapContext call replaces the default locale; a
     * LocaleManager built after one has run records the applied language here instead.
     */
    public String deviceLanguage;
    public LanguageStoreApi languageStore;

    public LocaleManager(Context context){
        this.context = context;
        this.deviceLanguage = Locale.getDefault().getLanguage();
        this.languageStore = LanguageStore.getInstance();
    }

    /**
     * Preferred language according to preferences or device settings respectively
     */
    public String preferredLanguage(){

        // deviceLanguage, not Locale.getDefault(), which wrapContext overwrites
        String lang = this.deviceLanguage;
        SharedPreferences prefs = this.context.getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
        String customLang = prefs.getString("lang", "");
        // A stored choice is returned as is, without the isSupported check that the device
        // language goes through.
        if(!customLang.isEmpty()){
            return customLang;
        }

        if(((LanguageStore) this.languageStore).isSupported(lang)){
            return lang;
        }

        return "en";
    }

    public String supportedDeviceLanguage(){
        if(((LanguageStore) this.languageStore).isSupported(deviceLanguage)){
            return deviceLanguage;
        }

        return "en";
    }

    public Context wrapContext(Context context){

        Locale locale = null;
        String lang = preferredLanguage();

        // From Android N a new configured Context is returned; older versions update the existing
        // Resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = new Locale(lang);
            Locale.setDefault(locale);

            Configuration config = context.getResources().getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);

            context = context.createConfigurationContext(config);
        } else {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            config.locale = locale;
            // setLayoutDirection exists only from API 17, so older versions keep their default
            // layout direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(locale);
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }


        return context;
    }
}
