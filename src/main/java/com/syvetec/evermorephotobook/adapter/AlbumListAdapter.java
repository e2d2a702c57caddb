/*
 * Binds one row per AlbumInfo, in list order, and opens the tapped album. A tap loads the album's
 * image paths from DataHelper into the static arrayImages and then starts CurlActivity with the
 * album's fields as string extras. The paths must be in place before the start, since the viewer
 * reads that field rather than an extra. The list is held by reference, so a caller that changes
 * it must notify the adapter.
 */
package com.syvetec.evermorephotobook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.curl.CurlActivity;
import com.syvetec.evermorephotobook.database.DataHelper;
import com.syvetec.evermorephotobook.models.AlbumInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The album list's rows. A tap opens the album in CurlActivity, which reads its images from
 * arrayImages.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumHolder> {

	/** The image paths of the album last opened. */
	public static ArrayList<String> arrayImages = new ArrayList<String>();

	private Context context;
	private Activity activity;
	private ArrayList<AlbumInfo> albums;
	private DisplayMetrics metrics;

	/**
	 * Stores the caller's list itself, and metrics sets the cover size in onBindViewHolder.
	 */
	public AlbumListAdapter(Context context, Activity activity, ArrayList<AlbumInfo> albums, DisplayMetrics metrics,
			FragmentManager fragmentManager) {
		this.context = context;
		this.activity = activity;
		this.albums = albums;
		this.metrics = metrics;
	}

	@Override
	public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.album_item, parent, false));
	}

	/**
	 * The lab and studio lines show only where the album says "Y" for them.
	 */
	@Override
	public void onBindViewHolder(AlbumHolder holder, int position) {

		// The position is the list index, so rows follow the list's order. On a 1080-pixel-wide
		// screen the cover is fitted inside 1080x360 without cropping.
		AlbumInfo album = albums.get(position);
		// Covers fill the screen's width, so a third of it as height keeps a row compact.
		Picasso.with(context).load(new File(album.cover_img)).resize(metrics.widthPixels, metrics.widthPixels / 3)
				.centerInside().into(holder.cover);
		holder.name.setText(album.Album_Name);
		holder.lab.setText(album.Lab_Header + " " + album.Lab_Name + ", " + album.Lab_Con_No);
		// equals is called on Show_Lab, so it must not be null. Any value other than exactly "Y",
		// such as "N", hides the line and its space.
		holder.lab.setVisibility(album.Show_Lab.equals("Y") ? View.VISIBLE : View.GONE);
		holder.studio.setText(album.Studio_Header + " " + album.Studio_Name + ", " + album.Studio_Contact_No);
		holder.studio.setVisibility(album.Show_Studio.equals("Y") ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	/**
	 * It opens and closes the database once for each tap, and the holder's listener calls it.
	 */
	void openAlbum(AlbumInfo album) {

		DataHelper dataHelper = new DataHelper(context);
		dataHelper.open();
		// Replaces the static reference, and this must happen before startActivity, since
		// CurlActivity reads the field.
		arrayImages = dataHelper.getAlbumImgs(album.Album_ID);
		dataHelper.close();

		Intent intent = new Intent(activity, CurlActivity.class);
		// Every extra is a String field of the album. NoOfPage is img_count as text, so the
		// receiver must read it with getStringExtra.
		intent.putExtra("ID", album.ID);
		intent.putExtra("Pass", album.Pass);
		intent.putExtra("AlbumID", album.Album_ID);
		intent.putExtra("AlbumName", album.Album_Name);
		intent.putExtra("StudioName", album.Studio_Name);
		intent.putExtra("NoOfPage", album.img_count);
		intent.putExtra("StudioNo", album.Studio_Contact_No);
		intent.putExtra("CoverImg", album.cover_img);
		intent.putExtra("sountpath", album.sountpath);
		activity.startActivity(intent);
	}

	class AlbumHolder extends RecyclerView.ViewHolder {

		ImageView cover;
		TextView name, lab, studio;

		AlbumHolder(View view) {
			super(view);
			cover = view.findViewById(R.id.album_cover);
			name = view.findViewById(R.id.album_name);
			lab = view.findViewById(R.id.album_lab);
			studio = view.findViewById(R.id.album_studio);
			// The listener is set once per holder and looks up the album at tap time, so a
			// recycled holder opens whatever it currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAlbum(albums.get(getAdapterPosition()));
				}
			});
		}
	}

}
