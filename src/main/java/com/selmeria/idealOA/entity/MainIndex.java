/*
 * Holds the counts and role flags for the main screen in one shared static instance, which the
 * parser fills from server JSON and screens read back. Count strings come in two kinds: the
 * dbTaskNum family is stored raw and cleaned on read by intToString, while the underscore and new*
 * fields are stored already cleaned. The role flags drive both getMajorMattersActions and
 * getMajorRole, so they must be set, as login parsing does, before either is called.
 */
package com.selmeria.idealOA.entity;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainIndex implements Serializable {

	/**
	 * Mutable instance that the parser writes into and screens read from; values stay until the
	 * next parse overwrites them.
	 */
	public static MainIndex mainIndex = new MainIndex();

	/**
	 * Raw count strings from login; their getters return "" for null, non-numeric or non-positive
	 * text.
	 */
	private String dbTaskNum;
	private String zbTaskNum;
	private String ybTaskNum;
	private String mailNum;
	private String mailDraftNum;
	/**
	 * Counts from getNewOAMianNumber, stored as a positive number string or "" and returned
	 * unchanged.
	 */
	private String db_num, new_db_num;
	private String zb_num, new_zb_num;
	private String yb_num, new_yb_num;
	

	/**
	 * Per-category sums of the new and plain counts, also stored as a positive number string or
	 * "".
	 */
	private String newDbTaskNum;
	private String newZbTaskNum;
	private String newYbTaskNum;

	private boolean isSysAdmin; // 系统管理员
	private boolean isAssessor; // 审核人
	private boolean isUnitLeader; // 是否是单位领导
	private boolean isOfficeLeader; // 办公室负责
	private boolean isCreator; // 是否是信息员
	private boolean hasItsmRole; // 是否有Itsm角色

	/**
	 * Adds the db and zb counts, with yb left out; a null or unparsable value counts as 0, and a
	 * total of 0 or less gives "". Example: "3" and "abc" give "3"; "-2" and "5" also give "3".
	 */
	public String getTaskNum() {
		int dbTaskNum2 =0;
		int zbTaskNum2 = 0;
		try {
			dbTaskNum2 = Integer.parseInt(dbTaskNum);
		} catch (Exception e) {
		}
		try {
			zbTaskNum2 = Integer.parseInt(zbTaskNum);
		} catch (Exception e2) {
		}
		int zongshu = (0+dbTaskNum2+zbTaskNum2);
		return zongshu>0?String.valueOf(dbTaskNum2+zbTaskNum2):"";
	}
	
	public String getNewDbTaskNum() {
		return newDbTaskNum;
	}

	public void setNewDbTaskNum(String newDbTaskNum) {
		this.newDbTaskNum = newDbTaskNum;
	}

	public String getNewZbTaskNum() {
		return newZbTaskNum;
	}

	public void setNewZbTaskNum(String newZbTaskNum) {
		this.newZbTaskNum = newZbTaskNum;
	}

	public String getNewYbTaskNum() {
		return newYbTaskNum;
	}

	public void setNewYbTaskNum(String newYbTaskNum) {
		this.newYbTaskNum = newYbTaskNum;
	}

	/**
	 * Returns the stored text only if it parses to a positive int; the zb, yb, mail and mail draft
	 * getters clean their values the same way.
	 */
	public String getDbTaskNum() {
		return intToString(dbTaskNum);
	}

	public void setDbTaskNum(String dbTaskNum) {
		this.dbTaskNum = dbTaskNum;
	}

	public String getZbTaskNum() {
		return intToString(zbTaskNum);
	}

	public void setZbTaskNum(String zbTaskNum) {
		this.zbTaskNum = zbTaskNum;
	}

	public String getYbTaskNum() {
		return intToString(ybTaskNum);
	}

	public void setYbTaskNum(String ybTaskNum) {
		this.ybTaskNum = ybTaskNum;
	}

	public String getMailNum() {
		return intToString(mailNum);
	}

	public void setMailNum(String mailNum) {
		this.mailNum = mailNum;
	}

	public String getMailDraftNum() {
		return intToString(mailDraftNum);
	}

	public void setMailDraftNum(String mailDraftNum) {
		this.mailDraftNum = mailDraftNum;
	}

	public boolean isSysAdmin() {
		return isSysAdmin;
	}

	public void setSysAdmin(boolean isSysAdmin) {
		this.isSysAdmin = isSysAdmin;
	}

	public boolean isAssessor() {
		return isAssessor;
	}

	public void setAssessor(boolean isAssessor) {
		this.isAssessor = isAssessor;
	}

	public boolean isUnitLeader() {
		return isUnitLeader;
	}

	public void setUnitLeader(boolean isUnitLeader) {
		this.isUnitLeader = isUnitLeader;
	}

	public boolean isOfficeLeader() {
		return isOfficeLeader;
	}

	public void setOfficeLeader(boolean isOfficeLeader) {
		this.isOfficeLeader = isOfficeLeader;
	}

	public boolean isCreator() {
		return isCreator;
	}

	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}

	public boolean isHasItsmRole() {
		return hasItsmRole;
	}

	public void setHasItsmRole(boolean hasItsmRole) {
		this.hasItsmRole = hasItsmRole;
	}

	/**
	 * 小于等于0、为null或非数字时置为空
	 */
	private String intToString(String num) {
		// Returns the original text rather than a reformatted number, so "07" comes back as "07",
		// while " 5" fails parsing and becomes "".
		if(num==null){
			num = "";
		}else{
			try {
				int number = Integer.parseInt(num);
				if (number <= 0) {
					num = "";
				}
			} catch (NumberFormatException e) {
				num = "";
			}
		}
		
		return num;
	}

	/**
	 * 重大事项的动作
	 */
	public List<String> getMajorMattersActions() {

		// The list refuses a label already present, so roles that share labels yield each label
		// once; the test is a substring match against the list's printed form.
		List<String> actions = new ArrayList<String>() {
			private static final long serialVersionUID = 7421915978686467274L;

			@Override
			public boolean add(String object) {
				if (toString().contains(object.toString())) {
					return false;
				} else {
					return super.add(object);
				}
			}
		};

		// The order of the two blocks fixes the list order. Example: a creator who is also an
		// assessor gets five entries: the two shared labels once, then the create label, then the
		// two summary labels. With no flag set, the list is empty.
		if (isCreator || isUnitLeader || isOfficeLeader) {
			actions.add("处理中");
			actions.add("已办结");
			actions.add("新建重大事项");
		}

		if (isAssessor || isSysAdmin) {
			actions.add("处理中");
			actions.add("已办结");
			actions.add("汇总表");
			actions.add("汇总统计");
		}

		return actions;
	}

	/**
	 * 拿到重大事项的角色
	 */
	public String getMajorRole() {
		// The first true flag wins, in the order admin, assessor, unit leader, office leader,
		// creator. For example, an assessor who is also a creator gets the assessor label, and no
		// flags gives "".
		return isSysAdmin ? "管理员" : isAssessor ? "审核人" : isUnitLeader ? "单位领导" : isOfficeLeader ? "办公室负责人"
				: isCreator ? "信息员" : "";
	}
	
	public String getNew_db_num() {
		return new_db_num;
	}

	public void setNew_db_num(String new_db_num) {
		this.new_db_num = new_db_num;
	}

	public String getDb_num() {
		return db_num;
	}

	public void setDb_num(String db_num) {
		this.db_num = db_num;
	}

	public String getNew_zb_num() {
		return new_zb_num;
	}

	public void setNew_zb_num(String new_zb_num) {
		this.new_zb_num = new_zb_num;
	}

	public String getZb_num() {
		return zb_num;
	}

	public void setZb_num(String zb_num) {
		this.zb_num = zb_num;
	}

	public String getNew_yb_num() {
		return new_yb_num;
	}

	public void setNew_yb_num(String new_yb_num) {
		this.new_yb_num = new_yb_num;
	}

	public String getYb_num() {
		return yb_num;
	}

	public void setYb_num(String yb_num) {
		this.yb_num = yb_num;
	}

	
	
}
