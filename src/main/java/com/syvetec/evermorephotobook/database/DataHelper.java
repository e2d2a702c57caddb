/*
 * Stores and reads photo album data in the SQLite database opened through SQLitHelper. Each album
 * has one TbMain row, and its image paths are TbSub rows, linked to it only by the aid text. A
 * caller creates the helper, calls open() to set the database field, runs its queries, then calls
 * close(). The read methods catch any exception and return an empty list or empty string, while
 * the write methods let exceptions reach the caller. Every value is written and read as text,
 * including counts and positions.
 */
package com.syvetec.evermorephotobook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvetec.evermorephotobook.models.AlbumInfo;

import java.util.ArrayList;

public class DataHelper {
	
	SQLitHelper sqlhelper;
	SQLiteDatabase database;
	final String TAG = "DataHelper";
	Context context;
	
	/**
	 * Creating the helper does not open the database, so open() must run before any other method.
	 */
	public DataHelper(Context context){
		
		sqlhelper = new SQLitHelper(context);
		
	}
	
	/**
	 * Errors are only logged, so a failed open leaves database unset. The read
	 * methods catch the resulting exception and return empty values; insert, update and delete let
	 * it propagate.
	 */
	public void open(){
		
		try{
			
			database = sqlhelper.getWritableDatabase();
			
		}catch(Exception ex){
			Log.e(TAG, ex.toString());
		}
		
	}
	
	public void close(){
		
		try{
			database.close();
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Inserts one album row without checking whether the aid already exists; checkAlbumID reports
	 * that. Two arguments go to differently named columns: studio_con_no to studio_con and
	 * soundpath to sountpath.
	 */
	public void saveAlbumInfo(String userid,String pass,String aid,String lab_name,String lab_con_no,String studio_name,String studio_con_no,String page_no, 
			String album_name,String cover_img,String img_count, String pos,String soundpath,String created_date, String show_lab, String show_studio, String lab_header, String studio_header){
		
		ContentValues values = new ContentValues();
		values.put("user_id", userid);
		values.put("pass",pass);
		values.put("aid", aid);
		values.put("lab_name", lab_name);
		values.put("lab_con_no", lab_con_no);
		values.put("studio_name", studio_name);
		values.put("studio_con", studio_con_no);
		values.put("page_no", page_no);
		values.put("album_name", album_name);
		values.put("cover_img", cover_img);
		values.put("img_count", img_count);
		values.put("pos", pos);
		values.put("sountpath", soundpath);
		values.put("created_date", created_date);
		values.put("show_lab", show_lab);
		values.put("show_studio", show_studio);
		values.put("lab_header", lab_header);
		values.put("studio_header", studio_header);
		
		// SQLiteDatabase.insert returns the new row id, or -1 on an SQL error, and that value is
		// dropped here.
		database.insert(SQLitHelper.TbMain, null, values);
		
	}
	
	/**
	 * Adds one TbSub row per call, so an album has as many image rows as calls made with its aid.
	 */
	public void saveAlbumImg(String aid,String image_path){
		
		ContentValues values = new ContentValues();
		values.put("aid", aid);
		values.put("image_path", image_path);
		
		database.insert(SQLitHelper.TbSub, null, values);
		
	}
	
	// Albums ordered by pos as a number, returned in reverse order
	public ArrayList<AlbumInfo> getAlbumInfo(){
		
		ArrayList<AlbumInfo> albumInfo = new ArrayList<AlbumInfo>();
		
		try{
			// The CAST makes the sort numeric: compared as text, "10" sorts before "9", but
			// compared as an integer it sorts after.
			Cursor c = database.rawQuery("SELECT * FROM "+SQLitHelper.TbMain+" ORDER BY CAST(pos AS INTEGER)", null);
			
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					AlbumInfo album_model = new AlbumInfo();
					// getString returns null for a NULL column, and String.valueOf turns that into
					// the text "null", so none of the fields set here is null.
					album_model.ID = String.valueOf(c.getString(c.getColumnIndex("user_id")));
					album_model.Pass = String.valueOf(c.getString(c.getColumnIndex("pass")));
					album_model.Album_ID = String.valueOf(c.getString(c.getColumnIndex("aid")));
					album_model.Album_Name = String.valueOf(c.getString(c.getColumnIndex("album_name")));
					album_model.Lab_Name = String.valueOf(c.getString(c.getColumnIndex("lab_name")));
					album_model.Lab_Con_No = String.valueOf(c.getString(c.getColumnIndex("lab_con_no")));
					album_model.Studio_Name = String.valueOf(c.getString(c.getColumnIndex("studio_name")));
					album_model.Studio_Contact_No = String.valueOf(c.getString(c.getColumnIndex("studio_con")));
					album_model.cover_img = String.valueOf(c.getString(c.getColumnIndex("cover_img")));
					album_model.img_count = String.valueOf(c.getString(c.getColumnIndex("img_count")));
					album_model.pos = String.valueOf(c.getString(c.getColumnIndex("pos")));
					album_model.sountpath = String.valueOf(c.getString(c.getColumnIndex("sountpath")));
					album_model.created_date = String.valueOf(c.getString(c.getColumnIndex("created_date")));
					album_model.Show_Lab = String.valueOf(c.getString(c.getColumnIndex("show_lab")));
					album_model.Show_Studio = String.valueOf(c.getString(c.getColumnIndex("show_studio")));
					album_model.Lab_Header = String.valueOf(c.getString(c.getColumnIndex("lab_header")));
					album_model.Studio_Header = String.valueOf(c.getString(c.getColumnIndex("studio_header")));
					Log.e("Pos :", album_model.pos);

					// Inserting at index 0 reverses the query order: pos values 1, 2, 3 give a
					// list holding the albums with pos 3, 2, 1.
					albumInfo.add(0, album_model);
				}

			}
			c.close();

		}catch (Exception e) {
			e.printStackTrace();

		}
		
		return albumInfo;
	}
	
