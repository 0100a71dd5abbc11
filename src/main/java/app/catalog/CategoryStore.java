/*
 * Holds one shared pair of category lists, the full list and the basic list, created once by
 * getInstance and reached through public fields.
 */
package app.catalog;

import app.card.model.Keyframe;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to categories
 */
public class CategoryStore implements CategoryStoreApi {

    public static CategoryStore instance = null;
    public List<Keyframe> categories;
    public List<Keyframe> categoriesBasic;

    public CategoryStore(){
        categories = new ArrayList<Keyframe>();
        categoriesBasic = new ArrayList<Keyframe>();
        categories = new FullCategoryList(this);
        categoriesBasic = new CategoryList(this);
    }

    /**
     * Scans only the full list linearly and returns null for an unknown id; id 5 is found here
     * although the basic list stops at 4.
     */
    public Keyframe findById(int categoryId){

        for(Keyframe category: categories){
            if(category.id == categoryId)
                return category;
        }

        return null;
    }

    public static synchronized CategoryStore getInstance(){
        if(instance == null){
            instance = new CategoryStore();
        }
        return instance;
    }
};
