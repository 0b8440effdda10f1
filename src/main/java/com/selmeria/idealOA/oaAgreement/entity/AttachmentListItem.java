/*
 * Holds one attachment entry as plain String fields with a getter and setter each: id, appName,
 * uniCode, author, title, appUniCode, extend, createDate and nodename. There is no validation, so
 * any field may be null or empty.
 */
package com.selmeria.idealOA.oaAgreement.entity;

public class AttachmentListItem {
    private String  id;
    private String  appName;
    private String  uniCode;
    private String  author;
    private String  title;
    private String  appUniCode;
    private String  extend;
    private String  createDate;
    private String  nodename;

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }


    /**
     * Leaves every field null, so the object can be filled in through the setters.
     */
    public AttachmentListItem() {
    }

    /**
     * Sets seven of the fields; createDate and nodename are not among them and stay null until
     * setCreateDate and setNodename are called.
     */
    public AttachmentListItem(String id, String appName, String uniCode,
                      String author, String title, String appUniCode, String extend
    ) {
        super();
        this.id = id;
        this.appName = appName;
        this.uniCode = uniCode;
        this.author = author;
        this.title = title;
        this.appUniCode = appUniCode;
        this.extend = extend;


    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getUniCode() {
        return uniCode;
    }
    public void setUniCode(String uniCode) {
        this.uniCode = uniCode;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getAppUniCode() {
        return appUniCode;
    }
    public void setAppUniCode(String appUniCode) {
        this.appUniCode = appUniCode;
    }
    public String getExtend() {
        return extend;
    }
    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
