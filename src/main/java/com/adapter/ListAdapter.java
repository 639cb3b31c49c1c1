/*
 * Turns two parallel sources, a list of labels and an array of drawable ids, into rows of
 * R.layout.list_item, with icons[i] shown beside labels[i]. A recycled row view is refilled in
 * place, so only the first showing of a row inflates the layout.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.pedia.tamil.R;

import java.util.ArrayList;

/**
 * Rows of the share list and the slide menu: each label with the icon of the same index.
 */
public class ListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<String> labels;
	private final int[] icons;

	/**
	 * Both sources are kept by reference. icons needs at least as many entries as labels, because
	 * getCount is taken from labels alone.
	 */
	public ListAdapter(Context context, ArrayList<String> labels, int[] icons) {
		inflater = LayoutInflater.from(context);
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names the same row only while the list stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a row that has scrolled away and is being reused. Its icon and text are
		// overwritten below, so nothing from the earlier row remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.list_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.list_text)).setText(labels.get(position));
		return convertView;
	}
}
