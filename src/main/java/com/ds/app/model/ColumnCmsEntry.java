/*
 * A column that can nest: dlist holds child columns of the same type, so columns form a tree. Only
 * id and name have setters. key, machine_code and dlist keep their defaults (null) unless the
 * object is filled by deserialisation.
 */
package com.ds.app.model;

import java.util.List;

/** A CMS column; children are in dlist. */
public class ColumnCmsEntry {
    private long id;
    private String name;
    private String key;
    private String machine_code;
    private List<ColumnCmsEntry> dlist;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public List<ColumnCmsEntry> getDlist() {
        return dlist;
    }
}
