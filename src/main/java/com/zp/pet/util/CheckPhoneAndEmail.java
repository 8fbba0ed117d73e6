package com.zp.pet.util;

/**
 * Input checks.
 */
public class CheckPhoneAndEmail {

	/**
	 * A mainland mobile number: 11 digits, starting with 1 and then 3-9.
	 */
	public static boolean isPhoneNumberValid2(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
