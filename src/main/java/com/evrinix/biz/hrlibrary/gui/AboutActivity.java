/*
 * Shows an About screen whose HTML body is read line by line from a raw text resource and rendered
 * in a WebView, and reports a screen view and a button event to Google Analytics through
 * EasyTracker. The tracker is fetched in onCreate and then used by onStart, onStop, onResume and
 * the image click handler, so it must be set before any of them runs. Back closes the screen with
 * the push_down_out exit animation, and tapping the image opens a web page in an external browser.
 */
package com.evrinix.biz.hrlibrary.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.evrinix.biz.hrlibrary.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutActivity extends Activity{  
	//region Parameters
    private EasyTracker easyTracker;
    //endregion
    
    //region  Activity Methods
    
    //region Event Methods
    public void onImageClick (View view)
    {
    	// Logs the tap as a UI event, with no value attached, before leaving the screen.
    	easyTracker.send(MapBuilder
      	      .createEvent("UI",  
      	                   "Button Pressed",       
      	                   "Go to Developer",          
      	                     null)           
      	      .build()
      	     );
    	
    	Intent i = new Intent(Intent.ACTION_VIEW); 
		i.setData(Uri.parse("http://www.developer.example")); 
		startActivity(i); 
    }
    //endregion
 
    //region Override Methods
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) 
    { 
       super.onCreate(savedInstanceState);        
       setContentView(R.layout.about_detail); 
       easyTracker = EasyTracker.getInstance(this);
      
       String text = readRawTextFile(getBaseContext(), getResources().getIdentifier("about_text" , "raw" , "ge.hr.gu" ));
       WebView textView = (WebView) findViewById(R.id.about_detail_textview); 
       // Loads the file text as HTML with no base URL, so relative links in it have nothing to
       // resolve against.
       textView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
       textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    } 
    
    @Override 
    protected void onStart() { 
      super.onStart(); 
      easyTracker.activityStart(this);  
    }
    
    @Override
    protected void onStop() {
      super.onStop();
      easyTracker.activityStop(this);  
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Sets the screen name on the tracker so the app view sent next, and later hits from this
    	// tracker, are recorded as About.
    	easyTracker.set("&cd", "About");  
        easyTracker.send(MapBuilder.createAppView() 
          .build()
        );
        
        // Reports app activation to the Facebook SDK each time this screen comes to the
        // foreground.
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key except Back is passed to the superclass, whose answer decides whether it
		// counts as handled.
		boolean handled=true;

		switch(keyCode) {
		case   KeyEvent.KEYCODE_BACK:
			this.finish();
			// Must follow finish() so the default close transition is replaced by no enter
			// animation and push_down_out on exit.
			overridePendingTransition(0, R.anim.push_down_out);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
    
    //endregion
    
    //endregion
    
    //region Other Methods 
    
    private String readRawTextFile(Context ctx, int resId)
    { 
        InputStream inputStream = ctx.getResources().openRawResource(R.raw.about_text); 

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder(); 

        try { 
            // readLine strips line endings, so a newline is added after each line; a read error
            // keeps whatever text was read before it.
            while (( line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (Exception ex) { 
        	Log.e("HR", "Error 601: "+ ex.toString() + " - "+ ex.getMessage());	
        } finally {
        	// Closing the buffered reader also closes the wrapped reader and stream; an error
        	// while closing is ignored.
        	try { buffreader.close(); } catch (Exception ex) { }
        }
        return text.toString(); 
    }
    
    //endregion

}
