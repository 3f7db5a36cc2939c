/*
 * Exposes a head object and the items added to it as one list indexed from 0.
 */
package com.obbetra.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Title: GroupEntity</p>
 * <p>Description: 组项</p>
 */
public class GroupEntity {
    private List<Object> entityItem;
    private Object obj; // 组

    public GroupEntity(Object obj) {
        entityItem = new ArrayList<>();
        this.obj = obj;
    }

    public Object getObjEntity() {
        return obj;
    }

    public void addItem(Object obj) {
        this.entityItem.add(obj);
    }

    /**
     * Position 0 returns the head and position p returns item p-1: with two items added,
     * getItem(2) returns the second item and getItemCount gives 3.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return obj;
        } else {
            return entityItem.get(pPosition - 1);
        }
    }

    public int getItemCount() {
        return entityItem.size() + 1;
    }
}
