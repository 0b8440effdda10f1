/*
 * Holds one toolbar entry: a drawable resource id, the action label that identifies it, and a
 * selection flag. Setters allow the highlighted state to be changed in place.
 */
package com.selmeria.idealOA.pad.entity;

public class MainPadMenu {
	
	private int imgId;
	private String actionName;
	/**
	 * Stays false unless set through the three-argument constructor or setSelected.
	 */
	private boolean isSelected;
	
	public MainPadMenu() {
		
	}
	
	public MainPadMenu(int imgId, String actionName, boolean isSelected) {
		this.imgId = imgId;
		this.actionName = actionName;
		this.isSelected = isSelected;
	}
	
	public MainPadMenu(int imgId, String actionName) {
		this.imgId = imgId;
		this.actionName = actionName;
		this.isSelected = false;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
