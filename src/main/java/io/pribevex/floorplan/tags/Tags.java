/*
 * Shared Tag definitions. Those built with one argument use the ":" separator and carry a value,
 * such as "desc:..."; those with a null separator are flags matched as an exact tag, such as
 * "hidden".
 */
package io.pribevex.floorplan.tags;

public class Tags 
{
    public static Tag DIRECTIONS_ALTERNATE_TITLE_TAG = getTag("alt");
    public static Tag DIRECTIONS_HIDE_PHOTO_INBOUND_TAG = getTag(null, "no-photo-inbound");
    public static Tag HIDDEN_IN_SEARCH_TAG = getTag(null, "hidden");
    public static Tag DIRECTIONS_DESCRIPTION_TAG = getTag("desc");
    public static Tag EVEN_ON_LEFT = getTag(null, "even-on-left");
    public static Tag EVEN_ON_RIGHT = getTag(null, "even-on-right");
    
    public static Tag getTag(String sep, String prefix)
    {
        return new Tag(sep, prefix);
    }
    
    public static Tag getTag(String prefix)
    {
        return new Tag(prefix);
    }
}
