/*
 * Maps the rows of one SQLite table to instances of an annotated entity class by reflection: the
 * subclass's type argument picks the class, and that class's @Table name picks the table. The find
 * and rawQuery methods hand their cursor to getList, which builds one instance per row from the
 * @Column fields. insert goes the other way, turning those fields into ContentValues.
 * query2MapList, isExist and getCountByCategoryId read the cursor themselves without building
 * entities. The helper and the two values fixed in the constructor are the only state the methods
 * share.
 */
package com.hibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the entity T, named by the subclass's generic superclass, through its @Column
 * fields. Each call opens the database and closes it again; errors go to the caller.
 */
public class BaseDaoImpl<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Works only in a direct subclass that names a concrete type, e.g. one declared extends
		// BaseDaoImpl<TableEntity>; a plain new BaseDaoImpl has Object as its superclass, which is
		// no ParameterizedType, so this cast throws.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		// The entity class must carry @Table; without it getAnnotation returns null and
		// construction fails here.
		this.tableName = clazz.getAnnotation(Table.class).name();
	}

	public List<T> find() {
		// All nulls select every column of every row in the database's own order.
		return find(null, null, null, null, null, null, null);
	}

	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			// getList reads and closes the cursor before the finally closes the database, so the
			// returned entities hold nothing open.
			return getList(db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
		} finally {
			db.close();
		}
	}

	public List<T> rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			return getList(db.rawQuery(sql, selectionArgs));
		} finally {
			db.close();
		}
	}

	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			// Reflection runs before the database is opened, so an access failure never leaves a
			// connection open.
			for (Field field : clazz.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null)
					continue;
				field.setAccessible(true);
				Object value = field.get(entity);
				// Integer and Double keep their numeric SQLite types; any other non-null value is
				// stored as its toString(), e.g. a Long 5 as the text "5". A null field is left
				// out, so that column takes whatever the table gives a missing value.
				if (value instanceof Integer)
					values.put(column.name(), (Integer) value);
				else if (value instanceof Double)
					values.put(column.name(), (Double) value);
				else if (value != null)
					values.put(column.name(), value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// insertOrThrow returns the new row id and throws on a failed insert instead of
			// returning -1.
			return db.insertOrThrow(tableName, null, values);
		} finally {
			db.close();
		}
	}

	public void deleteAll() {
		execSql("delete from " + tableName, null);
	}

	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// The two-argument execSQL rejects a null array, so null picks the one-argument form.
			if (bindArgs == null)
				db.execSQL(sql);
			else
				db.execSQL(sql, bindArgs);
		} finally {
			db.close();
		}
	}

	/** One map a row, keyed by the column's name in lower case. */
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value is read as a string, and SQL NULL becomes a null map value; two
					// columns whose names differ only in case end up under one key, the later one
					// winning.
					map.put(cursor.getColumnName(i).toLowerCase(), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return list;
	}

	public boolean isExist(String sql, String[] selectionArgs) {
		// Builds the maps for every matching row only to test whether there is at least one.
		return !query2MapList(sql, selectionArgs).isEmpty();
	}

	/** The first column of the first row, 0 when there is none. */
	public int getCountByCategoryId(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			// E.g. a select count(*) gives its count; a query with no row gives 0 rather than
			// throwing.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
	}

	/** Fills only the @Column fields whose column the cursor has; a null value leaves the field as it is. */
	private List<T> getList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// The entity needs a public no-argument constructor; a failure here or in any
				// field.set comes out as a RuntimeException, and the finally still closes the
				// cursor.
				T entity = clazz.newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					Column column = field.getAnnotation(Column.class);
					int index = column == null ? -1 : cursor.getColumnIndex(column.name());
					if (index < 0 || cursor.isNull(index))
						continue;
					field.setAccessible(true);
					Class<?> type = field.getType();
					// The getter is chosen by the field's Java type, not the column's: every field
					// other than Integer/int or Double/double receives a String, so such fields
					// must be String.
					if (type == Integer.class || type == int.class)
						field.set(entity, cursor.getInt(index));
					else if (type == Double.class || type == double.class)
						field.set(entity, cursor.getDouble(index));
					else
						field.set(entity, cursor.getString(index));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
