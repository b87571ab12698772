/*
 * Holds one video entry filled through setters rather than from JSON: an int id, a file name, a
 * path and a thumbnail path, plus a selected flag that starts false.
 */
package com.ralsaro.funindia.modelclasses;

public class Model_Video {

    int id;
    /**
     * The accessors are named getStr_fileName, getStr_path and getStr_thumb, but the fields
     * themselves are fileName, path and thumb.
     */
    String fileName, path, thumb;
    boolean selected;

    public int getId() {
        return id;
    }

    public String getStr_fileName() {
        return fileName;
    }

    public String getStr_path() {
        return path;
    }

    public String getStr_thumb() {
        return thumb;
    }

    public boolean isBoolean_selected() {
        return selected;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        selected = boolean_selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStr_fileName(String str_fileName) {
        fileName = str_fileName;
    }

    public void setStr_path(String str_path) {
        path = str_path;
    }

    public void setStr_thumb(String str_thumb) {
        thumb = str_thumb;
    }
}
