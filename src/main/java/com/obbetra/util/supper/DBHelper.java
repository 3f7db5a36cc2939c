/*
 * Names the local database shichmenu.db at version 3 and lists the entity classes that are handed,
 * together with the name and version, to MyDBHelper.
 */
package com.obbetra.util.supper;

import android.content.Context;

import com.hibernate.util.MyDBHelper;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.AnnotateTypeEntity;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.entity.CookModeEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.entity.MlstEntity;
import com.obbetra.entity.MsbumiEntity;
import com.obbetra.entity.NotesEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.entity.PaddmMntyEntity;
import com.obbetra.entity.PeopleInfoEntity;
import com.obbetra.entity.TableEntity;
import com.obbetra.entity.TemplatesEntity;

public class DBHelper extends MyDBHelper {
	
	private static final int DBVERSION = 3;
	private static final String DBNAME = "shichmenu.db";

	/**
	 * Thirteen entity classes, passed to MyDBHelper in this order.
	 */
	@SuppressWarnings("rawtypes")
	private static final Class<?>[] clazz = new Class[] {MenuEntity.class,MlstEntity.class,
		NotesEntity.class,PaddmEntity.class,TableEntity.class,
		MsbumiEntity.class,CategoryEntity.class,AnnotateEntity.class,
		CookModeEntity.class,TemplatesEntity.class,PaddmMntyEntity.class,
		PeopleInfoEntity.class,AnnotateTypeEntity.class		};
	
	public DBHelper(Context context) {
		// Name and version are constants, so every DBHelper, whatever its Context, refers to the
		// same database name and version.
		super(context, DBNAME, null, DBVERSION, clazz);
	}
}
