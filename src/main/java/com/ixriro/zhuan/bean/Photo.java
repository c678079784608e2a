/*
 * Holds a photo's image address and a status string, both null until set.
 */
package com.ixriro.zhuan.bean;

/**
 *照片 
 */
public class Photo extends BaseEntity {
	private String img, stutas;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStutas() {
		return stutas;
	}

	public void setStutas(String stutas) {
		this.stutas = stutas;
	}

}
