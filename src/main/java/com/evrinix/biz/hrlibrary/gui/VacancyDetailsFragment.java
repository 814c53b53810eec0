/*
 * Shows one job vacancy on two tabs, an HTML description in a WebView and a list of labelled
 * detail rows, inside a VacancyDetailActivity page. onCreate picks the vacancy either from the
 * shared search results by position or from the vacancy the application opened from a URL.
 * onCreateView then builds the tabs, header and category rows, starts the loading spinners and
 * calls getVacancyDetails, which either fills the screen at once (URL mode) or fetches the full
 * record on a worker thread. Worker results are posted to the UI thread, where refreshLabels,
 * setDetailValues and setLayoutVisibility fill the rows in the fragment's own language, hide empty
 * rows and swap the spinners for content. refreshFragment flips that language and fetches
 * categories and details again. Once details have loaded and this page is on screen, a delayed
 * runnable marks the vacancy read in the database and sends an analytics screen view.
 */
package com.evrinix.biz.hrlibrary.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.model.Category;
import com.evrinix.biz.hrlibrary.model.Constants;
import com.evrinix.biz.hrlibrary.model.JSONParser;
import com.evrinix.biz.hrlibrary.model.Vacancy;
import com.evrinix.biz.hrlibrary.model.VacancyStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most fields are view references looked up once in onCreateView, and the later methods assume
 * they are set, so setDetailValues, refreshLabels, setLayoutVisibility and refreshFragment may
 * only run after the view exists.
 */
public class VacancyDetailsFragment extends Fragment {
	/**
	 * Language code that drives the data fetches, the label resources and the typeface: "en" keeps
	 * the system typeface and any other value uses MyApplication.FONT. refreshFragment changes it.
	 */
	String lang;
	LayoutInflater mInflater;
	View rootView;
	TabHost tabHost;
	/**
	 * Index into MyApplication.searchedVacancies, also compared with the activity's
	 * getCurrentPosition to tell whether this page is the one on screen.
	 */
	int position;
	/**
	 * The Handler binds to the looper of the thread that builds the fragment, and the read-marking
	 * runnable posted through it touches views, so that has to be the main thread.
	 */
	Handler myHandler = new Handler();
	/**
	 * Stays false until details have been filled once; setRead only schedules read-marking after
	 * that, and getVacancyRunnable schedules it only on the first load.
	 */
	boolean isLoaded;
	TextView descriptionTabTextView;
	TextView detailTabTextView;
	TextView companyText;
	TextView titleText;
	ImageView logoImageView;
	ImageView isReadImageView;

	/*Fixed labels*/
	TextView companyNameLabel;
	TextView jobTitleLabel;
	TextView publishedDeadlineLabel;
	TextView dutyStationLabel;
	TextView contactEmailLabel;
	TextView contactPhoneLabel;
	TextView contactPersonLabel;
	TextView categoryLabel;
	TextView subCategoruLabel;
	TextView travelAcceptedLabel;
	TextView experienceLabel;
	TextView educationLabel;
	TextView languagesLabel;
	TextView driverLicenseLabel;
	TextView jobTypeLabel;
	TextView businessTripLabel;
	TextView salaryLabel;

	/*Values*/
	TextView companyNameText;
	TextView jobTitleText;
	TextView publishedDeadlineText;
	TextView dutyStationText;
	TextView contactEmailText;
	TextView contactPhoneText;
	TextView contactPersonText;
	TextView categoryText;
	TextView subCategoryText;
	TextView travelAcceptedText;
	TextView experienceText;
	TextView educationText;
	TextView languagesText;
	TextView driverLicenseText;
	TextView jobTypeText;
	TextView businessTripText;
	TextView salaryText;

	WebView descriptionView;

	/**
	 * One animation instance is shared by both spinners, started in onCreateView and
	 * refreshFragment and cleared in setLayoutVisibility.
	 */
	Animation rotateAnimation;
	ImageView detailsLoadingView;
	ImageView descriptionLoadingView;

	/**
	 * Starts as the summary record and is replaced when a detail fetch returns at least one
	 * vacancy.
	 */
	Vacancy vacancy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry the position and language keys; without arguments the getInt
		// call fails on null.
		Bundle data = getArguments();
		position = data.getInt(Constants.VACANCY_POSITION_INTENT_KEY);
		lang = data.getString(Constants.LANGUAGE_INTENT_KEY);

