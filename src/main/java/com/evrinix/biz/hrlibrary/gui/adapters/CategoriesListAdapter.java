/*
 * Feeds a ListView with two row layouts: position 0 becomes a clear-all row, and every later
 * position becomes a category row whose check icon and background show the category's selected
 * flag. The adapter keeps the caller's list by reference, so changes made to it elsewhere appear
 * only after refreshCategories asks for a redraw. Inflated rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.evrinix.biz.hrlibrary.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.model.Category;

import java.util.ArrayList;

public class CategoriesListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context context;
	ArrayList<Category> categories;

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 maps to type 0 (clear all); for example, position 3 gives type 1. Both
		// values must stay below the 2 returned by getViewTypeCount.
		return position == 0 ? 0 : 1;
	}

	@Override
	public Category getItem(int position) {
		// Returns null only when the list is null or empty; a position past the end still throws.
		return categories != null && categories.size() > 0 ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public CategoriesListAdapter(Context context, ArrayList<Category> categories) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.categories = categories;
	}

	public void refreshCategories() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		ViewHolder holder;
		final int thisPosition = position;

		// The list reuses a recycled view only for a row of the same view type, so the holder read
		// from its tag already has the fields this type needs.
		if (convertView == null) {

			holder = new ViewHolder();

			if (type == 1) { // category item

				convertView = mInflater.inflate(R.layout.categories_list_item, null);
				holder.Name = (TextView) convertView
						.findViewById(R.id.categorieslist_item);
				holder.Checked = (ImageView) convertView.findViewById(R.id.categories_list_item_checked);				
				holder.Layout = (LinearLayout) convertView.findViewById(R.id.categories_list_item_layout);				

			} else if (type == 0) { // clear all item

				convertView = mInflater.inflate(R.layout.categories_list_clear_all_item, null);
				holder.ClearText = (TextView) convertView
						.findViewById(R.id.categories_list_clear_all_item_clear_text);

			}
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// This read happens for every row, including the clear-all row at 0, so the list needs an
		// entry at position 0 even though that row shows no category data.
		Category category = categories.get(thisPosition);

		if (type == 1) { // category item

			holder.Name.setText(category.getName());
			// Both branches set the image and the background because a recycled row may still
			// carry the other state.
			if (category.isSelected()) {
				holder.Checked.setImageResource(R.drawable.box_a1_touched);
				holder.Layout.setBackgroundResource(R.drawable.selected_clearall_bg);
			} else {
				holder.Layout.setBackgroundResource(R.drawable.list_bg_clean);
				holder.Checked.setImageResource(R.drawable.box_a1);
			}

		} else if (type == 0) { // clear all item

			holder.ClearText.setText(context.getString(R.string.clear_all));

		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView Name;
		public ImageView Checked;
		public TextView ClearText;
		public LinearLayout Layout;
	}
}
