/*
 * Plain holder of an id, name and price, all strings.
 */
package com.rd.cxy.bean;

public class Luru {

	public String id;
	public String name;
	public String price;
}
