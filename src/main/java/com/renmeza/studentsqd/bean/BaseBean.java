package com.renmeza.studentsqd.bean;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;

/**
 * 所有表对应的基类，扩展createdAt、updatedAt、objectId等公共属性
 */
public class BaseBean extends BmobObject implements Serializable {
}
