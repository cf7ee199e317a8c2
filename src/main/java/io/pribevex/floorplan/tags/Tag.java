/*
 * Describes one kind of tag by a prefix and a separator, and reads that tag from a Tagged object's
 * string list. It returns null when the object has no tags or no tag matches.
 */
package io.pribevex.floorplan.tags;

import io.pribevex.floorplan.Tagged;

import java.util.Iterator;

public class Tag
{
    private String tagPrefix_;
    /**
     * The one-argument constructor keeps ":" as the separator; the two-argument one may pass null
     * to switch to exact matching.
     */
    private String tagPrefixSeparator_ = ":";
    
    protected Tag(String tagPrefix)
    {
        tagPrefix_ = tagPrefix;
    }
    
    public Tag(String tagPrefixSeparator, String tagPrefix)
    {
        tagPrefixSeparator_ = tagPrefixSeparator;
        tagPrefix_ = tagPrefix;
    }
    
    // With a separator, returns the value following "prefix + separator";
    // without one, returns the prefix itself if the location carries it as a tag.
    public String getTag(Tagged l)
    {
        String s = null;
        
        if (l.getTags() != null)
        {
            if (tagPrefixSeparator_ != null)
            {
                final String srch = tagPrefix_ + tagPrefixSeparator_;
                
                for (String tag : l.getTags())
                    if (tag.startsWith(srch))
                    {
                        // With prefix "alt", the tag "alt:Main Entrance" yields "Main Entrance";
                        // the first matching tag wins.
                        return tag.substring(tagPrefix_.length() + tagPrefixSeparator_.length());
                    }
            }
            else if (l.getTags().contains(tagPrefix_))
            {
                s = tagPrefix_;
            }
        }
        
        return s;
    }

}
