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
     * @param name          The resource name.
     * @return the resource ID.
     *         0 if resource not found.
     */      
    public static int getResourceIdByName(Context context, String resourceType, String name) {
        // Looks only in this app's package. name is the bare resource name, for example "icon"
        // with type "drawable".
        return context.getResources()
        .getIdentifier(name , resourceType, context.getPackageName()); 
    }
}
