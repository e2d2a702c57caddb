/*
 * Defines the two-table album database, where every data column is text. SQLiteOpenHelper calls
 * onCreate when the database does not exist yet, and onUpgrade when the stored version is lower
 * than Version.
 */
package com.syvetec.evermorephotobook.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLitHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes onUpgrade run once on each existing database at its next open.
	 */
	final public static int Version = 2;
	final public static String DataBase_Name = "AlbumDatabase";
	final public static String TbMain = "TbMain";
	final public static String TbSub = "TbSub";

	public SQLitHelper(Context context) {
		super(context, DataBase_Name, null, Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("Create table TbMain(id INTEGER AUTO_INCREMENT PRIMARY KEY,user_id text,pass text,aid text,lab_name text,lab_con_no text,studio_name text,studio_con text,page_no text,album_name text,cover_img text,img_count text,pos text,sountpath text,created_date text,show_lab text,show_studio text,lab_header text,studio_header text)");
		db.execSQL("Create table TbSub(id INTEGER AUTO_INCREMENT PRIMARY KEY,aid text,image_path text)");
        
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Adds the four display columns to existing tables with defaults, so rows already stored
		// read 'Y' and the two header texts. onCreate already creates these columns for a new
		// database.
		db.execSQL("Alter table TbMain Add COLUMN show_lab text Null Default 'Y'");
		db.execSQL("Alter table TbMain Add COLUMN show_studio text Null Default 'Y'");
		db.execSQL("Alter table TbMain Add COLUMN lab_header text Null Default 'Printed By:'");
		db.execSQL("Alter table TbMain Add COLUMN studio_header text Null Default 'Photography By:'");
		
	}

}
