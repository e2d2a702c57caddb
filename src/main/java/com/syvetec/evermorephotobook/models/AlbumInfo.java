/*
 * Holds one album's fields, all as strings, including img_count and the Show_Lab and Show_Studio
 * flags, which are compared with "Y".
 */
package com.syvetec.evermorephotobook.models;

/**
 * One album: a row of TbMain as DataHelper.getAlbumInfo reads it.
 */
public class AlbumInfo {

	public String ID, Pass, Album_ID, Album_Name, Lab_Name, Lab_Con_No, Studio_Name, Studio_Contact_No,
			cover_img, img_count, pos, sountpath, created_date, Show_Lab, Show_Studio, Lab_Header, Studio_Header;

}
