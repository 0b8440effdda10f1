/*
 * Application subclass that, at creation, passes itself to the CrashHandler singleton's init
 * method.
 */
package com.selmeria.idealOA.base;

import android.app.Application;

public class IdealApplication extends Application
{

    @Override
    public void onCreate()
    { 
        super.onCreate();

        /**
         * 捕捉程序异常使用
         */
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
    }

}
