/*
 * Serializable holder for the detail of one agreement as found under a response's "item" object.
 * It carries about two dozen string fields copied unchanged from the JSON, plus three lists for
 * next-step decisions, attached files and payment rows. AgreementParser.getAttachmentIofo creates
 * it with the no-arg constructor and fills it through setters; the all-args constructor is another
 * way in. Getters and setters do no conversion or checking and pass list references straight
 * through, so a caller that edits a returned list edits this object's list.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.io.Serializable;
import java.util.List;

public class AgreementInfoItem implements Serializable {

	/**
	 * Java serialization also walks the three lists, so their element types must be Serializable
	 * too, or writing this object fails with NotSerializableException.
	 */
	private static final long serialVersionUID = -5770453872461713325L;
	/**
	 * Not a parameter of the all-args constructor, so an object built that way keeps extendedate
	 * null until setExtendedate is called; the parser fills it from the "extendedate" key.
	 */
	private String extendedate;

	
	public String getExtendedate() {
		return extendedate;
	}

	public void setExtendedate(String extendedate) {
		this.extendedate = extendedate;
	}

	/**
	 * Returns null when the parser met a nextDecision value that was neither a JSON object nor an
	 * array, because setNextDecision is then never called.
	 */
	public List<AgreemenNextDecisionItem> getNextDecision() {
		return nextDecision;
	}

	public void setNextDecision(List<AgreemenNextDecisionItem> nextDecision) {
		this.nextDecision = nextDecision;
	}

	/**
	 * Assigns each argument to the field of the same name, in the declared parameter order, and
	 * stores the lists by reference. Many parameters are adjacent Strings, so an argument placed
	 * in the wrong slot still compiles.
	 */
	public AgreementInfoItem(String id, String contantname, String poweranalyzeflag, String deptoponion,
			String contact, String selecttype, String appitems, String emergencydegree, String applydeptcode,
			String contractfactbook, String contractype, String fundflag, String contractcode, String tel,
			String signopinion_p, String finaceopinion_p, String lawopinion_p, String manageopinion_p, String signdate,
			String enddate, String extendedterms, String teadesum_chs, String singnopinion, String finaceopinion,
			String manageopinion, List<AgreemenNextDecisionItem> nextDecision,
			List<AgreementAttachmentList> attachmentList, List<AgreementContractpayListItem> contractpayList) {
		super();
		this.id = id;
		this.contantname = contantname;
		this.poweranalyzeflag = poweranalyzeflag;
		this.deptoponion = deptoponion;
		this.contact = contact;
		this.selecttype = selecttype;
		this.appitems = appitems;
		this.emergencydegree = emergencydegree;
		this.applydeptcode = applydeptcode;
		this.contractfactbook = contractfactbook;
		this.contractype = contractype;
		this.fundflag = fundflag;
		this.contractcode = contractcode;
		this.tel = tel;
		this.signopinion_p = signopinion_p;
		this.finaceopinion_p = finaceopinion_p;
		this.lawopinion_p = lawopinion_p;
		this.manageopinion_p = manageopinion_p;
		this.signdate = signdate;
		this.enddate = enddate;
		this.extendedterms = extendedterms;
		this.teadesum_chs = teadesum_chs;
		this.singnopinion = singnopinion;
		this.finaceopinion = finaceopinion;
		this.manageopinion = manageopinion;
		this.nextDecision = nextDecision;
		this.attachmentList = attachmentList;
		this.contractpayList = contractpayList;
	}

	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContractype() {
		return contractype;
	}

	public void setContractype(String contractype) {
		this.contractype = contractype;
	}

	public String getEmergencydegree() {
		return emergencydegree;
	}

	public void setEmergencydegree(String emergencydegree) {
		this.emergencydegree = emergencydegree;
	}

	public String getApplydeptcode() {
		return applydeptcode;
	}

	public void setApplydeptcode(String applydeptcode) {
		this.applydeptcode = applydeptcode;
	}

	public String getContractfactbook() {
		return contractfactbook;
	}

	public void setContractfactbook(String contractfactbook) {
		this.contractfactbook = contractfactbook;
	}

	public String getFundflag() {
		return fundflag;
	}

	public void setFundflag(String fundflag) {
		this.fundflag = fundflag;
	}

	public String getContractcode() {
		return contractcode;
	}

	public void setContractcode(String contractcode) {
		this.contractcode = contractcode;
	}

	public String getSignopinion_p() {
		return signopinion_p;
	}

	public void setSignopinion_p(String signopinion_p) {
		this.signopinion_p = signopinion_p;
	}

	public String getFinaceopinion_p() {
		return finaceopinion_p;
	}

	public void setFinaceopinion_p(String finaceopinion_p) {
		this.finaceopinion_p = finaceopinion_p;
	}

	public String getLawopinion_p() {
		return lawopinion_p;
	}

	public void setLawopinion_p(String lawopinion_p) {
		this.lawopinion_p = lawopinion_p;
	}

	public String getManageopinion_p() {
		return manageopinion_p;
	}

	public void setManageopinion_p(String manageopinion_p) {
		this.manageopinion_p = manageopinion_p;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getExtendedterms() {
		return extendedterms;
	}

	public void setExtendedterms(String extendedterms) {
		this.extendedterms = extendedterms;
	}

	public String getTeadesum_chs() {
		return teadesum_chs;
	}

	public void setTeadesum_chs(String teadesum_chs) {
		this.teadesum_chs = teadesum_chs;
	}

	public String getSingnopinion() {
		return singnopinion;
	}

	public void setSingnopinion(String singnopinion) {
		this.singnopinion = singnopinion;
	}

	public String getFinaceopinion() {
		return finaceopinion;
	}

	public void setFinaceopinion(String finaceopinion) {
		this.finaceopinion = finaceopinion;
	}

	public String getManageopinion() {
		return manageopinion;
	}

	public void setManageopinion(String manageopinion) {
		this.manageopinion = manageopinion;
	}

	/**
	 * Read from the item object's "id" key. Like every string field here, it stays null until a
	 * setter or the all-args constructor assigns it.
	 */
	private String id;//id
	private String contantname;//合同名称
	private String poweranalyzeflag;
	private String deptoponion;
	/**
	 * The parser fills contact from the JSON key "lawopinion"; no key named "contact" is read, so
	 * renaming either side must keep that mapping.
	 */
	private String contact;
	private String selecttype;
	private String appitems;
	private String emergencydegree;
	private String applydeptcode;
	private String contractfactbook;
	/**
	 * Filled from the JSON key "contracttype", which is spelled differently from this field.
	 */
	private String contractype;
	private String fundflag;
	private String contractcode;
	private String tel;
	private String signopinion_p;
	private String finaceopinion_p;
	private String lawopinion_p;
	private String manageopinion_p;
	private String signdate;
	private String enddate;
	private String extendedterms;
	private String teadesum_chs;
	private String singnopinion;
	private String finaceopinion;
	private String manageopinion;

	
	/**
	 * Decision options for the next step; each entry may carry its own list of handlers.
	 */
	private List<AgreemenNextDecisionItem> nextDecision;
	/**
	 * One descriptor per element of the JSON attachmentList, holding type, name, url and file
	 * size.
	 */
	private List<AgreementAttachmentList> attachmentList;
	/**
	 * Payment rows from the JSON contractpayList; the parser stores an empty list, not null, when
	 * that array is empty.
	 */
	private List<AgreementContractpayListItem> contractpayList;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContantname() {
		return contantname;
	}
	public void setContantname(String contantname) {
		this.contantname = contantname;
	}
	public String getPoweranalyzeflag() {
		return poweranalyzeflag;
	}
	public void setPoweranalyzeflag(String poweranalyzeflag) {
		this.poweranalyzeflag = poweranalyzeflag;
	}
	public String getDeptoponion() {
		return deptoponion;
	}
	public void setDeptoponion(String deptoponion) {
		this.deptoponion = deptoponion;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getSelecttype() {
		return selecttype;
	}
	public void setSelecttype(String selecttype) {
		this.selecttype = selecttype;
	}
	public String getAppitems() {
		return appitems;
	}
	public void setAppitems(String appitems) {
		this.appitems = appitems;
	}
	public List<AgreementAttachmentList> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<AgreementAttachmentList> attachmentList) {
		this.attachmentList = attachmentList;
	}
	
	

	public List<AgreementContractpayListItem> getContractpayList() {
		return contractpayList;
	}

	public void setContractpayList(List<AgreementContractpayListItem> contractpayList) {
		this.contractpayList = contractpayList;
	}

	/**
	 * Leaves every field null; AgreementParser uses it before calling the setters.
	 */
	public AgreementInfoItem(){
		
	}
	
}
