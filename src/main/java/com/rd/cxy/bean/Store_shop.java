/*
 * Holds a single name and is the element type of Store's three member lists.
 */
package com.rd.cxy.bean;

public class Store_shop {

	public String name;

}
