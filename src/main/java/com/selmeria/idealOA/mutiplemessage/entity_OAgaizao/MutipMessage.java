/*
 * Holds one row of a message list: id, title, subtitle, date, an attachment flag and picture
 * fields, each filled through a setter. ActionTab keeps these objects in its list and passes
 * messageId as the requestId of the detail request when a row is tapped.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

public class MutipMessage {
    /**
     * Passed unchanged as requestId by ActionTab's click handler, so a null id reaches the detail
     * request as null.
     */
    private String messageId;
    private String messageTitle;
    private String messageSubTitle;
    /**
     * Both boolean flags default to false until their setters are called.
     */
    private boolean isHasAtt;
    private String messageDate;

    /**
     * The picture flag and the two picture strings are set independently, so the strings can be
     * null even when isHasPic is true.
     */
    private boolean isHasPic;
    private String smallPicUrl;
    private String largePic;

    /**
     * 获取单据id
     *
     * @return
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * 单据id
     *
     * @param messageId
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 获取单据标题
     *
     * @return
     */
    public String getMessageTitle() {
        return messageTitle;
    }

    /**
     * 单据标题
     *
     * @param messageTitle
     */
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    /**
     * 获取单据内容
     *
     * @return
     */
    public String getMessageSubTitle() {
        return messageSubTitle;
    }

    /**
     * 单据内容
     *
     * @param messageSubTitle
     */
    public void setMessageSubTitle(String messageSubTitle) {
        this.messageSubTitle = messageSubTitle;
    }

    /**
     * 是否有附件
     *
     * @return
     */
    public boolean isHasAtt() {
        return isHasAtt;
    }

    /**
     * 是否有附件
     *
     * @param isHasAtt
     */
    public void setHasAtt(boolean isHasAtt) {
        // The setter drops the "is" prefix while the getter keeps it, following the usual bean
        // pairing for a boolean property.
        this.isHasAtt = isHasAtt;
    }

    /**
     * 获取时间
     *
     * @return
     */
    public String getMessageDate() {
        return messageDate;
    }

    /**
     * 时间
     *
     * @param messageDate
     */
    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public boolean isHasPic() {
        return isHasPic;
    }

    public void setHasPic(boolean isHasPic) {
        this.isHasPic = isHasPic;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getLargePic() {
        return largePic;
    }

    public void setLargePic(String largePic) {
        this.largePic = largePic;
    }

}
