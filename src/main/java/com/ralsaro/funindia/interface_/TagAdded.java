/*
 * Callback carrying a tag id and name plus a newly-added flag.
 */
package com.ralsaro.funindia.interface_;

public interface TagAdded {
    void TagAdded(boolean isAddedNew, String tag_id, String tag_name);
}
