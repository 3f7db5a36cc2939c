/*
 * Shared int constants, with no state or logic.
 */
package com.obbetra.entity;

/**
 * <p>Title: EntityFields</p>
 * <p>Description: 实体属性数据</p>
 */
public class EntityFields {
    public static final int ORDINARY = 1;

    // 菜单类型
    public static final int MNTY_TYPE_MENU = 0;
    public static final int MNTY_TYPE_FIXED = 1;
    public static final int MNTY_TYPE_REPLACE = 2;
    public static final int MNTY_TYPE_OPTIONAL = 3;

    /**
     * Values overlap across groups (MNTY_HEAD equals MNTY_TYPE_REPLACE), so compare only within
     * one group.
     */
    public static final int MNTY_HEAD = 2;
    public static final int MNTY_BODY = 3;
}
