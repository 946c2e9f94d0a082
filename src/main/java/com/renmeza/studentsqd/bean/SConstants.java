/*
 * Mixes fixed login-type codes with mutable static fields that hold session state: registration
 * type, third-party login ids, user info objects and the selected school and department, shared
 * process-wide with whatever code sets them.
 */
package com.renmeza.studentsqd.bean;

/**
 * 一些常量和全局变量
 */
public class SConstants {
    public static final int normalUser = 0;
    public static final String weixinLogin = "3";
    public static final String weiboLogin = "2";
    public static final String QQLogin = "1";
    public static final String myUserLogin = "4";
    public static int RegisterType = normalUser;  //注册类型
    public static String qqOpenId;   //qq登录openId
    public static String weiboUserId;   //微博登录用户Id
    public static String loginType;   //登录类型
    public static QQUserInfo qqUserInfo;
    public static WeiboUserInfo weiboUserInfo;
    public static MyUserInfo myUserInfo;
    public static Department departmentbean;
    public static School schoolBean;
    public static String department;
    public static String school;
}
