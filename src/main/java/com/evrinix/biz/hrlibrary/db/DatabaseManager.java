/*
 * Single shared entry point for local storage that wraps DatabaseHelper's two DAOs in plain
 * methods to create, read, update and delete Vacancy rows (the favorites) and VacancyStatus rows.
 * Each method catches every exception, logs it under the HR tag with a numbered code, and falls
 * back to null, zero, an empty list or no change, so a failure reaches the caller looking like an
 * empty result. The helper is built with MyApplication.getInstance() as its Context when the
 * manager is first created.
 */
package com.evrinix.biz.hrlibrary.db;

import android.util.Log;

import com.evrinix.biz.hrlibrary.gui.MyApplication;
import com.evrinix.biz.hrlibrary.model.Vacancy;
import com.evrinix.biz.hrlibrary.model.VacancyStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseManager {
	
	//region Parameters 
	private static  DatabaseManager instance;
	/**
	 * Created once, together with the manager on the first getInstance call, with the application
	 * object as the Context for the database file.
	 */
	private DatabaseHelper helper=new DatabaseHelper(MyApplication.getInstance());
	
	//endregion

	public static DatabaseManager getInstance() {	
		// Builds the manager on first use; MyApplication.onCreate makes that first call when it
		// purges expired statuses.
		if(instance==null)
			instance = new DatabaseManager();
		return instance;
	}
	
	private DatabaseManager ()
	{
		
	}

	public void addVacancyStatus(int VacanyID, Date PushDate, Date ExpireDate){
		try {
			VacancyStatus vs = new VacancyStatus(VacanyID, PushDate, ExpireDate);
			helper.getVacancyStatusDao().create(vs);
		} catch (Exception ex) {
			Log.e("HR", "Error 501: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	}
	
	public void updateVacancyStatus(VacancyStatus vacancyStatus){
		try {
			helper.getVacancyStatusDao().update(vacancyStatus);
		} catch (Exception ex) {
			Log.e("HR", "Error 502: "+ ex.toString() + " - "+ ex.getMessage());	
		}
		
	}
	
	public void removeExpiredVacancyStatuses(){
		try {
			List<VacancyStatus> list = helper.getVacancyStatusDao().queryForAll();
			for(VacancyStatus vacancyStatus:list) {
				// Compares each row's expiry in epoch milliseconds with the current clock, so a
				// status expiring exactly now is kept; the DAO getter returns the cached object on
				// each delete.
				if(vacancyStatus.getExpiredDate().getTime()<System.currentTimeMillis()) helper.getVacancyStatusDao().delete(vacancyStatus);
			}
		} catch (Exception ex) {
			Log.e("HR", "Error 509: "+ ex.toString() + " - "+ ex.getMessage());	
		}
		
	}
	
	public VacancyStatus getVacancyStatus(int VacanyID)
    {
        VacancyStatus vacancyStatus = null;
        try {
        	 // Looks the row up by primary key using the vacancy ID; null comes back both when no
        	 // row matches and when the query fails.
        	 vacancyStatus = helper.getVacancyStatusDao().queryForId(VacanyID);
		} catch (Exception ex) {
			Log.e("HR", "Error 503: "+ ex.toString() + " - "+ ex.getMessage());	
		}
       
        return vacancyStatus;
    }
	
	public long getFavoriteVacanciesCount(){
		long result=0;
		try {
			// Counts every row in the Vacancy table; 0 is returned both for an empty table and
			// after a failure.
			result = helper.getVacancyDao().countOf();
		} catch (Exception ex) {
			Log.e("HR", "Error 504: "+ ex.toString() + " - "+ ex.getMessage());	
		}
        return result;
	}
	
	public List<Vacancy> getFavoriteVacancies(){
		List<Vacancy> vacancies = new ArrayList<Vacancy>();
	    try {
	    	// Rows are copied into a list made beforehand, so a failed query still returns an
	    	// empty, non-null list.
	    	vacancies.addAll(helper.getVacancyDao().queryForAll());
		} catch (Exception ex) {
			Log.e("HR", "Error 505: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	    return vacancies;
	}
	
	public Vacancy getFavoriteVacancy(int vacancyID){
		Vacancy vacancy=null;
		try {
			vacancy = helper.getVacancyDao().queryForId(vacancyID);
		} catch (Exception ex) {
			Log.e("HR", "Error 509: "+ ex.toString() + " - "+ ex.getMessage());	
		}
		return vacancy;
	}
	
	public void updateFavoriteVacancy(Vacancy vacancy){
		try {
			helper.getVacancyDao().update(vacancy);
		} catch (Exception ex) {
			Log.e("HR", "Error 506: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	}
	
	public void refreshFavoriteVacancy(Vacancy vacancy){
		try {
			// Reloads the given object's fields in place from its stored row, matched by the
			// object's ID.
			helper.getVacancyDao().refresh(vacancy);
		} catch (Exception ex) {
			Log.e("HR", "Error 509: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	}
	
	public void deleteFavoriteVacancy(int vacancyID) {
		try {
			helper.getVacancyDao().deleteById(vacancyID);
		} catch (Exception ex) {
			Log.e("HR", "Error 507: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	
	}
	
	public void addFavoriteVacancy(Vacancy vacancy){
		try {
			helper.getVacancyDao().create(vacancy);
		} catch (Exception ex) {
			Log.e("HR", "Error 508: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	}
}
