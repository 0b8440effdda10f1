/*
 * Plain holder for the logged-in user: login name and password, user id, session, real name,
 * email, share message, default comment text, type and its description, and the remember and auto
 * flags. It has no logic and checks no values. typeDesc has a setter but no getter, so it is only
 * ever written.
 */
package com.selmeria.idealOA.base.entity;

/**
 * @Title: User
 * @Description: 登录用户信息
 */
public class User {

	private String loginName;

	private String loginPwd;

	private String userId;

	private String session;

	private String realName;

	private String email;

	private String shareMessage;

	/** 默认意见 */
	private String commet;

	private String type;

	private String typeDesc;

	/**
	 * This flag and auto default to false until they are set.
	 */
	private boolean remember;

	private boolean auto;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getShareMessage() {
		return shareMessage;
	}

	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}

	public String getCommet() {
		return commet;
	}

	public void setCommet(String commet) {
		this.commet = commet;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}
}
