package io.pribevex.app.config;

import android.content.Context;

/**
 * Resource loading helper class.
 * 
 */
public class ResourceLoader {
    
    /**
     * Get a Resource ID using a resource name.
     * @param context        the Android context.
     * @param resourceType  The type of resource selected: array, drawable, color, etc.
     * @param flag          Main input flag used to select a resource ID.
     * @return the resource ID.
     *         0 if resource not found.
     */      
    public static int getResourceIdByName(Context context, String resourceType, String flag) {
        // Looks only in this app's package. flag is the bare resource name, for example "icon"
        // with type "drawable".
        int resId = context.getResources()
        .getIdentifier(flag , resourceType, context.getPackageName()); 
        return resId;
    }
}
