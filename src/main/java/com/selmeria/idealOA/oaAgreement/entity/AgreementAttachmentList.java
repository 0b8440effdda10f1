/*
 * Serializable record of one attachment in an agreement's detail: its type, file name, download
 * url and file size, each kept as the string it was set to.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.io.Serializable;

/**
 * 合同详情中的一个附件
 */
public class AgreementAttachmentList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	private String url;
	private String filesize;

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
}
