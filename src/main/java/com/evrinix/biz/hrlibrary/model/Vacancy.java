/*
 * Vacancy is a job-posting record that ORMLite maps to a table, and most members simply get or set
 * one column. The three date fields also take text setters, which parse "dd-MM-yyyy HH:mm:ss" and
 * keep the old value when parsing fails. The logo takes a different path: setLogo(String)
 * downloads an image from a URL, shrinks it and stores it as Base64 PNG text, and getLogo()
 * decodes that text back into a Bitmap. The logo setter and getter therefore differ in type, and
 * the setter needs network access.
 */
package com.evrinix.biz.hrlibrary.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.gui.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each DatabaseField becomes a column, and ORMLite builds rows through the implicit no-argument
 * constructor, since the class declares none.
 */
@DatabaseTable
@SuppressLint("SimpleDateFormat")
public class Vacancy {

	/**
	 * The primary key is id=true, not generatedId, so the caller must supply the id, and two
	 * objects with the same id refer to the same row.
	 */
	@DatabaseField (id=true)
	private int id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String company;
	@DatabaseField
	private String link;
	@DatabaseField
	private String description;
	/**
	 * The column may be null, but the String setter never writes null: empty text stores epoch 0.
	 */
	@DatabaseField (canBeNull = true, dataType = DataType.DATE)
	private Date pubDate;
	@DatabaseField (canBeNull = true, dataType = DataType.DATE)
	private Date downDate;
	@DatabaseField (canBeNull = true, dataType = DataType.DATE)
	private Date updateDate;
	/**
	 * Holds Base64-encoded PNG bytes, not the URL passed to setLogo.
	 */
	@DatabaseField
	private String logo;
	@DatabaseField
	private boolean isExclusive;
	@DatabaseField
	private boolean isPrioritary;
	@DatabaseField
	private String jobType;
	@DatabaseField
	private String salary;
	@DatabaseField
	private String experience;
	@DatabaseField
	private String education;
	@DatabaseField
	private String requiredLanguages;
	@DatabaseField
	private String driverLicense;
	@DatabaseField
	private String dutyStation;
	@DatabaseField
	private String contactEmail;
	@DatabaseField
	private String contactPhone;
	@DatabaseField
	private String contactPerson;
	@DatabaseField
	private boolean isTravelAccepted;
	@DatabaseField
	private int businessTrips;
	@DatabaseField
	private boolean isFavorite;
	@DatabaseField
	private boolean isRead;
	@DatabaseField
	private String attachmentURL;
	/**
	 * No accessor in this class reads or writes this column, so only ORMLite's field mapping
	 * touches it.
	 */
	@DatabaseField
	private boolean hasDescription;
	/**
	 * All categories are kept in this one text column.
	 */
	@DatabaseField
	private String categories;
	@DatabaseField
	private String parentCategory;
	
	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}
	
	/**
	 * Parses "dd-MM-yyyy HH:mm:ss" in the default time zone. Empty input stores epoch 0, and a
	 * null argument throws NullPointerException. If parsing fails, the previous value is kept and
	 * only a log line is written.
	 */
	public void setPubDate(String pubDate) {
		
		// A null argument fails here on equals with NullPointerException before any parsing.
		if (!pubDate.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			// Pads the seconds after the last colon to two digits so that truncated seconds still
			// parse. For example, "05-03-2013 10:15:0" becomes "05-03-2013 10:15:00".
			while(pubDate.length() - pubDate.lastIndexOf(':') < 3)
				pubDate = pubDate + "0";
			try {
				// Trimming happens after padding, so trailing spaces count toward the length check
				// in the loop above.
				this.pubDate = formatter.parse(pubDate.trim());
			} catch (ParseException e) {
				Log.e("HR", "Error 104: " + e.getMessage());
			}
		}
		else
			this.pubDate = new Date(0L);
	}

	public Date getDownDate() {
		return downDate;
	}

	public void setDownDate(Date downDate) {
		this.downDate = downDate;
	}
	
	/**
	 * Follows the same rules as setPubDate(String): empty text gives epoch 0, and a parse failure
	 * keeps the old value and logs Error 103.
	 */
	public void setDownDate(String downDate) {
		if (!downDate.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			
			while(downDate.length() - downDate.lastIndexOf(':') < 3)
				downDate = downDate + "0";
			
			try {
				this.downDate = formatter.parse(downDate.trim());
			} catch (ParseException e) {
				Log.e("HR", "Error 103: " + e.getMessage());
			}
		}
		else
			this.downDate = new Date(0L);
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	
	/**
	 * Follows the same rules as setPubDate(String), logging Error 105 on a parse failure.
	 */
	public void setUpdateDate(String updateDate) {
		
		if (!updateDate.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			while(updateDate.length() - updateDate.lastIndexOf(':') < 3)
				updateDate = updateDate + "0";
			try {
				this.updateDate = formatter.parse(updateDate.trim());
			} catch (ParseException e) {
				Log.e("HR", "Error 105: " + e.getMessage());
			}
		}
		else
			this.updateDate = new Date(0L);
	}

	public boolean isExclusive() {
		return isExclusive;
	}

	public void setExclusive(boolean isExclusive) {
		this.isExclusive = isExclusive;
	}

	/**
	 * Returns null when no logo is stored. Otherwise it reverses setLogo's encoding, and
	 * BitmapFactory returns null if the decoded bytes are not an image.
	 */
	public Bitmap getLogo() {
		
		if (this.logo == null || this.logo.equals(""))
			return null;
		
		// Decodes with Base64.DEFAULT, the flag setLogo used to encode, so the line breaks it
		// inserted are accepted.
		byte[] decodedString = Base64.decode(this.logo, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, null);
		
	}

	/**
	 * Takes an image URL, not Base64, and downloads it synchronously. It must therefore run off
	 * the main thread, where Android rejects network I/O. Empty input leaves the stored logo
	 * unchanged, and a null argument throws. On a malformed URL, an I/O error or content that is
	 * not an image, the previous value stays.
	 */
	public void setLogo(String logo) {
		
		
		if (!logo.equals("")) {
			URL url;
			try {
				url = new URL(logo);

				HttpURLConnection connection;
				connection = (HttpURLConnection) url.openConnection();
				
				connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            
	            Bitmap logoBitmap = BitmapFactory.decodeStream(input);
	            // The stream and connection are closed before the null check, so they are released
	            // even when decoding yields no image.
	            input.close();
	            connection.disconnect();
	            if (logoBitmap == null)
	            	throw new IOException("not an image: " + logo);
	            
	            float width, height;
	            width = logoBitmap.getWidth();
	            height = logoBitmap.getHeight();
	            // scale down to fit the configured logo size, keeping the aspect ratio
	            if (width > MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.logo_size_width)) {
	            	float ratio = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.logo_size_width) / width;
	            	width = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.logo_size_width);
	            	height *= ratio;
	            }
	            if (height > MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.logo_size_height)) {
	            	float ratio = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.logo_size_height) / height;
	            	height = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.logo_size_height);
	            	width *= ratio;
	            }
	            
	            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, (int) width, (int) height, false);
	            
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	            // PNG is lossless, so the quality value 100 is ignored. The stored logo is
	            // therefore not degraded further by this step.
	            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	            byte[] b = baos.toByteArray(); 
	            
            	// The logo field is replaced only after every step succeeds, so any exception
            	// leaves the previous logo intact.
            	this.logo = Base64.encodeToString(b, Base64.DEFAULT);
			} catch (MalformedURLException e) {
				Log.e("HR", "Error 101: " + e.getMessage());
			} catch (IOException e) {
				Log.e("HR", "Error 102: " + e.getMessage());
			}
		}
	}

	public boolean isPrioritary() {
		return isPrioritary;
	}

	public void setPrioritary(boolean isPrioritary) {
		this.isPrioritary = isPrioritary;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getRequiredLanguages() {
		return requiredLanguages;
	}

	public void setRequiredLanguages(String requiredLanguages) {
		this.requiredLanguages = requiredLanguages;
	}

	public String getDriverLicense() {
		return driverLicense;
	}

	public void setDriverLicense(String driverLicense) {
		this.driverLicense = driverLicense;
	}

	public String getDutyStation() {
		return dutyStation;
	}

	public void setDutyStation(String dutyStation) {
		this.dutyStation = dutyStation;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public boolean isTravelAccepted() {
		return isTravelAccepted;
	}

	public void setTravelAccepted(boolean isTravelAccepted) {
		this.isTravelAccepted = isTravelAccepted;
	}

	public int getBusinessTrips() {
		return businessTrips;
	}

	public void setBusinessTrips(int businessTrips) {
		this.businessTrips = businessTrips;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public String getAttachmentURL() {
		return attachmentURL;
	}

	public void setAttachmentURL(String attachmentURL) {
		this.attachmentURL = attachmentURL;
	}

	public String getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(String parentCategory) {
		this.parentCategory = parentCategory;
	}


}