		// A urlVacancyID of -1 means list mode, so the vacancy comes from the search results at
		// position; any other value uses the vacancy opened from a URL, although position is still
		// read.
		if(MyApplication.urlVacancyID == -1){
			vacancy = MyApplication.searchedVacancies.get(position);
		}
		else{
			vacancy = MyApplication.getInstance().vacancyFromUrl;
		}
	}

	Runnable run = new Runnable() {

		// Runs 1500 ms after being posted and re-checks that this page is still current, so a page
		// the user swiped past in that time is not marked read.
		public void run() {

			if (mActivity.getCurrentPosition() == position) {
				vacancy.setRead(true);
				MyApplication.searchedVacancies.get(position).setRead(true);
				VacancyStatus status = DatabaseManager.getInstance().getVacancyStatus(vacancy.getId());
				// With no stored status a new record is added with the vacancy's dates; an
				// existing record is rewritten only when the update times differ in milliseconds,
				// so an unchanged vacancy costs no database write.
				if(status == null){
					DatabaseManager.getInstance().addVacancyStatus(vacancy.getId(), vacancy.getUpdateDate(), vacancy.getDownDate());
				}
				else{
					if(status.getUpdateDate().getTime()!=vacancy.getUpdateDate().getTime()){
						status.setUpdateDate(vacancy.getUpdateDate());
						status.setExpiredDate(vacancy.getDownDate());
						DatabaseManager.getInstance().updateVacancyStatus(status);
					}
				}
				isReadImageView.setVisibility(View.INVISIBLE);
				// "&cd" is the Google Analytics screen-name field, so the app view sent next is
				// recorded under "Vacancy".
				mActivity.getEasyTracker().set("&cd", "Vacancy");
				mActivity.getEasyTracker().send(MapBuilder
						.createAppView()
						.build()
				);
			}
		}
	};
	/**
	 * Assigned by a cast in onCreateView, so the host activity must be a VacancyDetailActivity or
	 * the cast throws.
	 */
	VacancyDetailActivity mActivity;
	@SuppressLint("SimpleDateFormat") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because setupTab inflates the tab indicators with it.
		mInflater = inflater;

		mActivity = (VacancyDetailActivity) getActivity();
		rootView = inflater.inflate(R.layout.vacancy_fragment_layout, container, false);

		tabHost = (TabHost)rootView.findViewById(R.id.tabHost);
		// A TabHost found by id needs setup() before any addTab call.
		tabHost.setup();

		// Description is added first and becomes index 0 and Detail index 1; the change listener
		// below relies on these indices.
		setupTab("Description", R.id.vacancy_detail_description_layout);
		setupTab("Detail", R.id.vacancy_detail_details_layout);
		// Moves the active-tab background to the selected indicator; resource 0 clears the
		// background of the other one.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				if(tabHost.getTabWidget().getChildAt(0).isSelected()){
					descriptionTabTextView.setBackgroundResource(R.drawable.vacancy_active_tab);
				}
				else{
					descriptionTabTextView.setBackgroundResource(0);
				}
				if(tabHost.getTabWidget().getChildAt(1).isSelected()){
					detailTabTextView.setBackgroundResource(R.drawable.vacancy_active_tab);
				}
				else{
					detailTabTextView.setBackgroundResource(0);
				}
			}

		});
		// Description opens first, and setupTab already gave its indicator the active background.
		tabHost.setCurrentTab(0);

		companyText = ((TextView)rootView.findViewById(R.id.vacancy_detail_company));
		companyText.setText(vacancy.getCompany());

		titleText = ((TextView)rootView.findViewById(R.id.vacancy_detail_title));
		titleText.setText(vacancy.getTitle());

		// The same typeface rule runs again in setDetailValues because refreshFragment can change
		// lang later.
		if(lang.equals("en")){
			companyText.setTypeface(null, Typeface.NORMAL);
			titleText.setTypeface(null, Typeface.BOLD);
		}else{
			companyText.setTypeface(MyApplication.FONT, Typeface.NORMAL);
			titleText.setTypeface(MyApplication.FONT, Typeface.BOLD);
		}

		isReadImageView = (ImageView)rootView.findViewById(R.id.vacancy_detail_is_read_img);
		// The unread badge stays visible unless the vacancy is already read.
		if(vacancy.isRead()){
			isReadImageView.setVisibility(View.INVISIBLE);
		}

		isLoaded = false;
		logoImageView = ((ImageView)rootView.findViewById(R.id.vacancy_detail_logo));
		// The logo appears only when a bitmap is present; otherwise the view keeps its layout
		// default.
		if(vacancy.getLogo() != null){
			logoImageView.setImageBitmap(vacancy.getLogo());
			logoImageView.setPadding(Constants.TEXT_LEFT_PADDING, 0, 0, 0);
			logoImageView.setVisibility(ImageView.VISIBLE);
		}
		// INVISIBLE keeps the priority marker's space in the layout, while the exclusive marker
		// below uses GONE and frees its space.
		if(vacancy.isPrioritary()){
			rootView.findViewById(R.id.vacancy_detail_prioritary)
			.setVisibility(ImageView.VISIBLE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_prioritary)
			.setVisibility(ImageView.INVISIBLE);
		}

		if (vacancy.isExclusive()) {
			rootView
			.findViewById(R.id.vacancy_detail_exclusive)
			.setVisibility(ImageView.VISIBLE);
		} else {
			rootView
			.findViewById(R.id.vacancy_detail_exclusive)
			.setVisibility(ImageView.GONE);
		}


		// Day and month only, so a vacancy published 5 March with deadline 20 March shows "05.03 -
		// 20.03".
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM");
		((TextView)rootView.findViewById(R.id.vacancy_detail_date))
		.setText(formatter.format(vacancy.getPubDate()) + " - " + formatter.format(vacancy.getDownDate()));
		rootView.findViewById(R.id.vacancy_detail_date).setPadding(Constants.DATE_PADDING, 0, 0, 0);

		descriptionView = (WebView) rootView.findViewById(R.id.vacancy_detail_description);
		// Catches every link tap and returns true, so the WebView never navigates by itself.
		// mailto links open a send intent filled from the parsed address, body, subject and cc; a
		// URL containing the language-switch marker asks the activity to change language; any
		// other URL opens in a viewing app.
		WebViewClient webClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("mailto:")){
					MailTo mt = MailTo.parse(url);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
					i.putExtra(Intent.EXTRA_TEXT   , mt.getBody());
					i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
					i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
					i.setType("message/rfc822");
					startActivity(i);
				}
				else if(url.contains("SYSFIELD:LINKSWITCHLANGUAGE")){
					((VacancyDetailActivity)getActivity()).changeLanguage();
				}
				else{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				return true;
			}
		};
		descriptionView.setWebViewClient(webClient);
		// Draws this WebView with a software layer rather than hardware acceleration.
		descriptionView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);		

		companyNameLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_company_name_label);
		jobTitleLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_job_title_label);
		publishedDeadlineLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_published_deadline_label);
		dutyStationLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_duty_station_label);
		contactEmailLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_contact_email_label);
		contactPhoneLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_contact_phone_label);
		contactPersonLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_contact_person_label);
		categoryLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_category_label);
		subCategoruLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_subcategory_label);
		travelAcceptedLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_travel_accepted_label);
		experienceLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_experience_label);
		educationLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_education_label);
		languagesLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_languages_label);
		driverLicenseLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_driver_license_label);
		jobTypeLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_job_type_label);
		businessTripLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_business_trips_label);
		salaryLabel = (TextView) rootView.findViewById(R.id.vacancy_detail_salary_label);

		companyNameText = (TextView) rootView.findViewById(R.id.vacancy_detail_company_name_textview);
		jobTitleText = (TextView) rootView.findViewById(R.id.vacancy_detail_job_title_textview);
		publishedDeadlineText = (TextView) rootView.findViewById(R.id.vacancy_detail_published_deadline_textview);
		dutyStationText = (TextView) rootView.findViewById(R.id.vacancy_detail_duty_station_textview);
		contactEmailText = (TextView) rootView.findViewById(R.id.vacancy_detail_contact_email_textview);
		contactPhoneText = (TextView) rootView.findViewById(R.id.vacancy_detail_contact_phone_textview);
		contactPersonText = (TextView) rootView.findViewById(R.id.vacancy_detail_contact_person_textview);
		categoryText = (TextView) rootView.findViewById(R.id.vacancy_detail_category_textview);
		subCategoryText = (TextView) rootView.findViewById(R.id.vacancy_detail_subcategory_textview);
		travelAcceptedText = (TextView) rootView.findViewById(R.id.vacancy_detail_travel_accepted_textview);
		experienceText = (TextView) rootView.findViewById(R.id.vacancy_detail_experience_textview);
		educationText = (TextView) rootView.findViewById(R.id.vacancy_detail_education_textview);
		languagesText = (TextView) rootView.findViewById(R.id.vacancy_detail_languages_textview);
		driverLicenseText = (TextView) rootView.findViewById(R.id.vacancy_detail_driver_license_textview);
		jobTypeText = (TextView) rootView.findViewById(R.id.vacancy_detail_job_type_textview);
		businessTripText = (TextView) rootView.findViewById(R.id.vacancy_detail_business_trips_textview);
		salaryText = (TextView) rootView.findViewById(R.id.vacancy_detail_salary_textview);

		// Turns 720 degrees around the view centre in 1200 ms at a constant rate and restarts
		// forever, which is two full turns per cycle.
		rotateAnimation = new RotateAnimation(0F, 720F,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);

		detailsLoadingView = (ImageView) rootView.findViewById(R.id.vacancy_detail_details_loading);
		// Both spinners run until setLayoutVisibility stops them when details arrive.
		detailsLoadingView.startAnimation(rotateAnimation);

		descriptionLoadingView = (ImageView) rootView.findViewById(R.id.vacancy_detail_description_loading);
		descriptionLoadingView.startAnimation(rotateAnimation);


		// The category rows are filled at once from the application-wide category lists, so they
		// show before the fetch; refreshFragment later refills them from lists fetched in the new
		// language.
		categoryText
		.setText(
				getCategoriesNames(
						vacancy.getParentCategory(), 
						MyApplication.categories,
						MyApplication.parentCategories
						)
				);
		subCategoryText
		.setText(
				getCategoriesNames(
						vacancy.getCategories(), 
						MyApplication.categories,
						MyApplication.parentCategories
						)
				);

		// Runs last because in URL mode it calls setDetailValues synchronously, and that needs
		// every view field looked up above.
		getVacancyDetails();

		return rootView;
	}

	/**
	 * Only false with details already loaded schedules read-marking 1500 ms later; true, or any
	 * call before loading, does nothing. The runnable itself checks again that this page is
	 * current.
	 */
	public void setRead(boolean read){
		if(!read){
			if(isLoaded){
				myHandler.postDelayed(run, 1500);
			}
		}
	}

	/**
	 * Each indicator is tab_layout sized to half the screen width, so the two tabs share the
	 * width, e.g. 540 px each on a 1080 px screen. The tag decides which field receives the
	 * indicator's TextView, and only Description starts highlighted.
	 */
	private void setupTab(String tag, int resourceId) {

		// Inflated without a parent, so the layout params are set explicitly below.
		LinearLayout v = (LinearLayout)mInflater.inflate(R.layout.tab_layout, null); 

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels / 2;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);


		if(tag.equals("Description")){
			descriptionTabTextView = ((TextView)v.findViewById(R.id.vacancy_tab_id));
			descriptionTabTextView.setBackgroundResource(R.drawable.vacancy_active_tab);
			descriptionTabTextView.setText(R.string.description);
		}
		else if(tag.equals("Detail")){
			detailTabTextView = ((TextView)v.findViewById(R.id.vacancy_tab_id));
			detailTabTextView.setText(R.string.detail);
		}

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(v)
				.setContent(resourceId);
		tabHost.addTab(tabSpec);
	}

	@SuppressLint("SimpleDateFormat")
	private void setDetailValues() {
		Activity activity = getActivity();
		if(activity != null){
			if(lang.equals("en")){
				companyText.setTypeface(null, Typeface.NORMAL);
				titleText.setTypeface(null, Typeface.BOLD);
			}else{
				companyText.setTypeface(MyApplication.FONT, Typeface.NORMAL);
				titleText.setTypeface(MyApplication.FONT, Typeface.BOLD);
			}
			titleText.setText(vacancy.getTitle());
			companyText.setText(vacancy.getCompany());

			companyNameText.setText(vacancy.getCompany());
			jobTitleText.setText(vacancy.getTitle());
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM");
			// Same dates as the header but separated by " / ".
			publishedDeadlineText.setText(
					formatter.format(vacancy.getPubDate()) +
					" / " + formatter.format(vacancy.getDownDate()));
			dutyStationText.setText(vacancy.getDutyStation());
			contactEmailText.setText(vacancy.getContactEmail());
			String phoneText = vacancy.getContactPhone();
			// Removes parentheses and spaces, so "(012) 34 56" becomes "0123456"; a null or empty
			// number is passed on unchanged.
			if(phoneText != null && !phoneText.equals("")){
				phoneText = phoneText.replace(")", "").replace("(", "").replace(" ", "");
			}
			contactPhoneText.setText(phoneText);
			contactPersonText.setText(vacancy.getContactPerson());
			// Only a yes or an empty string is written; the empty string makes setLayoutVisibility
			// hide the row. For business trips any count above zero counts as yes.
			if(vacancy.isTravelAccepted()){
				travelAcceptedText.setText(activity.getBaseContext().getString(R.string.yes));
			}
			else{
				travelAcceptedText.setText("");
			}
			if(vacancy.getBusinessTrips() > 0){
				businessTripText.setText(activity.getBaseContext().getString(R.string.yes));
			}
			else{
				businessTripText.setText("");
			}
			experienceText.setText(vacancy.getExperience());
			educationText.setText(vacancy.getEducation());
			languagesText.setText(vacancy.getRequiredLanguages());
			driverLicenseText.setText(vacancy.getDriverLicense());
			jobTypeText.setText(vacancy.getJobType());
			salaryText.setText(vacancy.getSalary());

			// The body string resource sits between the opening html tag and the description, and
			// the closing body and html tags are appended here.
			String result =
					"<html>"
							+ getString(R.string.body)
							+ vacancy.getDescription()
							+ "</body></html>";

			// Loaded with a null base URL; link taps in the content go to the WebViewClient set in
			// onCreateView.
			descriptionView.loadDataWithBaseURL(
					null, result, "text/html", "utf-8", null);

			setLayoutVisibility();
		}
	}

	/**
	 * Builds a separate Resources object from a copy of the current configuration with its locale
	 * set to lang, so labels and tab titles follow the fragment's language rather than the device
	 * locale. Changing the copy leaves the app's own configuration untouched.
	 */
	private void refreshLabels() {

		Activity activity = getActivity();
		if(activity != null){
			Configuration confTmp = new Configuration(getResources().getConfiguration());
			confTmp.locale = new Locale(lang);
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Uses the current display metrics so the new Resources object resolves resources for
			// this screen.
			Resources resources = new Resources(activity.getAssets(), dm, confTmp);

			companyNameLabel.setText(
					resources.getString(R.string.company_name));
			jobTitleLabel.setText(
					resources.getString(R.string.job_title));
			publishedDeadlineLabel.setText(
					resources.getString(R.string.published_deadline));
			dutyStationLabel.setText(
					resources.getString(R.string.duty_station));
			contactEmailLabel.setText(
					resources.getString(R.string.contact_email));
			contactPhoneLabel.setText(
					resources.getString(R.string.contact_phone));
			contactPersonLabel.setText(
					resources.getString(R.string.contact_person));
			categoryLabel.setText(
					resources.getString(R.string.category));
			subCategoruLabel.setText(
					resources.getString(R.string.subcategory));
			travelAcceptedLabel.setText(
					resources.getString(R.string.travel_accepted));
			experienceLabel.setText(
					resources.getString(R.string.experience));
			educationLabel.setText(
					resources.getString(R.string.education));
			languagesLabel.setText(
					resources.getString(R.string.languages));
			driverLicenseLabel.setText(
					resources.getString(R.string.driver_license));
			languagesLabel.setText(
					resources.getString(R.string.languages));

			descriptionTabTextView.setText(
					resources.getString(R.string.description));
			detailTabTextView.setText(
					resources.getString(R.string.detail));
			jobTypeLabel.setText(
					resources.getString(R.string.job_type));
			businessTripLabel.setText(
					resources.getString(R.string.business_trips));

			salaryLabel.setText(
					resources.getString(R.string.salary));
		}
	}

	/**
	 * Searches categories first and then parentCategories in list order and returns the first id
	 * match, or null if neither list has the id.
	 */
	public Category getCategory(String catID, ArrayList<Category> categories, ArrayList<Category> parentCategories) {
		for (Category category : categories) {
			if (category.getId().equals(catID)) {
				return category;
			}
		}

		for (Category category : parentCategories) {
			if (category.getId().equals(catID)) {
				return category;
			}
		}

		return null;
	}


	/**
	 * Splits the id string on "|" (escaped because split takes a regex) and joins the names with
	 * "/", with an empty segment for an id that is not found. For example, with 3 known as "IT"
	 * and 7 unknown, "3|7" builds "/IT/" and returns "IT/". categoryIds must not be null.
	 */
	private String getCategoriesNames(String categoryIds, ArrayList<Category> categories, ArrayList<Category> parentCategories) {

		String result = "";
		String[] str = categoryIds.split("\\|");
		for (int i = 0; i < str.length; i++) {
			Category cat = getCategory(str[i], categories, parentCategories);
			result += "/" + (cat != null ? cat.getName() : "");

		}
		// substring(1) drops the leading "/" that the loop puts before the first name.
		return result.equals("") ? "" : result.substring(1);
	}

	/**
	 * Hides each detail row whose value text is empty and shows it otherwise. It then replaces
	 * both spinners with the loaded content and invalidates the two tab layouts so they redraw.
	 */
	private void setLayoutVisibility(){
		if(dutyStationText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_duty_station_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_duty_station_layout).setVisibility(View.VISIBLE);
		}
		if(contactEmailText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_contact_email_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_contact_email_layout).setVisibility(View.VISIBLE);
		}
		if(contactPhoneText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_contact_phone_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_contact_phone_layout).setVisibility(View.VISIBLE);
		}
		if(contactPersonText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_contact_person_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_contact_person_layout).setVisibility(View.VISIBLE);
		}
		if(categoryText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_category_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_category_layout).setVisibility(View.VISIBLE);
		}
		if(subCategoryText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_subcategory_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_subcategory_layout).setVisibility(View.VISIBLE);
		}
		if(travelAcceptedText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_travel_accepted_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_travel_accepted_layout).setVisibility(View.VISIBLE);
		}
		if(businessTripText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_business_trips_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_business_trips_layout).setVisibility(View.VISIBLE);
		}
		if(experienceText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_experience_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_experience_layout).setVisibility(View.VISIBLE);
		}
		if(experienceText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_experience_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_experience_layout).setVisibility(View.VISIBLE);
		}
		if(educationText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_education_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_education_layout).setVisibility(View.VISIBLE);
		}
		if(languagesText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_languages_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_languages_layout).setVisibility(View.VISIBLE);
		}
		if(driverLicenseText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_driver_license_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_driver_license_layout).setVisibility(View.VISIBLE);
		}
		if(jobTypeText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_job_type_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_job_type_layout).setVisibility(View.VISIBLE);
		}
		if(salaryText.getText().equals("")){
			rootView.findViewById(R.id.vacancy_detail_salary_layout).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.vacancy_detail_salary_layout).setVisibility(View.VISIBLE);
		}

		// clearAnimation stops the endlessly repeating rotation before the spinner is hidden.
		detailsLoadingView.clearAnimation();
		detailsLoadingView.setVisibility(View.GONE);
		rootView.findViewById(R.id.vacancy_detail_details_scrollview).setVisibility(View.VISIBLE);

		descriptionLoadingView.clearAnimation();
		descriptionView.setVisibility(View.VISIBLE);
		descriptionLoadingView.setVisibility(View.GONE);

		// The tab layouts are looked up through the active activity rather than rootView, and null
		// is checked because that activity may show a different screen.
		View tmp = MyApplication.getActiveActivity().findViewById(R.id.vacancy_detail_description_layout);
		if(tmp!=null){
			tmp.invalidate();
		}
		tmp = MyApplication.getActiveActivity().findViewById(R.id.vacancy_detail_details_layout);
		if(tmp!=null){
			tmp.invalidate();
		}
	}

	/**
	 * Flips lang between the two configured languages, and any value other than the first becomes
	 * the first. It then shows the spinners and starts two worker threads: one refetches
	 * categories and the other reloads the details through getVacancyRunnable. Each posts its
	 * result to the active activity's UI thread.
	 */
	public void refreshFragment() {
		// Invert lang code
		if(lang.equals(MyApplication.getInstance().getString(R.string.first_lang))){
			lang = MyApplication.getInstance().getString(R.string.second_lang);
		}
		else{
			lang = MyApplication.getInstance().getString(R.string.first_lang);
		}

		// Set loaders
		detailsLoadingView.startAnimation(rotateAnimation);
		detailsLoadingView.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.vacancy_detail_details_scrollview).setVisibility(View.GONE);

		descriptionLoadingView.startAnimation(rotateAnimation);
		descriptionView.setVisibility(View.GONE);
		descriptionLoadingView.setVisibility(View.VISIBLE);



		// Set categories
		new Thread(null,
				new Runnable() {
			// Set on the worker thread when getCategories throws and read in the UI runnable
			// posted afterwards.
			boolean isException = false;

			public void run() {
				Pair<ArrayList<Category>, ArrayList<Category>> pair = null;

				try{
					pair = JSONParser.getInstance().getCategories(lang);
				}
				catch(Exception e){
					isException = true;
				}

				final Pair<ArrayList<Category>, ArrayList<Category>> finalPair = pair;
				MyApplication.getActiveActivity().runOnUiThread(new Runnable() {

					public void run() {
						// On a failed category fetch the detail screen closes, except in favorites
						// mode. `finalPair` is read only when no exception occurred, since it is null
						// otherwise.
						if(isException && MyApplication.getActiveActivity() instanceof VacancyDetailActivity){
							// The favorites setting defaults to false when it is absent, so the
							// detail screen closes unless favorites mode is on.
							if(!MyApplication.settings.getBoolean("isFavoriteOn", false))
								((VacancyDetailActivity)MyApplication.getActiveActivity()).closeDetail();
						}
						else if (!isException) {
							categoryText
							.setText(
									getCategoriesNames(
											vacancy.getParentCategory(), 
											finalPair.first,
											finalPair.second
											)
									);
							subCategoryText
							.setText(
									getCategoriesNames(
											vacancy.getCategories(), 
											finalPair.first,
											finalPair.second
											)
									);
						}
					}
				});
			}
		}
				)
				.start();

		// Set details
		new Thread(null, getVacancyRunnable).start();
	}

	/**
	 * Returns the current language, which includes any switch made by refreshFragment.
	 */
	public String getFragmentLanguage() {
		return lang;
	}

	/**
	 * Requests the vacancy by an id list made of a leading comma and the id, e.g. ",42" for id 42,
	 * in the current lang, and uses the first result. Everything after the fetch runs on the UI
	 * thread.
	 */
	private Runnable getVacancyRunnable = new Runnable() {

		public void run() {
			boolean exceptionThrown = false;
			List<Vacancy> vacanciesList = new ArrayList<Vacancy>();
			try{
				vacanciesList.addAll(JSONParser.getInstance().GetVacancyByIDs(","+vacancy.getId(),lang));
			}
			catch(Exception e){
				exceptionThrown = true;
			}
			final boolean isException = exceptionThrown;

			// Only the first returned vacancy is used; an empty result leaves the current vacancy
			// in place.
			final Vacancy vacancyTmp = vacanciesList.size()>0? vacanciesList.get(0) : null;
			MyApplication.getActiveActivity().runOnUiThread(new Runnable() {
				public void run() {
					// A failed fetch while the detail activity is active shows a toast and closes
					// the screen unless favorites mode is on. In favorites mode, or when another
					// activity is active, the screen is refilled from the vacancy already held.
					if(isException && MyApplication.getActiveActivity() instanceof VacancyDetailActivity){
						Toast.makeText(
								MyApplication.getInstance(),
								R.string.internet_error_text,
								Toast.LENGTH_SHORT).show();
						if(!MyApplication.settings.getBoolean("isFavoriteOn", false)){
							((VacancyDetailActivity)MyApplication.getActiveActivity()).closeDetail();
							return;
						}
					}
					if(vacancyTmp != null){
						vacancy = vacancyTmp;
					}
					refreshLabels();
					setDetailValues();
					// Read-marking is scheduled only on the first load, only for the current page
					// and only if the vacancy is unread; isLoaded then lets later setRead calls
					// schedule it.
					if (!isLoaded)
						if (mActivity.getCurrentPosition() == position) {
							if (!vacancy.isRead()) myHandler.postDelayed(run, 1500);
						}
					isLoaded = true;
				}
			}
					);
		}
	};

	/**
	 * In URL mode the vacancy opened from the URL is shown as is, synchronously and without a
	 * fetch, and no read-marking is scheduled here. In list mode the full record is fetched on a
	 * worker thread.
	 */
	private void getVacancyDetails() {
		if(MyApplication.urlVacancyID != -1){
			refreshLabels();
			setDetailValues();
			isLoaded = true;
		}
		else{
			new Thread(null, getVacancyRunnable).start();
		}
	}
}
