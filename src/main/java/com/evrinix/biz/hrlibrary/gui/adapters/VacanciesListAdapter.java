/*
 * Shows vacancies in a list whose first row, while the search flag is true, is a search box backed
 * by a placeholder Object, with vacancy rows after it. Typing in the box filters the shared
 * MyApplication.vacancies by title or company into MyApplication.searchedVacancies.
 * refreshVacancies then copies those results back into this adapter, and the search text is
 * reported to the handler of the hosting VacanciesWithCategoriesActivity. Tapping a vacancy row
 * opens a detail activity or toggles a favourite in DatabaseManager, but while the categories
 * panel is shown, either tap only closes that panel. The context must be a
 * VacanciesWithCategoriesActivity, because the listeners cast it to that type.
 */
package com.evrinix.biz.hrlibrary.gui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.gui.MyApplication;
import com.evrinix.biz.hrlibrary.gui.VacanciesWithCategoriesActivity;
import com.evrinix.biz.hrlibrary.gui.VacancyDetailActivity;
import com.evrinix.biz.hrlibrary.gui.customviews.SearchEditText;
import com.evrinix.biz.hrlibrary.model.Constants;
import com.evrinix.biz.hrlibrary.model.JSONParser;
import com.evrinix.biz.hrlibrary.model.Vacancy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VacanciesListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private boolean isSearchVisible = true;
	/**
	 * Holds mixed entries: a plain Object as the search-row placeholder plus Vacancy items, which
	 * is why the code checks instanceof Vacancy before it casts.
	 */
	private ArrayList<Object> vacancies = new ArrayList<Object>();
	private Context context;
	private InputMethodManager imm;

	public VacanciesListAdapter(Context context, ArrayList<Vacancy> vacancies) {
		// placeholder for the search row at position 0
		this.vacancies.add(new Object());
		// The caller's vacancies are appended after the placeholder, so entry k of the argument
		// sits at adapter position k+1.
		this.vacancies.addAll(vacancies);
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public int getCount() {
		return vacancies != null ? vacancies.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return vacancies != null && vacancies.size() > 0 ? vacancies.get(position) : null;
	}

	/**
	 * Also removes the search placeholder; refreshVacancies is what puts it back.
	 */
	public void clearVacancies() {

		if (vacancies != null) {

			vacancies.clear();

		}

		notifyDataSetChanged();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans linearly, skips entries that are not a Vacancy, and returns the first index whose id
	 * matches. It returns 0 when no entry matches, which is the same value as the search row's
	 * index.
	 */
	public int getItemPosition(int id) {

		int position = 0;

		for (int i = 0; i < vacancies.size(); i++) {

			if (vacancies.get(i) instanceof Vacancy) {

				if (((Vacancy) vacancies.get(i)).getId() == id) {
					position = i;
					break;
				}
			}
		}

		return position;
	}

	public boolean isSearchVisible() {
		return isSearchVisible;
	}

	/**
	 * Appends after the existing entries without adding a placeholder. A null list is ignored, and
	 * no redraw is requested for it.
	 */
	public void addVacancies(List<Vacancy> vacancies) {

		if (vacancies != null) {

			this.vacancies.addAll(vacancies);
			notifyDataSetChanged();

		}
	}

	/**
	 * Rebuilds the list only from MyApplication.searchedVacancies, so entries added through the
	 * constructor or addVacancies that are not in that list disappear. The placeholder goes first
	 * while the search row is shown.
	 */
	public void refreshVacancies() {

		vacancies.clear();

		if (isSearchVisible)
			vacancies.add(new Object());

		if (MyApplication.searchedVacancies != null)
			vacancies.addAll(MyApplication.searchedVacancies);

		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 gives type 1 (search) while search is visible; every other case gives 0. For
		// example, position 0 gives 1 and position 5 gives 0.
		return (position == 0 && isSearchVisible) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		ViewHolder holder;
		final int thisPosition = position;

		if (convertView == null) {

			holder = new ViewHolder();

			if (type == 0) { // vacancy item

				convertView = mInflater.inflate(R.layout.vacancies_list_item, null);

				holder.Title = (TextView) convertView.findViewById(R.id.vanacy_item_title);
				holder.Title.setTypeface(MyApplication.FONT, Typeface.BOLD);
				holder.Company = (TextView) convertView.findViewById(R.id.vanacy_item_company);
				holder.Date = (TextView) convertView.findViewById(R.id.vanacy_item_dates);
				holder.Date.setTextColor(holder.Date.getTextColors().getDefaultColor());
				holder.Logo = (ImageView) convertView.findViewById(R.id.vacancy_item_company_logo);
				holder.Exclusive = (ImageView) convertView.findViewById(R.id.vacancy_item_exclusive_img);
				holder.Prioritary = (ImageView) convertView.findViewById(R.id.vacancy_item_featured_img);
				holder.Favorite = (ImageView) convertView.findViewById(R.id.vacancy_item_favorite_img);
				holder.IsRead = (ImageView) convertView.findViewById(R.id.vacancy_item_is_read_img);

				holder.Expired = (LinearLayout) convertView.findViewById(R.id.vacancy_list_item_expired_layout);
				// The expired overlay takes its height from the pixel height of the decoded
				// vacancy_bg bitmap, and that bitmap is decoded once for each newly inflated row.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						BitmapFactory.decodeResource(context.getResources(), R.drawable.vacancy_bg).getHeight());
				holder.Expired.setLayoutParams(lp);

				convertView.findViewById(R.id.vacancies_list_item_vacancy_description_layout).setPadding(
						Constants.TEXT_LEFT_PADDING, 0, 0, 0);

			} else if (type == 1) { // search item

				convertView = mInflater.inflate(R.layout.vacancies_list_item_search, null);

				holder.Search = (SearchEditText) convertView.findViewById(R.id.vacancy_item_search);

				DisplayMetrics displaymetrics = new DisplayMetrics();
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
						displaymetrics);

				int width = displaymetrics.widthPixels;

				// Padding scales with screen width using integer division. On a display 1080
				// pixels wide, that gives 54 on the left and right and 36 on the top and bottom.
				holder.Search.setPadding(width / 20, width / 30, width / 20, width / 30);

				holder.Search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((VacanciesWithCategoriesActivity) context).isCategoriesShown()) {
							((VacanciesWithCategoriesActivity) context).toogleFragment();
						}
					}

				});

				holder.Search.addTextChangedListener(new TextWatcher() {

					@SuppressLint("DefaultLocale")
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						// Rebuilds the shared result list from the full MyApplication.vacancies on
						// every text change. Blank text after trimming restores every vacancy and
						// sets loading to true; any other text filters the list and sets loading
						// to false.
						MyApplication.searchedVacancies.clear();

						if (s.toString().trim().equals("")) {

							MyApplication.searchedVacancies.addAll(MyApplication.vacancies);
							MyApplication.loading = true;

						} else {

							MyApplication.loading = false;
							for (int i = 0; i < MyApplication.vacancies.size(); i++) {
								// The match is a case-insensitive substring test on title or
								// company. For example, typing " Dev " matches the title "Senior
								// Developer", because the query is lowercased and trimmed.
								if (MyApplication.vacancies.get(i).getTitle().toLowerCase()
										.contains(s.toString().toLowerCase().trim())
										|| MyApplication.vacancies.get(i).getCompany().toLowerCase()
												.contains(s.toString().toLowerCase().trim()))

									MyApplication.searchedVacancies.add(MyApplication.vacancies.get(i));
							}
						}

						MyApplication.searchText = s.toString().trim();
						MyApplication.currentIndex = 1;
						// refreshVacancies pulls the new results into this adapter and redraws it.
						// The handler then gets HANDLER_SEARCH_STATUS with the trimmed search text
						// as its object.
						refreshVacancies();

						((VacanciesWithCategoriesActivity) context).getHandler().sendMessage(
								((VacanciesWithCategoriesActivity) context).getHandler().obtainMessage(
										Constants.HANDLER_SEARCH_STATUS, MyApplication.searchText));

					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}

				});
			}
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// The instanceof test keeps a type-0 position that holds the placeholder from being cast;
		// such a row is returned without binding.
		if (type == 0 && vacancies.get(position) instanceof Vacancy) { // vacancy item

			final Vacancy vacancy = (Vacancy) vacancies.get(position);

			// The language setting defaults to the second_lang string. The value "en" uses the
			// default typeface, and any other value uses the app font. Both views are set in each
			// branch because rows are recycled.
			if (MyApplication.settings.getString("lang",
					MyApplication.getInstance().getString(R.string.second_lang)).equals("en")) {

				holder.Title.setTypeface(null, Typeface.BOLD);
				holder.Company.setTypeface(null, Typeface.NORMAL);

			} else {

				holder.Title.setTypeface(MyApplication.FONT, Typeface.BOLD);
				holder.Company.setTypeface(MyApplication.FONT, Typeface.NORMAL);
			}

			holder.Title.setText(vacancy.getTitle());

			Bitmap b = vacancy.getLogo();

			// The logo is shown with left padding only when the vacancy has a bitmap; otherwise it
			// is GONE, so it takes no space.
			if (b != null) {

				holder.Logo.setVisibility(View.VISIBLE);
				holder.Logo.setPadding(Constants.TEXT_LEFT_PADDING, 0, 0, 0);
				holder.Logo.setImageBitmap(b);

			} else {

				holder.Logo.setVisibility(View.GONE);
			}
			holder.Company.setText(vacancy.getCompany());

			if (vacancy.isExclusive())
				holder.Exclusive.setVisibility(View.VISIBLE);
			else
				holder.Exclusive.setVisibility(View.INVISIBLE);

			if (vacancy.isPrioritary())
				holder.Prioritary.setVisibility(View.VISIBLE);
			else
				holder.Prioritary.setVisibility(View.INVISIBLE);

			if (vacancy.isFavorite())
				holder.Favorite.setImageResource(R.drawable.fav_on);
			else
				holder.Favorite.setImageResource(R.drawable.fav_off);

			if (!vacancy.isRead())
				holder.IsRead.setVisibility(View.VISIBLE);
			else
				holder.IsRead.setVisibility(View.INVISIBLE);

			// Shows only day and month, two digits each, publication date first and closing date
			// second; the year is not shown.
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM");

			String dates = formatter.format(vacancy.getPubDate()) + " - " + formatter.format(vacancy.getDownDate());

			holder.Date.setText(dates);
			holder.Date.setPadding(Constants.DATE_PADDING, 0, 0, 0);
			// Listeners are attached on every bind, so each one captures this row's current
			// position; a recycled row replaces the listeners of its previous item.
			convertView.findViewById(R.id.vacancies_list_item_vacancy_description_layout)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (((VacanciesWithCategoriesActivity) context).isCategoriesShown()) {
								((VacanciesWithCategoriesActivity) context).toogleFragment();
							} else {

								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

								Intent in = new Intent(context, VacancyDetailActivity.class);
								// Only the vacancy id goes to the detail activity. The result
								// comes back to the active activity under OPEN_VACANCY_REQUEST.
								in.putExtra(Constants.VACANCY_ID_INTENT_KEY, ((Vacancy) vacancies.get(thisPosition)).getId());
								((VacanciesWithCategoriesActivity) MyApplication.getActiveActivity()).startActivityForResult(in, Constants.OPEN_VACANCY_REQUEST);
								MyApplication.getActiveActivity().overridePendingTransition(R.anim.left_to_right_in,
										R.anim.slide_out);
							}

						}

					});

			convertView.findViewById(R.id.vacancy_item_favorite_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((VacanciesWithCategoriesActivity) context).isCategoriesShown()) {
						((VacanciesWithCategoriesActivity) context).toogleFragment();
					} else {

						// A favourite is unflagged, its icon is switched off, and it is deleted
						// from the database. A non-favourite is flagged, stored, and refreshed by
						// id on a background thread. In both cases the handler is then told that
						// the favourites count changed.
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						if (vacancies.get(thisPosition) instanceof Vacancy
								&& ((Vacancy) vacancies.get(thisPosition)).isFavorite()) {

							((Vacancy) vacancies.get(thisPosition)).setFavorite(false);
							((ImageView) v.findViewById(R.id.vacancy_item_favorite_img)).setImageResource(R.drawable.fav_off);

							DatabaseManager.getInstance().deleteFavoriteVacancy(((Vacancy) vacancies.get(thisPosition)).getId());

							if (MyApplication.settings.getBoolean("isFavoriteOn", false)) {

								// In favourites mode the row is dropped, which shifts later
								// positions down by one. notifyDataSetChanged rebinds those rows
								// so their listeners capture the new positions.
								vacancies.remove(thisPosition);
								notifyDataSetChanged();

							}

						} else if (vacancies.get(thisPosition) instanceof Vacancy
								&& !((Vacancy) vacancies.get(thisPosition)).isFavorite()) {

							((Vacancy) vacancies.get(thisPosition)).setFavorite(true);
							((ImageView) v.findViewById(R.id.vacancy_item_favorite_img)).setImageResource(R.drawable.fav_on);
							DatabaseManager.getInstance().addFavoriteVacancy((Vacancy) vacancies.get(thisPosition));

							new Thread(null, new Runnable() {

								@Override
								public void run() {

									JSONParser.getInstance().refreshFavoriteVacancies(vacancy.getId());

								}
							}).start();

						}
						((VacanciesWithCategoriesActivity) context).getHandler().sendEmptyMessage(Constants.HANDLER_FAVORITES_COUNT_CHANGE_STATUS);
					}
				}

			});

			// In favourites mode, a row past its closing time shows the expired overlay, loses
			// both click listeners, and is deleted from the favourites store. That deletion runs
			// again each time the row is bound.
			if (MyApplication.settings.getBoolean("isFavoriteOn", false) 
					&& System.currentTimeMillis() > vacancy.getDownDate().getTime()) {

				convertView.findViewById(R.id.vacancy_item_favorite_layout).setOnClickListener(null);
				convertView.findViewById(R.id.vacancies_list_item_vacancy_description_layout)
						.setOnClickListener(null);
				holder.Expired.setVisibility(View.VISIBLE);
				DatabaseManager.getInstance().deleteFavoriteVacancy(vacancy.getId());

			} else
				holder.Expired.setVisibility(View.GONE);

		} else if (type == 1) { // search view

			// The text is set only when it differs from the stored search text; setting it again
			// would fire the watcher and repeat the filtering.
			if (!holder.Search.getText().toString().trim().equals(MyApplication.searchText))
				holder.Search.setText(MyApplication.searchText);
		}

		return convertView;
	}

	/**
	 * One holder class serves both row types. Search is filled only for the search row, and the
	 * other fields only for vacancy rows.
	 */
	private static class ViewHolder {
		public TextView Title;
		public TextView Company;
		public TextView Date;
		public ImageView Favorite;
		public ImageView Logo;
		public ImageView Exclusive;
		public ImageView Prioritary;
		public ImageView IsRead;
		public SearchEditText Search;
		public LinearLayout Expired;

	}

}
