/*
 * Holds one content string, exposed through a getter with no setter.
 */
package com.ixriro.zhuan.bean;

/**
 * 广播
 */
public class Circle extends BaseEntity {
	private String content;

	public String getContent() {
		return content;
	}

}
