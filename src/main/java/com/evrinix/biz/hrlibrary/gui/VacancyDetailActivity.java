/*
 * Shows one vacancy at a time in a swipeable pager over the searched vacancies, with toolbar
 * buttons to switch the text language, share the link, toggle the favorite flag and download the
 * attachment. onCreate looks up the requested vacancy and its index through the application object
 * and sets the toolbar state. onResume then rebuilds the pager from a copy of the searched
 * vacancies and jumps to that index. The page-change listener keeps position, vacancy and the
 * toolbar icons matched to the visible page, so onClick always acts on the vacancy on screen.
 * Attachment downloads run on a background thread that writes into the external Download folder,
 * then reports back on the UI thread and opens the file if the download succeeded.
 */
package com.evrinix.biz.hrlibrary.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.gui.adapters.VacancyDetailsFragmentPagerAdapter;
import com.evrinix.biz.hrlibrary.model.Constants;
import com.evrinix.biz.hrlibrary.model.Vacancy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class VacancyDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Static, so it is shared by all instances; onResume replaces it on every resume with a fresh
	 * copy of MyApplication.searchedVacancies.
	 */
	public static ArrayList<Vacancy> vacancies;

	private EasyTracker easyTracker = null;
	private ViewPager pager;
	VacancyDetailsFragmentPagerAdapter pagerAdapter;
	Vacancy vacancy;

	TextView langImageButton;
	ImageView detailsLoadingView;

	/**
	 * Index of the visible page within the searched vacancies. It starts as pair.first, is updated
	 * by onPageSelected, and is read by changeLanguage and by onResume to restore the page.
	 */
	int position;
	private Pair<Integer,Vacancy> pair;

	ImageView attachmentImage;
	ImageView favoriteImage;
	RelativeLayout attachmentLayout;
	ImageView descriptionLoadingView;
	WebView descriptionView;
	/**
	 * Blocks a second download while one is running: onClick sets it, and the worker clears it
	 * both in its finally block and on the UI thread. Page changes and onResume also reset it.
	 */
	boolean attachmentIsLoading;

	/**
	 * Written by the download thread and read later in the runnable posted to the UI thread; a
	 * null filePath marks a failed download.
	 */
	String notificationText = "";
	String filePath;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacancy_detail);

		easyTracker = EasyTracker.getInstance(this);

		pager = (ViewPager) findViewById(R.id.vacancy_detail_pager);
		int vacancyId = getIntent().getExtras().getInt(Constants.VACANCY_ID_INTENT_KEY);
		
		// The pair carries both the list index (first) and the vacancy (second), so a single
		// lookup gives the start page and the object to act on.
		pair = MyApplication.getInstance().getVacancy(vacancyId);
		vacancy = pair.second;
		position = pair.first;

		// With no vacancy, the user is sent to the category list and this activity finishes; the
		// toolbar setup below is skipped, so those view fields stay unassigned.
		if (vacancy == null) {
			startActivity(new Intent(this, VacanciesWithCategoriesActivity.class));
			finish();

		} else {
			langImageButton = (TextView) findViewById(R.id.vacancy_detail_lang_btn);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = Constants.LANGUAGE_BUTTON_PADDING;
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			langImageButton.setLayoutParams(lp);
			// The button shows the language to switch to, not the current one. With no stored
			// "lang" the default is second_lang, so the label shows the first language's name.
			String localeLanguage = MyApplication.settings.getString("lang", MyApplication.getInstance().getString(R.string.second_lang));

			if (localeLanguage.equals(MyApplication.getInstance().getString(R.string.second_lang)))
				langImageButton.setText(Constants.LANGUAGES.get(MyApplication.getInstance().getString(R.string.first_lang)));

			else
				langImageButton.setText(Constants.LANGUAGES.get(MyApplication.getInstance().getString(R.string.second_lang)));

			langImageButton.setOnClickListener(this);

			findViewById(R.id.vacancy_detail_menu_item_share).setOnClickListener(this);
			findViewById(R.id.vacancy_detail_menu_item_share).setOnTouchListener(new View.OnTouchListener() {	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						
					}
					return false;
				}
			});

			favoriteImage = (ImageView) findViewById(R.id.vacancy_detail_menu_item_favorite_icon);

			if (vacancy.isFavorite()) {
				favoriteImage.setImageResource(R.drawable.is_favorite);
			} else favoriteImage.setImageResource(R.drawable.no_favorite);

			findViewById(R.id.vacancy_detail_menu_item_favorite).setOnClickListener(this);

			attachmentLayout = (RelativeLayout) findViewById(R.id.vacancy_detail_menu_item_attach);
			attachmentLayout.setOnClickListener(this);
			attachmentImage = (ImageView) findViewById(R.id.vacancy_detail_menu_item_attachment_icon);

			// An empty attachment URL means there is nothing to download, so the button gets the
			// no_attach icon and stops taking clicks.
			if (vacancy.getAttachmentURL().equals("")) {
				attachmentImage.setImageResource(R.drawable.no_attach);
				attachmentLayout.setClickable(false);
			} else {
				attachmentImage.setImageResource(R.drawable.has_attach);
				attachmentLayout.setClickable(true);
			}
		}
	}

    public void changeLanguage(){
        // The adapter returns null when no fragment exists yet for this index; in that case
        // neither the text nor the label changes. Otherwise the fragment reloads, and the label is
        // set to the language other than the fragment's current one.
        VacancyDetailsFragment vdf = pagerAdapter.getCurrentFragment(position);

        if(vdf != null) {
            vdf.refreshFragment();

            if (vdf.getFragmentLanguage().equals(MyApplication.getInstance().getString(R.string.first_lang)))
                langImageButton.setText(Constants.LANGUAGES.get(MyApplication.getInstance().getString(R.string.second_lang)));

            else
                langImageButton.setText(Constants.LANGUAGES.get(MyApplication.getInstance().getString(R.string.first_lang)));
        }
    }

	public void closeDetail() {
		finish();

		// -1 means the vacancy was not opened from a URL, so the slide-out animation plays. In the
		// other case the URL state is cleared, and later calls take the animated branch.
		if (MyApplication.urlVacancyID == -1)
			overridePendingTransition(0, R.anim.right_to_left_out);

		else {
			MyApplication.urlVacancyID = -1;
			MyApplication.getInstance().vacancyFromUrl = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through closeDetail so the URL state is reset exactly as it is for an explicit
		// close.
		closeDetail();
	}

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.activityStart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.setActiveActivity(this);
		AppEventsLogger.activateApp(this,getString(R.string.facebook_app_id));

		// The adapter receives only the count; the pager and adapter are rebuilt on each resume
		// and then returned to the saved position.
		vacancies = new ArrayList<Vacancy>();
        vacancies.addAll(MyApplication.searchedVacancies);

        FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new VacancyDetailsFragmentPagerAdapter(fm, vacancies.size());

		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// The parameter shadows the field, so the outer instance is named explicitly to
				// store the new index.
				VacancyDetailActivity.this.position = position;

				final VacancyDetailsFragment vdf = pagerAdapter.getCurrentFragment(position);

				if(vdf != null) {
					if (vdf.getFragmentLanguage().equals(MyApplication.getInstance().getString(R.string.first_lang)))
						langImageButton.setText(Constants.LANGUAGES.get(MyApplication.getInstance().getString(R.string.second_lang)));

					else
						langImageButton.setText(Constants.LANGUAGES.get(MyApplication.getInstance().getString(R.string.first_lang)));
				}

				// Favorite and attachment state come from MyApplication.searchedVacancies by the
				// same index, not from the local copy.
				if (MyApplication.searchedVacancies.get(position).isFavorite())
					favoriteImage.setImageResource(R.drawable.is_favorite);

				else favoriteImage.setImageResource(R.drawable.no_favorite);

				if (MyApplication.searchedVacancies.get(position).getAttachmentURL().equals("")) {
					attachmentIsLoading = false;
					attachmentImage.setImageResource(R.drawable.no_attach);
					attachmentLayout.setClickable(false);

				} else {
					attachmentIsLoading = false;
					attachmentImage.setImageResource(R.drawable.has_attach);
					attachmentLayout.setClickable(true);
				}

				// Switching vacancy here makes the share, favorite and attachment buttons act on
				// the page now visible.
				vacancy = MyApplication.searchedVacancies.get(position);
                if(pagerAdapter.getCurrentFragment(position) != null)
                    pagerAdapter.getCurrentFragment(position).setRead(vacancy.isRead());            }

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		attachmentIsLoading = false;
	}
	
	public int getCurrentPosition() {
		return position;
	}

	public EasyTracker getEasyTracker() {
		return easyTracker;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
	}

	@Override
	public void onClick(View v) {
		// Shares only the vacancy link as plain text, through the system chooser.
		if (v.getId() == R.id.vacancy_detail_menu_item_share) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, vacancy.getLink());
			startActivity(Intent.createChooser(shareIntent, "Sharing..."));
		} else if (v.getId() == R.id.vacancy_detail_menu_item_favorite) {
            // Each toggle updates three things: the icon, the model flag, and the database row.
            // Removal goes by id, while adding stores the whole vacancy.
            if (vacancy.isFavorite()) {
                favoriteImage.setImageResource(R.drawable.no_favorite);
                vacancy.setFavorite(false);
                DatabaseManager.getInstance().deleteFavoriteVacancy(vacancy.getId());
            } else {
                favoriteImage.setImageResource(R.drawable.is_favorite);
                vacancy.setFavorite(true);
                DatabaseManager.getInstance().addFavoriteVacancy(vacancy);
            }
		} else if (v.getId() == R.id.vacancy_detail_menu_item_attach) {

			// The success text is set in advance; the catch block overwrites it with the error
			// text if anything fails.
			if (!vacancy.getAttachmentURL().equals("") && !attachmentIsLoading) {

				notificationText = MyApplication.getActiveActivity().getString(R.string.download_successfull);
				attachmentIsLoading = true;

				Thread runner = new Thread(null, new Runnable() {

					@SuppressLint("DefaultLocale")
					@Override
					public void run() {

						int suffixPos = vacancy.getAttachmentURL().lastIndexOf(".");
						int namePos = vacancy.getAttachmentURL().lastIndexOf("/");
						if (suffixPos < namePos)
							suffixPos = vacancy.getAttachmentURL().length();
						String suffix = vacancy.getAttachmentURL().substring(suffixPos);
						String name = vacancy.getAttachmentURL().substring(namePos + 1, suffixPos);

						try {
							URL url = new URL(vacancy.getAttachmentURL());
							URLConnection conexion = url.openConnection();
							conexion.connect();
							conexion.getContentLength();

							// download the file
							InputStream input = new BufferedInputStream(url.openStream());
							// The target is Download under external storage, named name+suffix;
							// FileOutputStream replaces any existing file of that name. filePath
							// is assigned only once the stream has opened.
							OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()
									+ "/Download/" + name + suffix);
							filePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + name + suffix; 

							// Copies in 1024-byte chunks, writing only the count actually read,
							// until read returns -1 at end of stream.
							byte data[] = new byte[1024];
							int count;
							while ((count = input.read(data)) != -1) {
								output.write(data, 0, count);
							}

							output.flush();
							output.close();
							input.close();

						} catch (Exception e) {

							// Any exception from the URL, the connection or the file marks
							// failure; a null filePath makes the UI step skip openDocument.
							notificationText = MyApplication.getActiveActivity().getString(R.string.download_error);
							filePath = null;

						} finally {
							attachmentIsLoading = false;
						}

						// The toast and file opening are posted to the UI thread of whichever
						// activity is active when the download ends, and the toast uses that
						// activity as its context.
						MyApplication.getActiveActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								attachmentIsLoading = false;
								Toast.makeText(MyApplication.getActiveActivity(), notificationText, Toast.LENGTH_SHORT).show();
								// only open the file when the download succeeded
								if (filePath != null)
									openDocument(filePath);
							}
						});

					}
				});

				runner.start();
			}
		} else if (v.getId() == R.id.vacancy_detail_lang_btn) {
			changeLanguage();
		}
	}

	public void openDocument (final String name) {
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    File file = new File(name);
	    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
	    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	    if (extension.equalsIgnoreCase("") || mimetype == null) {
	        // if there is no extension or there is no definite mimetype, still try to open the file
	        intent.setDataAndType(Uri.fromFile(file), "application/*");
	    }
	    else {
	    	intent.setDataAndType(Uri.fromFile(file), mimetype);
	    }
	    startActivity(Intent.createChooser(intent, "Choose an Application:"));
	    
	}

}
