/*
 * Shared string constants: storage folder names, network-state labels, log field keys, the server
 * endpoint and user-facing error texts. The nested classes are inner, not static, but their
 * members are compile-time constants. Callers can therefore read them as
 * CommonStr.HttpRequest.HTTP_URL without any instance.
 */
package com.selmeria.idealOA.base;

public class CommonStr {

	public static final String APP_ERROR = "com.selmeria.idealappstore.ErrorActivity";//填写异常指定APP名字
	public static final String APP_FOLDER_NAME = "idealAppStore";							//程序存储卡文件名
	
    public class NetWorkState {
        public static final String NETWORK_STATE_3G = "3g";
        public static final String NETWORK_STATE_NONE = "none";
        public static final String NETWORK_STATE_WIFI = "wifi";
    }

    public class File {
        public static final String ROOT_FILENAME = "TelecomOA";
    }

    public class LogTag {
        public static final String LOGTAG_LOGTIME = "logTime";
        public static final String LOGTAG_LOGINFO = "logInfo";
        public static final String LOGTAG_PHONE_MODEL = "modle";
        public static final String LOGTAG_SYSTEM_RELEASE = "realese";
        public static final String LOGTAG_VERSION_NAME = "versionName";
        public static final String LOGTAG_VERSION_CODE = "versionCode";
    }

    public class HttpRequest {
		/**
		 * Single endpoint that every request posts to; GetSidRequestAndParser sends its session
		 * request here.
		 */
		public static final String	HTTP_URL			    	= "http://203.0.113.10:8900/oa-server/mobilemanager/app/web/process/process!dispatch.action";   
        /**
         * Messages shown when the server response is empty or malformed, and when its JSON cannot
         * be parsed.
         */
        public static final String 	FAIL_EMPTY 				= "服务器返回数据错误";
        public static final String 	FAIL_JSONPARSER 		= "服务器数据解析错误";
    }

}
