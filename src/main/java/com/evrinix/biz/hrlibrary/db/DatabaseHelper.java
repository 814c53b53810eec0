/*
 * Opens the SQLite file through ORMLite, creates the VacancyStatus and Vacancy tables when the
 * file is first made, and hands out one lazily built DAO per entity type. DatabaseManager goes
 * through the two getters, so its reads and writes reach the database through these cached DAO
 * objects. Failures in table creation and DAO lookup are logged under a numbered code instead of
 * being thrown.
 */
package com.evrinix.biz.hrlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evrinix.biz.hrlibrary.model.Vacancy;
import com.evrinix.biz.hrlibrary.model.VacancyStatus;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	//region Parameters 
	private static final String DATABASE_NAME ="HRDB.sqlite";
	/**
	 * Raising this number makes Android call onUpgrade with the old and new values on existing
	 * installs instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Stays null until the first getVacancyDao call; if getDao throws, it stays null and the next
	 * call tries again.
	 */
	private Dao<Vacancy, Integer> vacancyDao = null;
	private Dao<VacancyStatus, Integer> vacancyStatusDao = null;
	
	//endregion

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// VacancyStatus is created first, and both calls share one try block, so if it throws
			// the Vacancy table is not created either.
			TableUtils.createTable(connectionSource, VacancyStatus.class);
			TableUtils.createTable(connectionSource, Vacancy.class);
		}		
		catch(Exception ex) {
			Log.e("HR", "Error 401: "+ ex.toString() + " - "+ ex.getMessage());	
		}		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			List<String> allSql = new ArrayList<String>();
			
			for (String sql : allSql){
				db.execSQL(sql);
			}
		}
		catch(Exception ex) {
			Log.e("HR", "Error 402: "+ ex.toString() + " - "+ ex.getMessage());	
		}
	}
	
	
	/**
	 * Returns the Database Access Object (DAO) for our Vacancy class. It will create it or just give the cached value.
	 */
	public Dao<Vacancy, Integer> getVacancyDao() {
		if (vacancyDao == null) {
			try	{
				vacancyDao = getDao(Vacancy.class);
			} 
			catch (Exception ex) {	
				Log.e("HR", "Error 403: "+ ex.toString() + " - "+ ex.getMessage());	
			}
		}
		return vacancyDao;
	}
	
	
	/**
	 * Returns the Database Access Object (DAO) for our VacancyStatus class. It will create it or just give the cached value.
	 */
	public Dao<VacancyStatus, Integer> getVacancyStatusDao() {
		if (vacancyStatusDao == null) {
			try	{
				vacancyStatusDao = getDao(VacancyStatus.class);
			} 
			catch (Exception ex) {	
				Log.e("HR", "Error 404: "+ ex.toString() + " - "+ ex.getMessage());	
			}
		}
		return vacancyStatusDao;
	}
}
