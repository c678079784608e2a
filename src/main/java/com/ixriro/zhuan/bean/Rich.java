/*
 * Carries a wealth value: total and remaining points as boxed Long plus an int status. It has the
 * same fields as Exchange but is Serializable through BaseEntity.
 */
package com.ixriro.zhuan.bean;

/**
 *财富值
 */
public class Rich extends BaseEntity {
	private Long points_total;
	private Long points_surplus;
	private int status;

	public Long getPoints_total() {
		return points_total;
	}

	public void setPoints_total(Long points_total) {
		this.points_total = points_total;
	}

	public Long getPoints_surplus() {
		return points_surplus;
	}

	public void setPoints_surplus(Long points_surplus) {
		this.points_surplus = points_surplus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
