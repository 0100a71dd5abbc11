/*
 * Lists the supported languages as StringPair entries, with a display name first and a Language
 * code second; LanguageStore.isSupported matches codes against the second element only.
 */
package app.catalog;

import app.card.model.StringPair;
import d.e.a.model.Language;

import java.util.ArrayList;

/**
 * The list of supported languages
 */

public class LanguageList extends ArrayList<StringPair> {
    public LanguageList(final LanguageStore store){
        this.add(new StringPair("English", Language.English.code));
        this.add(new StringPair("Русский", Language.Russian.code));
        this.add(new StringPair("Español", Language.Spanish.code));
        this.add(new StringPair("हिंदी", Language.Hindi.code));
    }
}
