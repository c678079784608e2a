package com.ixriro.zhuan.bean;

import java.io.Serializable;

/**
 * 实体类基类
 * 
 * @see java.io.Serializable
 */
public class BaseEntity implements Serializable {

}
