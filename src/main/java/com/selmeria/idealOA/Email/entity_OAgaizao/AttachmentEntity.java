/*
 * Plain Serializable attachment bean, filled field by field through setters.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件附件：名称、地址（可有多个）与大小，随 EmailEntity 一起在 Intent 中传递
 */
public class AttachmentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Kept as ArrayList, which is Serializable, even though getUrl exposes it only as List.
	 */
	private ArrayList<String> url;
	private String size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this attachment.
	 */
	public List<String> getUrl() {
		return url;
	}

	public void setUrl(ArrayList<String> url) {
		this.url = url;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
