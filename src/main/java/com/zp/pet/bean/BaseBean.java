/*
 * Root type of the data beans: extending it makes each of them Serializable.
 */
package com.zp.pet.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
