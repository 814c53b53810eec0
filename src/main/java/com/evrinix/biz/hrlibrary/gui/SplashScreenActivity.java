package com.evrinix.biz.hrlibrary.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.model.Constants;
import com.evrinix.biz.hrlibrary.model.JSONParser;
import com.evrinix.biz.hrlibrary.model.Vacancy;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen. It shows for SPLASH_DURATION and then opens the vacancy list, or, when a link
 * carries an ID, opens that vacancy's detail screen once it is loaded.
 */
public class SplashScreenActivity extends Activity {
	// Duration of wait 
    private final int SPLASH_DURATION = 2000; 
    private boolean mIsBackButtonPressed;
    
    //region Activity Methods
    
	@Override 
	protected void onCreate( Bundle savedInstanceState ) 
	{
	  super.onCreate( savedInstanceState );
	  
	  setContentView( R.layout.splash_screen );

	  // Reset on every launch so that a vacancy from an earlier link is not reused.
	  MyApplication.urlVacancyID = -1;
	  MyApplication.getInstance().vacancyFromUrl = null;
	  
	  Intent intent = this.getIntent();
	  if(intent!=null){
		  Uri schemeData = getIntent().getData();
		  if(schemeData!=null){
			  String id = schemeData.getQueryParameter("ID");      
			  if(id!=null && !id.equals("")){ 
				  // parseInt throws before the assignment, so a non-numeric ID leaves -1 and is
				  // ignored. getVacancy's thread waits for startingThread to finish.
				  try{MyApplication.urlVacancyID = Integer.parseInt(id);getVacancy();}catch(NumberFormatException e){}
			  }
		  }
	  }
	  
	  Handler handler = new Handler(); 
      // run the runnable after 2 seconds to start the home screen
      handler.postDelayed(runnable, SPLASH_DURATION);
	}
	
	/**
	 * Runs after the SPLASH_DURATION.
	 */
	
	Runnable runnable = new Runnable() {
	    public void run() {
	    	// close this activity
	    	finish();
	    	// start the vacancies screen
	    	if(!mIsBackButtonPressed  && MyApplication.urlVacancyID == -1){
	    		final Intent i = new Intent(SplashScreenActivity.this, VacanciesWithCategoriesActivity.class);
	    		startActivity(i);       	
	    	}
	    }
	};
	
	private void getVacancy(){
		new Thread(null, new Runnable() {
		@Override
		public void run() {
			boolean isException = false;
			List<Vacancy> vacancies = new ArrayList<Vacancy>();
  			try {
  				if(MyApplication.getInstance().startingThread.isAlive())
  					MyApplication.getInstance().startingThread.join();
				vacancies.addAll(JSONParser.getInstance().
	  				GetVacancyByIDs("," + MyApplication.urlVacancyID,MyApplication.settings.getString("lang",MyApplication.getInstance().getString(R.string.second_lang))));
  				
			} catch (Exception ex) {
				isException=true;
			}
  			
  			// Only the first returned vacancy is used. An empty result leaves vacancyFromUrl null.
  			if(vacancies.size()>0)
  			{
				    MyApplication.getInstance().vacancyFromUrl = vacancies.get(0);
				   
				
			}
  			final boolean finalIsException = isException;
  			SplashScreenActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The error toast and list clearing happen only while the splash is still the
					// active screen, which then opens the list instead, now or when its time is up.
					// Otherwise the detail screen opens even after a failure.
					if (finalIsException && MyApplication.getActiveActivity() instanceof SplashScreenActivity) {
						Toast.makeText(MyApplication.getInstance(), R.string.internet_error_text, Toast.LENGTH_SHORT).show();
						MyApplication.vacancies.clear();
						MyApplication.searchedVacancies.clear();
						MyApplication.categories.clear();
						MyApplication.urlVacancyID = -1;
						if (isFinishing())
							runnable.run();
					}
					else
					{
						Intent i = new Intent(SplashScreenActivity.this, VacancyDetailActivity.class);
						
						i.putExtra(Constants.VACANCY_ID_INTENT_KEY,MyApplication.urlVacancyID);
						startActivity(i);
					}
				}
  			});
		}}).start();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Registers this screen so background threads can post their results to it.
        MyApplication.setActiveActivity(this);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Read by the delayed runnable so the list is not opened after the user has backed out.
		mIsBackButtonPressed = true;
	}

	//endregion
}
