/*
 * Creates the schema for the entity classes passed in at construction: onCreate emits one
 * create-table statement per class from its @Table name and @Column fields. onUpgrade drops each
 * of those tables and calls onCreate again, so an upgrade discards every stored row. A column's
 * SQL type comes from sqlType on the field's Java type, which matches the getters BaseDaoImpl uses
 * to read it back.
 */
package com.hibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.lang.reflect.Field;

/**
 * Makes one table per entity class from its @Table name and the fields marked @Column.
 */
public class MyDBHelper extends SQLiteOpenHelper {

	private Class<?>[] entities;

	public MyDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] entities) {
		super(context, name, factory, version);
		this.entities = entities;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> entity : entities) {
			StringBuffer sql = new StringBuffer("create table if not exists ");
			// E.g. TableEntity gives create table if not exists tb_table (tableId
			// INTEGER,tableName TEXT,hallId INTEGER,hallName TEXT,status TEXT), with the columns
			// in getDeclaredFields order, which Java does not promise.
			sql.append(entity.getAnnotation(Table.class).name()).append(" (");
			String comma = "";
			for (Field field : entity.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null) {
					// The column type comes from the field's Java type; the @Column type attribute
					// plays no part here.
					sql.append(comma).append(column.name()).append(" ").append(sqlType(field.getType()));
					// comma is empty before the first column, so the list gets no leading comma.
					comma = ",";
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> entity : entities) {
			db.execSQL("drop table if exists " + entity.getAnnotation(Table.class).name());
		}
		// Recreates every table from the current entity classes after the drops.
		onCreate(db);
	}

	/** Integer and int are INTEGER, Double and double REAL, anything else TEXT. */
	private static String sqlType(Class<?> type) {
		if (type == Integer.class || type == int.class)
			return "INTEGER";
		if (type == Double.class || type == double.class)
			return "REAL";
		return "TEXT";
	}
}
