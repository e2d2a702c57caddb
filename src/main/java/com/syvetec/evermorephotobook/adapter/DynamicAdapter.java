/*
 * Builds grid cells from an album list held by reference and re-read on every getView call, so
 * changes to that list show on the next redraw. Each cover is sized as a square one column wide,
 * measured from the parent at draw time.
 */
package com.syvetec.evermorephotobook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.models.AlbumInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The rearrange grid's cells: each album's cover and name, in the order of the list it is given,
 * which the grid's drag reorders.
 */
public class DynamicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AlbumInfo> albums;
	/**
	 * Must be non-zero, since getView divides by it.
	 */
	private int columnCount;

	public DynamicAdapter(Context context, ArrayList<AlbumInfo> albums, int columnCount) {
		this.context = context;
		this.albums = albums;
		this.columnCount = columnCount;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public AlbumInfo getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it follows the cell, not the album.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses a recycled cell when one is given. Cover and name are both set on every call, so
		// no old content stays.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
		AlbumInfo album = albums.get(position);
		// Square covers, one column wide.
		int size = Math.max(1, parent.getWidth() / columnCount);
		// The floor of 1 on size keeps resize from getting 0 while the parent is not yet laid out.
		// A width of 720 with 3 columns gives 240x240 covers.
		Picasso.with(context).load(new File(album.cover_img)).resize(size, size).centerInside()
				.into((ImageView) view.findViewById(R.id.album_cover));
		((TextView) view.findViewById(R.id.album_name)).setText(album.Album_Name);
		return view;
	}

}
