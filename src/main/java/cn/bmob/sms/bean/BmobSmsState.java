/*
 * Serializable holder pairing two status strings, one for sending an SMS and one for verifying its
 * code. Both are set in the constructor and can be replaced through setters; neither is checked
 * for null.
 */
package cn.bmob.sms.bean;

import java.io.Serializable;

/**
 * Sms发送/短信验证状态
 */
public class BmobSmsState implements Serializable {

    private static final long serialVersionUID = 1L;

    private String smsState;//短信状态
    private String verifyState;//验证码验证状态

    public BmobSmsState(String smsState,String verifyState){
        this.smsState = smsState;
        this.verifyState = verifyState;
    }

    public String getSmsState() {
        return smsState;
    }

    public void setSmsState(String smsState) {
        this.smsState = smsState;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }

}
