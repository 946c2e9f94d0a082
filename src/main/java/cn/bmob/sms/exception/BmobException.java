/*
 * Checked exception carrying an integer error code beside its message; the no-argument constructor
 * leaves the code at 0.
 */
package cn.bmob.sms.exception;

/**
 * 通用异常类
 */
public class BmobException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;

    public BmobException(){}

    public BmobException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
