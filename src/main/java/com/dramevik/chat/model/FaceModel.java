/*
 * Holds one face or emoticon entry as three strings: a name, a file and an mrf value, with plain
 * accessors.
 */
package com.dramevik.chat.model;

public class FaceModel {
    
    private String name;
    private String file;
    private String mrf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMrf() {
        return mrf;
    }

    public void setMrf(String mrf) {
        this.mrf = mrf;
    }
}
