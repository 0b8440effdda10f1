/*
 * Holds the constants shared by the mail request builders and screens: message types, request keys
 * handed to BaseRequest, Mt mailbox codes, reply-mode names and string flags.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

public class EmailRequestKeyClass {

    // 信息类型
    public static final int  TYPE_ORDINARY=-1;//普通信息
    /**
     * The parsers always set type -1, so parsed data only ever carries TYPE_ORDINARY.
     */
    public static final int  TYPE_MEETINGNOTICE=2;//会议通知
    public static final int  TYPE_BUSINESS=1;//业务批文


    //邮件接口参数信息

    public static final String REQUESTKEY_GetIndexInfos="GetIndexInfos";

    public static final String REQUESTKEY_SENDMAIL="SendMail";//邮件发送KEY
    public static final String REQUESTKEY_MAILINDEX="MailIndex";//邮件初始列表
    public static final String REQUESTKEY_MAILSEARCH="MailSearch";//搜索邮件
    public static final String REQUESTKEY_MAILLIST="MailList";//邮件列表
    public static final String REQUESTKEY_MAILDELETE="MailDelete";//邮件删除
    /**
     * All three detail keys have the value "MailDetail", so the key alone does not tell the server
     * the kind of mail, and comparing these keys cannot tell the kinds apart.
     */
    public static final String REQUESTKEY_MAILDETAIL_ORDINARY="MailDetail";//普通邮件详细内容
    public static final String REQUESTKEY_MAILDETAIL_MEETINGNOTICE="MailDetail";//会议通知邮件详细内容
    public static final String REQUESTKEY_MAILDETAIL_BUSINESS="MailDetail";//业务批文邮件详细内容
    public static final String REQUESTKEY_MAILFORWARDING="ForwardMail";//邮件转发
    public static final String REQUESTKEY_MAILRETURN="ReplyMail";//邮件回复

    // 邮件类型
    public static final String MT_RECEIVE="1";//邮件接收类型
    /**
     * These are string codes for the Mt parameter that EmailRequest sends in list, detail and
     * search requests.
     */
    public static final String MT_DRAFT="2";//邮件草稿类型
    public static final String MT_SEND="3";//邮件发送类型

    //邮件回复操作系列
    public static final String RE_RETURN="RETURN";//回复
    public static final String RE_RETURNALL="RETURNALL";//回复全部
    public static final String RE_FORWARDING="FORWARDING";//转发
    public static final String KEYWORD="keyWord";//搜索关键字
    public static final String MT="MT";//邮件类型


    //返回标识
    public static final String BACKDETAIL="BACKDETAIL";//邮件详细信息返回
    public static final String BACKDETAIL_DELETE="BACKDETAIL_DELETE";//邮件详细信息返回中删除邮件事件
    public static final String RE="RE";//邮件回复 关键字
    public static final String BACKDETAIL_WARCH="BACKDETAIL_WARCH";//删除邮件后详情邮件回退


}
