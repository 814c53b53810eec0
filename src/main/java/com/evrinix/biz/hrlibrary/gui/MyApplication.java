/*
 * Application subclass that keeps app-wide state in static fields: settings, the vacancy and
 * category lists, the paging index, the loading flag and the activity in front. onCreate loads the
 * font, applies the saved language, turns off favorites mode, purges expired statuses, then starts
 * startingThread to fetch categories and the first page of vacancies from JSONParser in the
 * background. When that thread ends it posts to the active activity's UI thread to refresh the
 * list screen and, on failure, show an error toast. The splash screen joins startingThread before
 * its own fetch, and the selection helpers turn the saved category choice into comma-separated
 * strings.
 */
package com.evrinix.biz.hrlibrary.gui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Pair;
import android.widget.Toast;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.model.Category;
import com.evrinix.biz.hrlibrary.model.Constants;
import com.evrinix.biz.hrlibrary.model.JSONParser;
import com.evrinix.biz.hrlibrary.model.Vacancy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {
	
	//region Parameters 
	public static SharedPreferences settings;
	/**
	 * Next vacancy index to request; starts at 1 and grows by the number of vacancies each load
	 * returns.
	 */
	public static int currentIndex;
	public static ArrayList<Category> categories;
	public static ArrayList<Category> parentCategories;
	/**
	 * Keyed by parent category ID; SetSelectedCategories appends the mapped value for each
	 * selected parent.
	 */
	public static HashMap<String, String> childCategories;
	public static ArrayList<Vacancy> vacancies;
	public static ArrayList<Vacancy> searchedVacancies;
	/**
	 * The background load sets this false when it starts and true again when it reports back,
	 * unless favorites mode is on.
	 */
	public static boolean loading = true;
	public static String searchText= "";
	public static Typeface FONT;
	public Vacancy vacancyFromUrl;
	/**
	 * -1 means no vacancy was opened from a link; any other value makes getVacancy return
	 * vacancyFromUrl.
	 */
	public static int urlVacancyID;
	public boolean isAppStart;
	
	private static MyApplication instance;
	/**
	 * Set by screens in onResume; the background load posts its results to this activity and skips
	 * posting when it is null.
	 */
	private static Activity activeActivity = null;
	Thread startingThread;
	//endregion

	
	public static MyApplication getInstance() {		
		if(instance==null)
			synchronized (MyApplication.class) {
				if(instance == null){
					new MyApplication();
				}
			}
		return instance;
	}
	
	// region Methods
	
	public void setLocalization (Context cntx, String lang )
	{
		Locale locale = new Locale(lang); 
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    cntx.getResources().updateConfiguration(config, cntx.getResources().getDisplayMetrics());
	}
	
	public static void setActiveActivity(Activity activity){
		MyApplication.activeActivity=activity;
	}
	
	public static Activity getActiveActivity(){
		return activeActivity;
	}
	
	public  void onCreate() {
	  	super.onCreate();
	  	// Assigned before any other work so getInstance, used just below and by DatabaseManager's
	  	// helper, returns this object.
	  	instance=this;
	  	try {
	  		// The font file name comes from the font_name string; any failure, such as a missing
	  		// asset, leaves FONT null.
	  		FONT = Typeface.createFromAsset(getAssets(), "fonts/"+getString(R.string.font_name));
	  	} catch (Exception ex) {
	  		FONT = null;
	  	}
	  	isAppStart = true;
		
	  	settings = getSharedPreferences("HRFiles", MODE_PRIVATE);
	  	// The saved lang value wins; second_lang is the fallback on a first run.
	  	setLocalization(this, settings.getString("lang",MyApplication.getInstance().getString(R.string.second_lang)));
	  	SharedPreferences.Editor editor = settings.edit();
	  	// Favorites mode is turned off on every launch; commit writes it before the loading thread
	  	// later reads isFavoriteOn.
	  	editor.putBoolean("isFavoriteOn",false);
	  	editor.commit();  
	  	
	  	// Runs on the main thread, before the background load starts.
	  	DatabaseManager.getInstance().removeExpiredVacancyStatuses();
	  	 
  		startingThread = new Thread(null, new Runnable() {	
			@Override
			public void run() {
				boolean isException = false;
				try {
					vacancies = new ArrayList<Vacancy>();
					searchedVacancies = new ArrayList<Vacancy>();
					categories = new ArrayList<Category>();
					parentCategories = new ArrayList<Category>();
					currentIndex = 1;
					loading = false;
					
					Pair<ArrayList<Category>, ArrayList<Category>> pair = 
							JSONParser.getInstance().getCategories(settings.getString("lang",MyApplication.getInstance().getString(R.string.second_lang)));
		  			categories.addAll(pair.first);
		  			parentCategories.addAll(pair.second);
		  			
	  				final List<Vacancy> loadedVacancies = JSONParser.
	  						getInstance().getVacanciesByCategories(currentIndex, Constants.INPUT_PARAM_VALUE_TRUE, Constants.INPUT_PARAM_VALUE_TRUE);

	  				vacancies.addAll(loadedVacancies);
	  				searchedVacancies.addAll(loadedVacancies);
	  				// Example: with currentIndex 1 and 20 vacancies returned, the next page starts
	  				// at 21.
	  				currentIndex += loadedVacancies.size();

				} catch (Exception ex) {
					// Any failure is reduced to a flag, and the lists keep whatever was added to
					// them before it.
					isException = true;
				}

	  			final boolean finalIsException = isException;
	  			// If no screen has resumed yet, nothing is posted: loading stays false and no
	  			// error is shown.
	  			if(getActiveActivity()!=null){
		  			getActiveActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(getActiveActivity() instanceof VacanciesWithCategoriesActivity){
								((VacanciesWithCategoriesActivity)getActiveActivity()).refreshVacancies(true);
								((VacanciesWithCategoriesActivity)getActiveActivity()).refreshCategories();
							}
							if(!settings.getBoolean("isFavoriteOn", false))loading = true;
							if(finalIsException)
								Toast.makeText(MyApplication.getInstance(), R.string.internet_error_text, Toast.LENGTH_SHORT).show();
						}
					});
	  			}
			}
		}); 
		
  		startingThread.start();
	}
	
	public String SetSelectedCategories(){
		String categories = "";
		String vacancyCategories = settings.getString("SelectedCategories","");
		// Selections are stored as parent IDs joined by a pipe, for example 3|7; an empty setting
		// splits into one empty string, which matches no category ID.
		String[] itemCates = vacancyCategories.split("\\|");
		for (Category category : parentCategories) {
			for (int i = 0; i < itemCates.length; i++) {
				if (itemCates[i].equals(category.getId())){
					category.setSelected(true);
					// Each match is marked selected and adds a leading comma, so selecting 3 and 7
					// gives a comma, the mapped value for 3, a comma, and the mapped value for 7.
					categories += ","+childCategories.get(category.getId());
					break;
				}
			}
		}
		return categories;
	}
	
	public String getParentCategories(){
		String categories = "";
		String vacancyCategories = settings.getString("SelectedCategories","");
		String[] itemCates = vacancyCategories.split("\\|");
		for (Category category : parentCategories) {
			for (int i = 0; i < itemCates.length; i++) {
				if (itemCates[i].equals(category.getId())){
					category.setSelected(true);
					// Same walk as SetSelectedCategories but appends the parent ID itself, so 3|7
					// gives ,3,7.
					categories += ","+category.getId();
					break;
				}
			}
		}
		return categories;
	}
	
	public Pair<Integer, Vacancy> getVacancy(int vacancyID){
		// In link mode the index is always 0 and the vacancy is the one fetched from the link,
		// whatever vacancyID is passed.
		if(urlVacancyID == -1){
			for ( int i = 0; i < searchedVacancies.size(); i++)
			{
				if (searchedVacancies.get(i).getId() == vacancyID)
				{
					return (new Pair<Integer, Vacancy>(i,searchedVacancies.get(i)));						
				}
			}
			// Index -1 with a null vacancy means the ID is not in searchedVacancies.
			return (new Pair<Integer, Vacancy>(-1, null));	
		}
		else return (new Pair<Integer, Vacancy>(0, MyApplication.getInstance().vacancyFromUrl));
	}
	
	//endregion
	

	
}
