/*
 * Static fields here are shared by the whole process; userInfo and aggreeServiceRule can be
 * reassigned from anywhere.
 */
package com.aldemex.msedu.constants;

import com.aldemex.msedu.model.bean.UserInfoBean;

public class MyConstants {
    public static UserInfoBean userInfo;// 用户信息类
    public static final String PrivacyServices = "http://portal.example/uk.html";//隐私协议条款
    public static boolean aggreeServiceRule = false;//用户是否同意隐私政策

}
