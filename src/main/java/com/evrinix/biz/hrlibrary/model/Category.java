package com.evrinix.biz.hrlibrary.model;

/**
 * A vacancy category as the service lists it. Parent ID "0" marks a top-level category; selected
 * is the filter state shown in the categories panel.
 */
public class Category {

	private String id;
	private String parentId;
	private String name;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
