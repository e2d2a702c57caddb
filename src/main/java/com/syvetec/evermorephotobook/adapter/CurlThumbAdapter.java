/*
 * Shows a list of page bitmaps, one per cell, and forwards taps to a ClickListener with the cell's
 * current adapter position. Taps made before a listener is set are ignored.
 */
package com.syvetec.evermorephotobook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvetec.evermorephotobook.R;

import java.util.ArrayList;

/**
 * A strip of page images; a tap reports the tapped position.
 */
public class CurlThumbAdapter extends RecyclerView.Adapter<CurlThumbAdapter.ThumbHolder> {

	public interface ClickListener {
		void onItemClick(int position, View v);
	}

	private ArrayList<Bitmap> images;
	private Context context;
	private ClickListener listener;

	/**
	 * Holds the caller's list itself, and bitmaps are shown as given, with no scaling here.
	 */
	public CurlThumbAdapter(ArrayList<Bitmap> images, Context context) {
		this.images = images;
		this.context = context;
	}

	public void setOnItemClickListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.album_thumb_portrait, parent, false));
	}

	@Override
	public void onBindViewHolder(ThumbHolder holder, int position) {
		holder.image.setImageBitmap(images.get(position));
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView image;

		ThumbHolder(View view) {
			super(view);
			// Each holder registers itself as its view's click handler, so taps go through onClick
			// below.
			image = view.findViewById(R.id.img1);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// getAdapterPosition is read at tap time, so it reflects inserts or removals
				// notified since binding.
				listener.onItemClick(getAdapterPosition(), v);
			}
		}
	}

}
