/*
 * Fetches job categories and vacancies from JSON web services and turns them into Category and
 * Vacancy objects enriched with locally stored state. Each public request method builds a list of
 * name/value pairs and passes it to categoriesParse or vacanciesParse, which call getJSONFromUrl
 * to POST the pairs as one JSON object and read back a JSON array. categoriesParse also rebuilds
 * the shared MyApplication.childCategories map, and vacanciesParse asks DatabaseManager for each
 * vacancy's read status and favorite entry. Language, selected categories and favorites mode come
 * from MyApplication.settings, and search results are filtered against
 * MyApplication.searchedVacancies.
 */
package com.evrinix.biz.hrlibrary.model;

import android.util.Log;
import android.util.Pair;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.gui.MyApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless apart from the lazily created shared instance; the public methods reach each other
 * through getInstance rather than this.
 */
public class JSONParser {	
	/**
	 * JSON keys read from server responses; because they are read with getString, getInt or
	 * getBoolean, a missing key throws and fails the whole parse, except for Details, which is
	 * checked with isNull first.
	 */
	private static final String TAG_URL = "URL";
	private static final String TAG_CATEGORY_ID = "CategoryID";
	private static final String TAG_CATEGORY_PARENT_ID = "CategoryParentID";
	private static final String TAG_NAME = "Name";
	private static final String TAG_ID = "ID";
	private static final String TAG_PARENT_ID = "ParentID";	
	
	private static final String TAG_ATTACHMENT_URL = "AttachmentURL";	
	private static final String TAG_COMPANY_NAME = "CompanyName";
	private static final String TAG_COMPANY_LOGO = "CompanyLogo";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_PUBLISHED_DATE = "PublishDateTime";
	private static final String TAG_EXPIRE_DATE = "ExpireDateTime";
	private static final String TAG_DESCRIPTION = "Description";
	private static final String TAG_IS_EXCLUSIVE = "IsExclusive";
	private static final String TAG_UPDATE_DATE = "UpdateDateTime";
	private static final String TAG_IS_PRIORITARY = "IsPrioritary";
	private static final String TAG_DETAILS = "Details";
	private static final String TAG_JOB_TYPE = "JobType";
	private static final String TAG_SALARY = "Salary";
	private static final String TAG_EXPERIENCE = "Experience";
	private static final String TAG_EDUCATION = "Education";
	private static final String TAG_REQUIRED_LANGUAGES = "RequiredLanguages";
	private static final String TAG_DRIVER_LICENSE = "DriverLicense";
	private static final String TAG_DUTY_STATION = "DutyStation";
	private static final String TAG_CONTACT_EMAIL = "ContactEmail";
	private static final String TAG_CONTACT_PHONE = "ContactPhone";
	private static final String TAG_CONTACT_PERSON = "ContactPerson";
	private static final String TAG_TRAVEL_ACCEPTED = "TravelAccepted";
	private static final String TAG_BUSINESS_TRIPS = "BusinessTrips";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static JSONParser instance;
	
	public static JSONParser getInstance(){
		if(instance == null){
			instance = new JSONParser();
		}
		return instance;
	}
	
