/*
 * Shows a paged list of vacancies beside a slide-out panel of categories, with favorites, language
 * and load-more controls. Each load runs on a background thread kept in separateThread. That
 * thread writes its result into the vacancies field and its failure into the static isException
 * flag, then posts a message to VacancyListHandler. The handler runs on the UI thread, copies the
 * result into the shared MyApplication lists and updates the adapters, footer and overlay. The
 * MyApplication.loading flag gates scroll paging and pull refresh, and the "isFavoriteOn", "lang"
 * and "SelectedCategories" preferences shape what each load fetches and shows.
 */
package com.evrinix.biz.hrlibrary.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.gui.adapters.CategoriesListAdapter;
import com.evrinix.biz.hrlibrary.gui.adapters.VacanciesListAdapter;
import com.evrinix.biz.hrlibrary.gui.customviews.widget.RefreshableListView;
import com.evrinix.biz.hrlibrary.model.Category;
import com.evrinix.biz.hrlibrary.model.Constants;
import com.evrinix.biz.hrlibrary.model.JSONParser;
import com.evrinix.biz.hrlibrary.model.Vacancy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * Holds no list data of its own beyond the last fetched page; the adapters are built over
 * MyApplication.parentCategories and MyApplication.vacancies.
 */
public class VacanciesWithCategoriesActivity extends Activity implements
		View.OnClickListener {

	private InputMethodManager imm;

	private ListView categoriesListView;

	private ImageView favoriteImage;

	private TextView langImageButton;

	RefreshableListView vacanciesListView;

	private ActionsContentView viewActionsContentView;

	private LinearLayout transparentLayout;

	/**
	 * Footer row of the vacancy list that holds both a spinner (load_footer_loading) and the
	 * load-more link; the handler, the scroll listener and onClick switch which of the two is
	 * visible.
	 */
	private View footerView;

	private LayoutInflater mInflater;

	private VacanciesListAdapter vacanciesAdapter;

	private CategoriesListAdapter categoriesAdapter;

	private TextView loadMoreTextView;

	/**
	 * Built in onCreate, so its messages are handled on the UI thread.
	 */
	private VacancyListHandler mHandler;

	/**
	 * Static, so one flag is shared by every instance and every load thread. Each load clears it
	 * before fetching and sets it on failure, and the handler reads it before acting on the
	 * message.
	 */
	private static boolean isException = false;

	/**
	 * Last page fetched by a background thread; read by the handler and by
	 * refreshVacancies(false).
	 */
	private List<Vacancy> vacancies;

	private EasyTracker easyTracker;

	private TextView aboutTextView;

	private TextView filterLabelTextView;

	private ImageView footerProgressBar;

	private TextView favoritesTextView;

	private TextView favoritesCountTextView;

	public VacancyListHandler getHandler() {
		return mHandler;
	}

	/**
	 * Uses the looper of the thread that creates it, which is the UI thread in onCreate, so every
	 * view update for a background load happens here. The weak reference lets the activity be
	 * collected while messages are still queued.
	 */
	public static class VacancyListHandler extends Handler {

		WeakReference<VacanciesWithCategoriesActivity> mActivity;

		public VacancyListHandler(VacanciesWithCategoriesActivity activity) {
			mActivity = new WeakReference<VacanciesWithCategoriesActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final VacanciesWithCategoriesActivity activity = mActivity.get();
			// A failed load first empties every shared list and the fetched page, so the refresh
			// branch below adds nothing and the lists show empty.
			if (isException) {
				MyApplication.vacancies.clear();
				MyApplication.searchedVacancies.clear();
				MyApplication.categories.clear();
				MyApplication.parentCategories.clear();
				if (activity.vacancies != null) {
					activity.vacancies.clear();
				}
				Toast.makeText(activity, R.string.internet_error_text,
						Toast.LENGTH_SHORT).show();
			}
			switch (msg.what) {
			case Constants.HANDLER_SEARCH_STATUS:
				// A non-empty search text shows the footer with its spinner hidden and the
				// load-more link shown (the link stays hidden in favorites mode); an empty text
				// hides the footer and resets the spinner for the next show.
				if (!msg.obj.equals("")) {
					activity.footerView
							.setVisibility(ListView.VISIBLE);
					activity.footerView.findViewById(R.id.load_footer_loading)
							.setVisibility(View.GONE);
					if (!MyApplication.settings.getBoolean(
							"isFavoriteOn", false)) {
						activity.loadMoreTextView.setVisibility(View.VISIBLE);
					} else {
						activity.loadMoreTextView.setVisibility(View.GONE);
					}
				} else {
					activity.footerView
							.setVisibility(ListView.GONE);
					activity.footerView.findViewById(R.id.load_footer_loading)
							.setVisibility(View.VISIBLE);
					activity.loadMoreTextView.setVisibility(View.GONE);
				}

				break;
			case Constants.HANDLER_REFRESH_VACANCY_LIST_STATUS:
				// Re-arms scroll paging and pull refresh only outside favorites mode, so favorites
				// are never paged by scrolling.
				if (!MyApplication.settings.getBoolean("isFavoriteOn",
						false)) {
					MyApplication.loading = true;
				} else {
					MyApplication.loading = false;
				}

				// True marks a first page that replaces the shared lists; false marks a further
				// page that is appended to them.
				if ((Boolean) msg.obj) {
					if (activity.vacancies != null) {
						MyApplication.vacancies.clear();
						MyApplication.vacancies.addAll(activity.vacancies);
						MyApplication.searchedVacancies.clear();
						MyApplication.searchedVacancies
								.addAll(activity.vacancies);
						// currentIndex becomes one past the number of loaded items, e.g. 20 items
						// give 21, and is the start passed to the next page request.
						MyApplication.currentIndex = MyApplication.searchedVacancies
								.size()
								+ 1;
					}
					// Goes through the currently active activity rather than the weakly held one,
					// since that is the instance whose views are on screen.
					if (MyApplication.getActiveActivity() instanceof VacanciesWithCategoriesActivity) {
						((VacanciesWithCategoriesActivity) MyApplication
								.getActiveActivity())
								.refreshCategories();
					}
				} else {
					if (activity.vacancies != null) {
						MyApplication.vacancies.addAll(activity.vacancies);
						MyApplication.searchedVacancies
								.addAll(activity.vacancies);
						MyApplication.currentIndex = MyApplication.searchedVacancies
								.size()
								+ 1;
					}
				}

				if (MyApplication.getActiveActivity() instanceof VacanciesWithCategoriesActivity) {
					((VacanciesWithCategoriesActivity) MyApplication
							.getActiveActivity())
							.refreshVacancies((Boolean) msg.obj);
				}

				// During a search, paging is driven by the load-more link rather than by
				// scrolling, so loading is cleared to keep the scroll listener idle and the link
				// is shown.
				if (MyApplication.searchText.equals("")) {
					activity.footerView.setVisibility(ListView.GONE);
				} else {
					MyApplication.loading = false;
					activity.footerView.setVisibility(ListView.VISIBLE);
					activity.footerView.findViewById(R.id.load_footer_loading)
							.setVisibility(View.GONE);
					activity.loadMoreTextView.setVisibility(View.VISIBLE);
				}

				// Hides the full-screen loading overlay that getVacancies and the language switch
				// show.
				activity.transparentLayout.setVisibility(View.GONE);
				break;
			case Constants.HANDLER_FAVORITES_COUNT_CHANGE_STATUS:
				// Re-reads the favorites count from the database; the message object is not used.
				activity.favoritesCountTextView.setText(DatabaseManager
						.getInstance().getFavoriteVacanciesCount() + "");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		easyTracker = EasyTracker.getInstance(this);

		// Created before any listener below that posts to it is registered.
		mHandler = new VacancyListHandler(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		favoritesCountTextView = (TextView) findViewById(R.id.categories_list_favorites_count);
		filterLabelTextView = (TextView) findViewById(R.id.categories_list_filter_label_text);
		favoritesTextView = (TextView) findViewById(R.id.categories_list_favorites_text);
		aboutTextView = (TextView) findViewById(R.id.categories_list_about_text);

		// categories panel views

		categoriesListView = (ListView) findViewById(R.id.categorieslist_listView);
		categoriesAdapter = new CategoriesListAdapter(this,
				MyApplication.parentCategories);
		categoriesListView.setAdapter(categoriesAdapter);
		categoriesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

						MyApplication.searchText = "";

						// Position 0 clears every other selection and is never marked itself; any
						// other row toggles its own selection.
						if (position == 0) {
							for (int i = 1; i < categoriesAdapter.getCount(); i++) {
								categoriesAdapter.getItem(i)
										.setSelected(false);
							}
						} else if (categoriesAdapter.getItem(position)
								.isSelected()) {
							categoriesAdapter.getItem(position)
									.setSelected(false);
						} else {
							categoriesAdapter.getItem(position)
									.setSelected(true);
						}
						categoriesAdapter.notifyDataSetChanged();

						SharedPreferences.Editor editor = MyApplication.settings.edit();
						// Joins the ids of selected rows from position 1 onward with "|". For
						// example, selected rows with ids a and b give "a|b", and no selection
						// stores an empty string.
						String selectedCategoriesId = "";
						if (categoriesAdapter != null) {
							int count = categoriesAdapter.getCount();
							for (int i = 1; i < count; i++) {
								if (categoriesAdapter.getItem(i).isSelected()) {
									if (selectedCategoriesId.equals("")) {
										selectedCategoriesId = categoriesAdapter
												.getItem(i).getId();
									} else {
										selectedCategoriesId = selectedCategoriesId
												+ "|"
												+ categoriesAdapter.getItem(i)
														.getId();
									}
								}
							}
						}
						editor.putString("SelectedCategories",
								selectedCategoriesId);
						// commit writes the preference synchronously, before the reload below
						// starts.
						editor.commit();

						// In favorites mode the new selection is only saved and the list is left
						// as it is.
						if (!MyApplication.settings.getBoolean(
								"isFavoriteOn", false)) {
							getVacancies();
						}

					}
				});

		findViewById(R.id.categories_list_about).setOnClickListener(this);

		favoriteImage = (ImageView) findViewById(R.id.categories_list_favorites);

		LinearLayout categoriesFavoritesLayout = (LinearLayout) findViewById(R.id.categories_list_favorites_layout);
		categoriesFavoritesLayout.setOnClickListener(this);
		// The row height is the pixel height of the top bar bitmap, so the favorites row matches
		// that bar.
		LinearLayout.LayoutParams categoriesFavoritesParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				BitmapFactory.decodeResource(
						MyApplication.getInstance().getResources(),
						R.drawable.top_bar_bg_a).getHeight());
		categoriesFavoritesParams.gravity = Gravity.LEFT;
		categoriesFavoritesLayout.setLayoutParams(categoriesFavoritesParams);

		findViewById(R.id.categories_list_filter_label_layout)
				.setOnClickListener(this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Leaves room for the language button and its padding on both sides. For example, a 480 px
		// screen, padding 10 and a 60 px image give 480 - 20 - 60 = 400 px, which is passed as the
		// panel spacing.
		int spacingWidth = displaymetrics.widthPixels
				- (Constants.LANGUAGE_BUTTON_PADDING * 2)
				- BitmapFactory.decodeResource(
						MyApplication.getInstance().getResources(),
						R.drawable.lang_img).getWidth();

		viewActionsContentView = (ActionsContentView) findViewById(R.id.actionsContentView);
		viewActionsContentView.setSpacingWidth(spacingWidth);

		ImageButton filterImageButton = (ImageButton) findViewById(R.id.vacancies_list_filters);
		LinearLayout.LayoutParams filterButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		filterButtonParams.gravity = Gravity.CENTER;
		filterButtonParams.leftMargin = Constants.LANGUAGE_BUTTON_PADDING;
		filterButtonParams.rightMargin = Constants.LANGUAGE_BUTTON_PADDING;
		filterImageButton.setLayoutParams(filterButtonParams);
		filterImageButton.setOnClickListener(this);
		langImageButton = (TextView) findViewById(R.id.vanacieslist_lang_btn);
		langImageButton.setLayoutParams(filterButtonParams);
		langImageButton.setOnClickListener(this);

		String localeLanguage = MyApplication.settings.getString(
				"lang",
				MyApplication.getInstance().getString(R.string.second_lang));
		// The button shows the label of the language that is not active; with no stored value,
		// second_lang counts as active, so the first language's label is shown.
		if (localeLanguage.equals(MyApplication.getInstance().getString(
				R.string.second_lang))) {
			langImageButton.setText(Constants.LANGUAGES.get(MyApplication
					.getInstance().getString(R.string.first_lang)));
		} else {
			langImageButton.setText(Constants.LANGUAGES.get(MyApplication
					.getInstance().getString(R.string.second_lang)));
		}

		vacanciesAdapter = new VacanciesListAdapter(this,
				MyApplication.vacancies);
		vacanciesListView = (RefreshableListView) findViewById(R.id.vacancieslist_listView);

		// load more footer view init
		mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so list-specific layout params are set on it explicitly below.
		footerView = mInflater.inflate(R.layout.load_footer, null, false);
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				Constants.VACANCY_BACKGROUND_HEIGHT);
		footerView.setLayoutParams(footerParams);
		// Starts hidden; it is shown only once paging or a search result needs it.
		footerView.setVisibility(ListView.GONE);
		footerProgressBar = (ImageView) footerView
				.findViewById(R.id.footer_proggress_bar);
		footerProgressBar.startAnimation(Constants.ROTATE_ANIMATION);
		loadMoreTextView = (TextView) footerView
				.findViewById(R.id.load_more_text);
		loadMoreTextView.setOnClickListener(this);
		setLoadMoreText();

		// The footer is added before setAdapter, which older ListView versions require for
		// addFooterView to take effect.
		vacanciesListView.addFooterView(footerView);
		vacanciesListView.setAdapter(vacanciesAdapter);
		vacanciesListView
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		vacanciesListView.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

			@Override
			public void updateUI() {
			}

			@Override
			public void updateBackground() {
				// Pull-refresh load. When loading is armed it restarts from the first item and
				// fetches categories only when none are held. Otherwise it refetches at
				// currentIndex in favorites mode, or yields an empty list. In every case it posts
				// a replacing refresh.
				try {
					isException = false;
					if (MyApplication.loading) {
						// Blocks the filter button in onClick while this fetch runs.
						isDataLoading = true;
						MyApplication.currentIndex = 1;
						MyApplication.loading = false;
						if (MyApplication.parentCategories == null
								|| MyApplication.parentCategories.size() == 0) {
							Pair<ArrayList<Category>, ArrayList<Category>> pair = JSONParser
									.getInstance()
									.getCategories(
											MyApplication.settings
													.getString(
															"lang",
															MyApplication
																	.getInstance()
																	.getString(
																			R.string.second_lang)));
							MyApplication.categories.clear();
							MyApplication.categories.addAll(pair.first);
							MyApplication.parentCategories.clear();
							MyApplication.parentCategories.addAll(pair.second);
						}
						vacancies = JSONParser.getInstance()
								.getVacanciesByCategories(
										MyApplication.currentIndex, Constants.INPUT_PARAM_VALUE_TRUE,
										Constants.INPUT_PARAM_VALUE_TRUE);
					} else {
						if (MyApplication.settings.getBoolean(
								"isFavoriteOn", false)) {
							vacancies = JSONParser.getInstance()
									.getVacanciesByCategories(
											MyApplication.currentIndex, Constants.INPUT_PARAM_VALUE_TRUE,
											Constants.INPUT_PARAM_VALUE_TRUE);
						} else {
							vacancies = new ArrayList<Vacancy>();
						}
					}
				} catch (Exception e) {
					isException = true;
				}
				mHandler.sendMessage(mHandler.obtainMessage(Constants.HANDLER_REFRESH_VACANCY_LIST_STATUS, true));
				isDataLoading = false;
			}

			@Override
			public void onUpdateStart() {
			}
		});
		vacanciesListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the last row, counting the footer, is on screen, e.g. first 15 plus 6
				// visible reaches a total of 21.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

				// Pages only outside favorites mode, once at least 20 items are held and while
				// loading is armed. Clearing loading at once stops further scroll callbacks from
				// starting more threads until the handler re-arms it.
				if (loadMore
						&& !MyApplication.settings.getBoolean(
								"isFavoriteOn", false)
						&& MyApplication.vacancies.size() >= 20
						&& MyApplication.loading) {
					MyApplication.loading = false;
					footerView.setVisibility(ListView.VISIBLE);
					footerView.findViewById(R.id.load_footer_loading)
							.setVisibility(View.VISIBLE);
					loadMoreTextView.setVisibility(View.GONE);

					// interrupt() only asks the thread to stop; an earlier thread that finishes
					// can still post its own message, unless it is a page or category load,
					// which drops its result.
					if (separateThread != null && separateThread.isAlive()) {
						separateThread.interrupt();
					}
					separateThread = new Thread(null, new Runnable() {
						@Override
						public void run() {
							isException = false;
							try {
								List<Vacancy> page = JSONParser.getInstance()
										.getVacanciesByCategories(
												MyApplication.currentIndex,
												Constants.INPUT_PARAM_VALUE_TRUE, Constants.INPUT_PARAM_VALUE_TRUE);
								if (Thread.interrupted())
									return;
								vacancies = page;
							} catch (Exception e) {
								if (Thread.interrupted())
									return;
								isException = true;
							}
							// Posts false so the handler appends this page rather than replacing
							// the list.
							mHandler.sendMessage(mHandler.obtainMessage(Constants.HANDLER_REFRESH_VACANCY_LIST_STATUS,
									false));
						}
					});
					separateThread.start();
				}
			}
		});

		transparentLayout = (LinearLayout) findViewById(R.id.vacancieslist_listview_transparent);
		findViewById(R.id.vacancieslist_listview_transparent_rotate)
				.startAnimation(Constants.ROTATE_ANIMATION);

		findViewById(R.id.vacancies_list_toplayout).setOnClickListener(this);

		// start with the vacancy list shown
		viewActionsContentView.showContent();

		viewActionsContentView
				.setOnActionsContentListener(new ActionsContentView.OnActionsContentListener() {

					@Override
					public void onContentStateChanged(
							ActionsContentView v, boolean isContentShown) {
						if (isContentShown) {
							// Reports a separate analytics screen for each panel as the user
							// slides between them.
							easyTracker.set("&cd", "Vacancy List");
							easyTracker.send(MapBuilder.createAppView()
									.build());
						} else {
							easyTracker.set("&cd", "Filters");
							easyTracker.send(MapBuilder.createAppView()
									.build());
						}
					}
				});
	}

	/**
	 * Called again after a language switch so the link text comes from the new locale. The whole
	 * string is underlined, and setting the default color as a single color drops any other state
	 * colors the link had.
	 */
	private void setLoadMoreText() {
		SpannableString loadMoreText = new SpannableString(getBaseContext()
				.getResources().getString(R.string.load_more_results));
		loadMoreText.setSpan(new UnderlineSpan(), 0, loadMoreText.length(), 0);
		loadMoreTextView.setText(loadMoreText);
		ColorStateList csl = loadMoreTextView.getTextColors();
		loadMoreTextView.setTextColor(csl.getDefaultColor());
	}

	public boolean isCategoriesShown() {
		return viewActionsContentView.isActionsShown();
	}

	/**
	 * Reloads from the first item with the overlay shown and posts a replacing refresh; the
	 * handler hides the overlay again.
	 */
	private void getVacancies() {
		transparentLayout.setVisibility(View.VISIBLE);

		if (separateThread != null && separateThread.isAlive()) {
			separateThread.interrupt();
		}
		separateThread = new Thread(null, new Runnable() {
			@Override
			public void run() {
				isException = false;
				try {
					// Reset inside the thread, just before the fetch reads it.
					MyApplication.currentIndex = 1;
					List<Vacancy> page = JSONParser.getInstance()
							.getVacanciesByCategories(
									MyApplication.currentIndex, Constants.INPUT_PARAM_VALUE_TRUE, Constants.INPUT_PARAM_VALUE_TRUE);
					if (Thread.interrupted())
						return;
					vacancies = page;
				} catch (Exception e) {
					if (Thread.interrupted())
						return;
					isException = true;
				}
				mHandler.sendMessage(mHandler.obtainMessage(Constants.HANDLER_REFRESH_VACANCY_LIST_STATUS, true));
			}
		});
		separateThread.start();
	}

	public void refreshCategories() {
		if (MyApplication.parentCategories != null) {
			categoriesAdapter.refreshCategories();
		}
	}

	/**
	 * With true the adapter reloads its own data; with false only the page held in vacancies is
	 * appended.
	 */
	public void refreshVacancies(boolean isRefreshing) {
		transparentLayout.setVisibility(View.GONE);
		if (isRefreshing) {
			vacanciesAdapter.refreshVacancies();
		} else {
			vacanciesAdapter.addVacancies(vacancies);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.categories_list_filter_label_layout) {
			categoriesListView.setSelection(0);
		} else if (viewId == R.id.categories_list_about) {
			Intent intent = new Intent(VacanciesWithCategoriesActivity.this,
					AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		} else if (viewId == R.id.categories_list_favorites_layout) {
			// Clearing the search means the handler hides the footer after the reload.
			MyApplication.searchText = "";
			boolean isFavoriteOn = MyApplication.settings.getBoolean(
					"isFavoriteOn", false);
			if (isFavoriteOn) {
				isFavoriteOn = false;
				favoriteImage.setImageResource(R.drawable.fav_a1_inactive);
			} else {
				isFavoriteOn = true;
				favoriteImage.setImageResource(R.drawable.fav_a1_active);
			}

			SharedPreferences.Editor editor = MyApplication.settings.edit();
			editor.putBoolean("isFavoriteOn", isFavoriteOn);
			editor.commit();

			getVacancies();
		} else if (viewId == R.id.vacancies_list_filters) {
			// Ignored while isDataLoading is set, which only the pull refresh, load-more and
			// language loads do.
			if (!isDataLoading) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				toogleFragment();
			}
		} else if (viewId == R.id.load_more_text) {
			// Clearing loading keeps scrolling from starting a second page load while this search
			// page is fetched.
			MyApplication.loading = false;
			footerView.findViewById(R.id.load_footer_loading).setVisibility(
					View.VISIBLE);
			loadMoreTextView.setVisibility(View.GONE);

			if (separateThread != null && separateThread.isAlive()) {
				separateThread.interrupt();
			}
			separateThread = new Thread(null, new Runnable() {
				@Override
				public void run() {
					isException = false;
					try {
						isDataLoading = true;
						// Search paging continues from currentIndex with the current search text;
						// the result is appended.
						vacancies = JSONParser.getInstance().searchVacancies(
								MyApplication.searchText,
								MyApplication.currentIndex);
					} catch (Exception e) {
						isException = true;
					}
					isDataLoading = false;
					mHandler.sendMessage(mHandler.obtainMessage(Constants.HANDLER_REFRESH_VACANCY_LIST_STATUS, false));
				}
			});
			separateThread.start();
		} else if (viewId == R.id.vanacieslist_lang_btn) {
			// The switch is ignored whenever loading is clear outside favorites mode, for example
			// while a load is running or a search result is shown.
			if (MyApplication.loading
					|| MyApplication.settings.getBoolean(
							"isFavoriteOn", false)) {
				String localeLanguage = MyApplication.settings
						.getString(
								"lang",
								MyApplication.getInstance().getString(
										R.string.second_lang));
				SharedPreferences.Editor editor = MyApplication.settings.edit();
				// Swaps between the two languages; a stored value that matches neither is written
				// back unchanged.
				if (localeLanguage.equals(MyApplication.getInstance().getString(
						R.string.first_lang))) {
					localeLanguage = MyApplication.getInstance().getString(
							R.string.second_lang);
				} else if (localeLanguage.equals(MyApplication.getInstance()
						.getString(R.string.second_lang))) {
					localeLanguage = MyApplication.getInstance().getString(
							R.string.first_lang);
				}
				editor.putString("lang", localeLanguage);
				editor.commit();
				MyApplication.getInstance().setLocalization(getBaseContext(),
						localeLanguage);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				if (localeLanguage.equals(MyApplication.getInstance().getString(
						R.string.second_lang))) {
					langImageButton
							.setText(Constants.LANGUAGES.get(MyApplication
									.getInstance().getString(
											R.string.first_lang)));
				} else {
					langImageButton
							.setText(Constants.LANGUAGES.get(MyApplication
									.getInstance().getString(
											R.string.second_lang)));
				}

				// Labels are re-read after setLocalization so they come from the new locale.
				aboutTextView.setText(getBaseContext()
						.getString(R.string.about));
				filterLabelTextView.setText(getBaseContext().getString(
						R.string.filter_by_category));
				favoritesTextView.setText(getBaseContext().getText(
						R.string.favorites));

				setLoadMoreText();

				// Restarts from the first item and drops any search before the reload.
				MyApplication.currentIndex = 1;
				MyApplication.searchText = "";
				transparentLayout.setVisibility(View.VISIBLE);
				if (separateThread != null && separateThread.isAlive()) {
					separateThread.interrupt();
				}
				separateThread = new Thread(null, new Runnable() {
					@Override
					public void run() {
						try {
							isDataLoading = true;
							isException = false;
							// Cleared here and re-armed by the handler once the result is posted.
							MyApplication.loading = false;
							Pair<ArrayList<Category>, ArrayList<Category>> pair = JSONParser
									.getInstance()
									.getCategories(
											MyApplication.settings
													.getString(
															"lang",
															MyApplication
																	.getInstance()
																	.getString(
																			R.string.second_lang)));
							MyApplication.categories.clear();
							MyApplication.categories.addAll(pair.first);
							MyApplication.parentCategories.clear();
							MyApplication.parentCategories.addAll(pair.second);

							boolean isFavoriteOn = MyApplication.settings
									.getBoolean("isFavoriteOn", false);
							// Favorites are refreshed in both modes; in favorites mode the list
							// then comes from the local database instead of the category query.
							JSONParser.getInstance().refreshFavoriteVacancies();
							if (!isFavoriteOn) {
								vacancies = JSONParser.getInstance()
										.getVacanciesByCategories(
												MyApplication.currentIndex,
												Constants.INPUT_PARAM_VALUE_TRUE, Constants.INPUT_PARAM_VALUE_TRUE);
							} else {
								vacancies = DatabaseManager.getInstance()
										.getFavoriteVacancies();
							}
						} catch (Exception e) {
							isException = true;
						}
						isDataLoading = false;
						mHandler.sendMessage(mHandler.obtainMessage(Constants.HANDLER_REFRESH_VACANCY_LIST_STATUS, true));
					}
				});
				separateThread.start();
			}
		} else if (viewId == R.id.vacancies_list_toplayout) {
			// Tapping the top bar scrolls the vacancy list back to its first row.
			vacanciesListView.setSelection(0);
		}
	}

	/**
	 * The single tracked load thread; each new load interrupts it if it is alive and then replaces
	 * it.
	 */
	Thread separateThread;

	/**
	 * Set by the pull refresh, load-more and language loads while they fetch; read by the filter
	 * button in onClick.
	 */
	private boolean isDataLoading;

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the handler route its refreshes to this instance.
		MyApplication.setActiveActivity(this);
		AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
		if (viewActionsContentView.isContentShown()) {
			easyTracker.set("&cd", "Vacancy List");
			easyTracker.send(MapBuilder.createAppView().build());
		}
		// Local analytics hits are dispatched only once per app start.
		if (MyApplication.getInstance().isAppStart) {
			MyApplication.getInstance().isAppStart = false;
			easyTracker.dispatchLocalHits();
		}
		// The favorites count and icon are re-read from storage each time the screen resumes.
		favoritesCountTextView.setText(DatabaseManager.getInstance()
				.getFavoriteVacanciesCount()
				+ "");
		boolean isFavoriteOn = MyApplication.settings.getBoolean(
				"isFavoriteOn", false);
		if (isFavoriteOn) {
			favoriteImage.setImageResource(R.drawable.fav_a1_active);
		} else {
			favoriteImage.setImageResource(R.drawable.fav_a1_inactive);
		}

		vacanciesAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onStop() {
		// Stops analytics tracking before super.onStop, pairing with the start call in onStart.
		easyTracker.activityStop(this);
		super.onStop();
	}

	/** Toggles between the categories panel and the vacancy list. */
	public void toogleFragment() {
		if (viewActionsContentView.isContentShown()) {
			viewActionsContentView.showActions();
		} else {
			viewActionsContentView.showContent();
		}
	}

}