	public ArrayList<String> getAlbumImgs(String aid){
		
		ArrayList<String> albumImgs = new ArrayList<String>();
		
		try{
			// The aid is bound as a query argument, and the paths come in whatever order SQLite
			// returns them, since there is no ORDER BY.
			Cursor c = database.rawQuery("SELECT * FROM "+SQLitHelper.TbSub+" WHERE aid = ?", new String[]{aid});
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
						
					albumImgs.add(String.valueOf(c.getString(c.getColumnIndex("image_path"))));
				}

			}
			c.close();
			
		}catch (Exception e) {
			e.printStackTrace();

		}
		
		return albumImgs;
	}
	
	
	/**
	 * Returns "Already" when at least one TbMain row has this aid, "Ready" when none does, and the
	 * initial empty string if the query throws.
	 */
	public String checkAlbumID(String aid){
		
		String status = "";
		try{
			Cursor c = database.rawQuery("SELECT * FROM "+SQLitHelper.TbMain+" WHERE aid = ?", new String[]{aid});
			if (c.getCount() > 0) {
				   status = "Already";
			}else{
				status = "Ready";
			}
			c.close();
			
		}catch (Exception e) {
			e.printStackTrace();

		}
		
		return status;
	}
	
	/**
	 * Removes every album row and every image row with this aid as two separate deletes; an
	 * exception from either reaches the caller.
	 */
	public void deleteFromTable(String album_id){
		
		database.delete(SQLitHelper.TbMain, "aid=?", new String[]{album_id});
		database.delete(SQLitHelper.TbSub, "aid=?", new String[]{album_id});
		
	}
	
	/**
	 * With several rows for the same aid the loop keeps the last one's pos; with none, or on an
	 * error, the result is the empty string.
	 */
	public String getAlbumPos(String album_id){
		
		String pos = "";
		
		try{
			Cursor c = database.rawQuery("SELECT * FROM "+SQLitHelper.TbMain+" WHERE aid = ?", new String[]{album_id});
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					
					pos = String.valueOf(c.getString(c.getColumnIndex("pos")));
					
				}

			}
			c.close();
			
		}catch (Exception e) {
			e.printStackTrace();

		}
		
		return pos;
	}
	
	public int setAlbumPos(String album_id, String new_pos){
		
		ContentValues values = new ContentValues();
		values.put("pos", new_pos);
		// Returns how many TbMain rows were changed, which is 0 when no album has this aid.
		return database.update(SQLitHelper.TbMain,values,"aid=?",new String[]{album_id});
		
	}
	
/**
 * Reads sountpath the same way getAlbumPos reads pos: it keeps the last matching row and returns
 * "" when there is none.
 */
public String getAlbumSound(String album_id){
		
		String sountpath = "";
		
		try{
			Cursor c = database.rawQuery("SELECT * FROM "+SQLitHelper.TbMain+" WHERE aid = ?", new String[]{album_id});
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					
					sountpath = String.valueOf(c.getString(c.getColumnIndex("sountpath")));
					
				}

			}
			c.close();
			
		}catch (Exception e) {
			e.printStackTrace();

		}
		
		return sountpath;
	}
	
	public int setAlbumSound(String album_id, String sound_path){
		
		ContentValues values = new ContentValues();
		values.put("sountpath", sound_path);
		return database.update(SQLitHelper.TbMain,values,"aid=?",new String[]{album_id});
		
	}

}
