/*
 * VacancyStatus is a small ORMLite table holding one row per vacancy id, with a nullable update
 * date and a nullable expiry date. It is filled either through the full constructor or through
 * setters after ORMLite's no-argument construction.
 */
package com.evrinix.biz.hrlibrary.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class VacancyStatus {

	/**
	 * The primary key is set by the caller, never generated, so saving a second status with the
	 * same id targets the same row.
	 */
	@DatabaseField (id=true)
	private int vacancyId;
	@DatabaseField (canBeNull = true, dataType = DataType.DATE)
	private Date updateDate;
	@DatabaseField (canBeNull = true, dataType = DataType.DATE)
	private Date expiredDate;

	public int getVacancyId() {
		return vacancyId;
	}

	public void setVacancyId(int vacancyId) {
		this.vacancyId = vacancyId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * ORMLite needs this empty constructor to create objects when it reads rows.
	 */
	public VacancyStatus() {

	}

	public VacancyStatus(int vacancyId, Date updateDate, Date expiredDate) {
		super();
		this.vacancyId = vacancyId;
		this.updateDate = updateDate;
		this.expiredDate = expiredDate;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

}
