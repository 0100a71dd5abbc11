/*
 * Keeps one shared LanguageList, created lazily by getInstance, and answers whether a language
 * code appears in it.
 */
package app.catalog;

import app.card.model.StringPair;

import java.util.List;

/**
 * Contains supported languages
 */
public class LanguageStore implements LanguageStoreApi {

    public List<StringPair> languages = null;
    public static LanguageStoreApi instance = null;

    public LanguageStore(){
        this.languages = new LanguageList(this);
    }

    /**
     * Compares case-insensitively, so "EN" and "en" match the same entry; a null code returns
     * false, as equalsIgnoreCase(null) does.
     */
    public boolean isSupported(String code){

        for(StringPair language: this.languages) {
            if(language.second.equalsIgnoreCase(code))
                return true;
        }

        return false;
    };

    static public synchronized LanguageStoreApi getInstance(){
        if(instance == null){
            instance = new LanguageStore();
        }
        return instance;
    }
};
