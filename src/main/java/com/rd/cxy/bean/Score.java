/*
 * Empty type with no fields or methods.
 */
package com.rd.cxy.bean;

public class Score {
}