	/**
	 * Sends one POST and returns the parsed array, or null on any failure, so callers must handle
	 * a null result.
	 */
	private JSONArray getJSONFromUrl(String url, List<NameValuePair> nvpParams) {

        InputStream is = null;
 
        // Making HTTP request
        try {
        	DefaultHttpClient client = new DefaultHttpClient();
        	// Limits only the connection setup to 10000 ms.
        	HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); //Timeout Limit
        	
        	JSONObject jObj = new JSONObject();
        	JSONArray jsonArray = null;
        	
        	// Comma-separated values are sent as integer arrays; the part before the first comma is skipped
        	for (NameValuePair nvp : nvpParams)
        	{
        		// Callers put a leading comma on ID lists, so ",4,9" splits into "", "4" and "9"
        		// and is sent as [4,9]; a value with no comma, including an empty string, is sent
        		// as a plain string.
        		if (nvp.getValue().contains(","))
        		{
        			JSONArray jsonArr = new JSONArray();
        			String[] s = nvp.getValue().split(",");
        			for (int f=1; f<s.length; f++)
        				jsonArr.put(Integer.parseInt(s[f]));
        			jObj.put(nvp.getName(), jsonArr);
        		}
        		else	jObj.put(nvp.getName(), nvp.getValue());
        	}
        	
        	// The whole parameter set travels as a UTF-8 JSON body rather than as form fields.
        	StringEntity se = new StringEntity(jObj.toString(), "UTF-8");
        	se.setContentType(new BasicHeader("Content-Type", "application/json"));
        	HttpPost post = new HttpPost(url);
        	post.setEntity(se);
        	
        	HttpResponse httpResponse = client.execute(post);
 
            if(httpResponse != null)
            	is = httpResponse.getEntity().getContent();
          
            // Reads the body one character at a time into a string before parsing, since the
            // JSONArray constructor needs the full text.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            int cp;
			StringBuilder json = new StringBuilder();
			while ((cp = reader.read()) != -1) {
				json.append((char) cp);
			}
			is.close();
			// The response must be a top-level JSON array; an object or an empty body throws and
			// leads to a null return.
			jsonArray = new JSONArray(json.toString());
        	// return JSON array
            return jsonArray;
            
        } catch (Exception e) {
        	// Every failure ends here: it is logged, and the method returns null instead of
        	// rethrowing.
        	Log.e("HR", "Error 301: " +e.toString() +" - " +e.getMessage());
        }
        return null;
    }
	
	/**
	 * Receive category list
	 * @return Pair of child categories and parent categories
	 * @throws Exception on request or parse failure
	 */
	public Pair<ArrayList<Category>, ArrayList<Category>> getCategories(String lang) throws Exception
	{
		Pair<ArrayList<Category>, ArrayList<Category>> categories = null;
		try {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_LANGUAGE, lang));
			
			// The first element of the pair holds the child categories and the second holds the
			// parents.
			categories = JSONParser.getInstance().categoriesParse(Constants.GET_CATEGORIES_URL, params);
			// Adding category with ID "-1" at the top of the parent list
        	Category cat = new Category();
        	// Only the ID is set on this entry, and it sits at index 0 of the parent list, ahead
        	// of the server's parents.
        	cat.setId("-1");
        	categories.second.add(0, cat);
        	
        	// The saved selection is a "|"-joined list of IDs; "3|7" marks parents 3 and 7 as
        	// selected.
        	String[] str = MyApplication.settings.getString("SelectedCategories", "").split("\\|");
        	for (int i=0; i< str.length; i++)
        	{
        		for (Category category : categories.second)
        		{
        			if (category.getId().equals(str[i]))
        			{
        				category.setSelected(true);
        				// Marks at most one matching parent per saved ID.
        				break;
        			}
        		}
        	}           	
		} catch(Exception e){
			Log.e("HR", "Error 304: " +e.toString() +" - " +e.getMessage());
			// Rethrows a fresh Exception with no message or cause, so the original error can be
			// found only in the log.
			throw new Exception();
        }
		return categories;
	}	
	
	/**
	 * Gets vacancy based on vacancy ID
	 * @param vacanciesIds: string of ID's separated with ","
	 * @param language: current language
	 * @return Selected vacancies list
	 * @throws Exception on request or parse failure
	 */
	public List<Vacancy> GetVacancyByIDs(String vacanciesIds, String language) throws Exception
	{
		List<Vacancy> vacancies = new ArrayList<Vacancy>();
		try {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_LANGUAGE, language));
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_VACANCIES_IDS, vacanciesIds));
			// vacanciesIds must start with a comma because getJSONFromUrl skips the part before
			// the first one: ",4,9" requests 4 and 9, while "4,9" requests only 9.
			vacancies.addAll(JSONParser.getInstance().vacanciesParse(Constants.GET_VACANCIES_BY_IDS_URL, params));
		} catch(Exception e){
			Log.e("HR", "Error 306: " +e.toString() +" - " +e.getMessage());
			throw e;
		}
		return vacancies;
	}
	
	/**
	 * Receive vacancies list based on selected categories
	 * @param startIndex: start index of selected category
	 * @param withoutDescription: whether vacancy descriptions are excluded from the JSON
	 * @param withoutDetails: whether vacancy details are excluded from the JSON
	 * @return Selected Categories vacancies
	 * @throws Exception on request or parse failure
	 */	
	public List<Vacancy> getVacanciesByCategories(int startIndex, String withoutDescription, String withoutDetails) throws Exception
	{
		List<Vacancy> vacancies = new ArrayList<Vacancy>();
		try {
			boolean isFavoriteOn = MyApplication.settings.getBoolean("isFavoriteOn", false);
			// In favorites mode no request is made, startIndex and both flags are ignored, and
			// every stored favorite is returned at once.
			if (!isFavoriteOn)
			{
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				// Uses the saved language, or the second_lang resource string when none has been
				// saved.
				params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_LANGUAGE, MyApplication.settings.getString("lang", MyApplication.getInstance().getString(R.string.second_lang))));
				params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_CATEGORY_ID, MyApplication.getInstance().SetSelectedCategories()));
				params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_START_INDEX, String.valueOf(startIndex)));
				// startIndex and the fixed item quantity together request one page of results.
				params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_ITEM_QTY, Constants.INPUT_PARAM_VALUE_ITEM_QTY));
				params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_WITHOUT_DESCRIPTION, withoutDescription));
				params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_WITHOUT_DETAILS, withoutDetails));
				vacancies.addAll(JSONParser.getInstance().vacanciesParse(Constants.GET_VACANCIES_BY_CATEGORIES_URL, params));
			}
			else
				vacancies.addAll(DatabaseManager.getInstance().getFavoriteVacancies());
		} catch(Exception e){
			Log.e("HR", "Error 305: " +e.toString() +" - " +e.getMessage());
			throw e;
		}
		return vacancies;
	}	
	
	/**
	 * Refresh selected Favorite vacancies
	 */
	public void refreshFavoriteVacancies()
	{
		try {
			List<Vacancy> vacancies = DatabaseManager.getInstance().getFavoriteVacancies();
			String str = "";
			for (int i=0; i<vacancies.size(); i++)
				str += "," +vacancies.get(i).getId(); 
			vacancies.clear();
	
			// The list that held the stored favorites is cleared and refilled with the fresh
			// server copies.
			vacancies.addAll(JSONParser.getInstance().GetVacancyByIDs(str,MyApplication.settings.getString("lang", MyApplication.getInstance().getString(R.string.second_lang))));
			for (Vacancy vacancy : vacancies)
			{
				// Only vacancies the server returns are written back; a favorite missing from the
				// response keeps its stored data.
				DatabaseManager.getInstance().updateFavoriteVacancy(vacancy);
			}
		} catch(Exception e){
			// Errors are logged and swallowed, so callers get no signal that the refresh failed.
			Log.e("HR", "Error 308: " +e.toString() +" - " +e.getMessage());
		}
	}
	
	/**
	 * Refresh single Favorite vacancy
	 * @param id: Vacancy ID
	 */
	public void refreshFavoriteVacancies(int id)
	{
		try {
			// The leading comma makes even a single ID go out as a one-element array, so 5 becomes
			// [5].
			String str = "," +id; 
			List<Vacancy> vacancies = JSONParser.getInstance().GetVacancyByIDs(str, MyApplication.settings.getString("lang", MyApplication.getInstance().getString(R.string.second_lang)));
			// Only the first returned vacancy is stored, and any exception is silently ignored.
			if (vacancies != null && vacancies.size() > 0)
				DatabaseManager.getInstance().updateFavoriteVacancy(vacancies.get(0));
		}catch(Exception e){}
	}	

	/**
	 * Receive vacancies list based on searched text
	 * @param text: search text
	 * @param startIndex: start index of selected category
	 * @return Selected Categories vacancies
	 * @throws Exception on request or parse failure
	 */
	public List<Vacancy> searchVacancies(String text, int startIndex) throws Exception
	{
		List<Vacancy> vacancies = new ArrayList<Vacancy>();
		try {			
			List<NameValuePair> params = new LinkedList<NameValuePair>();			
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_SEARCH_TEXT, text));
			// The selected categories are sent under INPUT_PARAM_STRING_CATEGORIES here, not under
			// the category ID key used by getVacanciesByCategories.
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_CATEGORIES, MyApplication.getInstance().SetSelectedCategories()));
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_START_INDEX, String.valueOf(startIndex)));
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_ITEM_QTY, Constants.INPUT_PARAM_VALUE_ITEM_QTY));
			params.add(new BasicNameValuePair(Constants.INPUT_PARAM_STRING_LANGUAGE, MyApplication.settings.getString("lang", MyApplication.getInstance().getString(R.string.second_lang))));
			vacancies.addAll(JSONParser.getInstance().vacanciesParse(Constants.SEARCH_VACANCIES, params));
			
			// Drop vacancies that were already found before
			for (Vacancy vacancy : MyApplication.searchedVacancies)
			{
				int i = 0;
				// When an element is removed, i is not advanced, because the next element has
				// shifted into slot i and still needs checking.
				while (i < vacancies.size())
				{
					if (vacancies.get(i).getId() == vacancy.getId())
					{
						vacancies.remove(i);
						continue;
					}
					i++;
				}
			}
			
		} catch(Exception e){
			Log.e("HR", "Error 307: " +e.toString() +" - " +e.getMessage());
			throw e;
		}
		return vacancies;
	}		

	/**
	 * Parse Categories from JSONs
	 * @param url: URL of the JSON service
	 * @param params: parameters
	 * @return Pair of child categories and parent categories
	 * @throws Exception on request or parse failure
	 */
	public Pair<ArrayList<Category>, ArrayList<Category>> categoriesParse (String url, List<NameValuePair> params) throws Exception
	{
		ArrayList<Category> cat = new ArrayList<Category>();    	
    	ArrayList<Category> parCat = new ArrayList<Category>();    	
    	// The shared map is replaced before the request is made, so it is left empty if the call
    	// fails.
    	MyApplication.childCategories = new HashMap<String, String>();
    	
    	try
    	{
    		// A null from getJSONFromUrl makes length() throw; that exception is logged and
    		// rethrown below.
    		JSONArray jCategories = getJSONFromUrl(url, params);
    		
    		for (int i=0; i<jCategories.length(); i++)
    		{
    			JSONObject c = jCategories.getJSONObject(i);
    			Category category = new Category();
    			
                category.setId(c.getString(TAG_ID));
                category.setParentId(c.getString(TAG_PARENT_ID));
                category.setName(c.getString(TAG_NAME));
                
                // ParentID "0" marks a top-level category.
                if (category.getParentId().equals("0"))
            	{
            		parCat.add(category);
            		
            		// childCategories maps each parent ID to a comma-joined list of that parent
            		// and its children, in response order: rows 8 (parent 5), 5 (parent 0) and 9
            		// (parent 5) give key "5" the value "8,5,9".
            		if (!MyApplication.childCategories.containsKey(category.getId()))
            			MyApplication.childCategories.put(category.getId(), category.getId());
	        		else
	        		{
	        			String str = MyApplication.childCategories.get(category.getId());
	        			str += "," +category.getId();        			        			
	        			MyApplication.childCategories.put(category.getId(), str);        			        			
	        		}            		
            	}
	        	else
	        	{
	        		cat.add(category);
	        		if (!MyApplication.childCategories.containsKey(category.getParentId()))
	        			MyApplication.childCategories.put(category.getParentId(), category.getId());
	        		else
	        		{
	        			String str = MyApplication.childCategories.get(category.getParentId());
	        			str += "," +category.getId();        			        			
	        			MyApplication.childCategories.put(category.getParentId(), str);        			
	        		}	 
	        	}
    		}
    	}catch(Exception e){
    		Log.e("HR", "Error 302: " +e.getMessage() +" - " +e.toString());
    		throw e;
    	}
        
		// The pair holds children first and parents second.
		return new Pair<ArrayList<Category>, ArrayList<Category>>(cat, parCat);
	}
		
	/**
	 * Joins the integer IDs with "|", so [3,7] becomes "3|7" and an empty array becomes ""; an
	 * element that can't be read as an int throws.
	 */
	private String getCategoriesArray(JSONArray jCategories) throws Exception
	{
		String str = "";
		for (int j=0; j<jCategories.length(); j++)
		{					
			if(str.equals(""))
				str= str +jCategories.getInt(j);
			else
				str= str +"|" +jCategories.getInt(j);
		}
		return str;
	}
	
	/**
	 * Parse Vacancies from JSONs
	 * @param url: URL of the JSON service
	 * @param params: parameters
	 * @return List of vacancies
	 * @throws Exception on request or parse failure
	 */
	public ArrayList<Vacancy> vacanciesParse (String url, List<NameValuePair> params) throws Exception
    {
        ArrayList<Vacancy> vcncs = new ArrayList<Vacancy>();
        try {
        	JSONArray jVacancies = getJSONFromUrl(url, params);   		        
            // Any bad field in any element aborts the whole list, so the call returns either every
            // vacancy or an exception.
            for (int i=0; i<jVacancies.length(); i++)
            {
            	JSONObject c = jVacancies.getJSONObject(i);
            	Vacancy vacancy = new Vacancy();
            	
            	vacancy.setAttachmentURL(c.getString(TAG_ATTACHMENT_URL));
            	vacancy.setId(c.getInt(TAG_ID));               
            	vacancy.setLink(c.getString(TAG_URL));
            	vacancy.setTitle(c.getString(TAG_TITLE));
            	vacancy.setCompany(c.getString(TAG_COMPANY_NAME));
            	vacancy.setLogo(c.getString(TAG_COMPANY_LOGO));
            	vacancy.setPubDate(c.getString(TAG_PUBLISHED_DATE));
            	vacancy.setDownDate(c.getString(TAG_EXPIRE_DATE));
            	vacancy.setUpdateDate(c.getString(TAG_UPDATE_DATE));
            	vacancy.setExclusive(c.getBoolean(TAG_IS_EXCLUSIVE));
            	vacancy.setPrioritary(c.getBoolean(TAG_IS_PRIORITARY));
            	vacancy.setDescription(c.getString(TAG_DESCRIPTION));
            	
            	// Details is optional; isNull is true when the key is absent or holds JSON null,
            	// and the detail fields are then left unset.
            	if (!c.isNull(TAG_DETAILS))
            	{
            		JSONObject details = c.getJSONObject(TAG_DETAILS);
            		
            		vacancy.setJobType(details.getString(TAG_JOB_TYPE));
            		vacancy.setSalary(details.getString(TAG_SALARY));
            		vacancy.setExperience(details.getString(TAG_EXPERIENCE));
            		vacancy.setEducation(details.getString(TAG_EDUCATION));
            		vacancy.setRequiredLanguages(details.getString(TAG_REQUIRED_LANGUAGES));
            		vacancy.setDriverLicense(details.getString(TAG_DRIVER_LICENSE));
            		vacancy.setDutyStation(details.getString(TAG_DUTY_STATION));
            		vacancy.setContactEmail(details.getString(TAG_CONTACT_EMAIL));
            		vacancy.setContactPhone(details.getString(TAG_CONTACT_PHONE));
            		vacancy.setContactPerson(details.getString(TAG_CONTACT_PERSON));
            		vacancy.setTravelAccepted(details.getBoolean(TAG_TRAVEL_ACCEPTED));
            		vacancy.setBusinessTrips(details.getInt(TAG_BUSINESS_TRIPS));            		
            	}
            	
            	// A vacancy counts as read only when a stored status exists and its update time
            	// matches the server's to the millisecond, so any server-side update makes it
            	// unread again.
            	VacancyStatus vacancyStatus = DatabaseManager.getInstance().getVacancyStatus(vacancy.getId());            	
    			if (vacancyStatus != null && (vacancyStatus.getUpdateDate().getTime() == vacancy.getUpdateDate().getTime()))
    			{
    				vacancy.setRead(true);
    			}
    			else	vacancy.setRead(false);
            		
            	// Both category fields must be JSON arrays; another type raises
            	// ClassCastException, which the catch below logs and rethrows.
            	vacancy.setCategories(getCategoriesArray((JSONArray)c.get(TAG_CATEGORY_ID)));
        		vacancy.setParentCategory(getCategoriesArray((JSONArray)c.get(TAG_CATEGORY_PARENT_ID)));
        		
        		// The favorite flag comes from the local database, not from the server, and costs
        		// one lookup per vacancy on top of the status lookup.
        		Vacancy vcn = DatabaseManager.getInstance().getFavoriteVacancy(vacancy.getId());
            	if (vcn != null)
            		vacancy.setFavorite(true);
            	else vacancy.setFavorite(false);    		
            	           	
            	vcncs.add(vacancy);            	
            }        	
        } catch (Exception e)
        {
        	Log.e("HR", "Error 303: " +e.getMessage() +" - " +e.toString());
        	throw e;
        }
        return vcncs;
    }
}
