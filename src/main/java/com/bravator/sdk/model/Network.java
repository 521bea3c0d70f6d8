package com.bravator.sdk.model;

/**
 * 网络
 * 
 * @see PhoneInfo
 * 
 * 
 */
public class Network {
	private String CountryISO;
	private Operator Operator;

	/**
	 * Operator is created eagerly, so getOperator() is non-null unless setOperator(null) is
	 * called. CountryISO still starts null.
	 */
	public Network() {
		super();
		Operator = new Operator();
	}

	/**
	 * @return the countryISO
	 */
	public String getCountryISO() {
		return CountryISO;
	}

	/**
	 * @param countryISO
	 *            the countryISO to set
	 */
	public void setCountryISO(String countryISO) {
		CountryISO = countryISO;
	}

	/**
	 * @return the operator
	 */
	public Operator getOperator() {
		return Operator;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public void setOperator(Operator operator) {
		Operator = operator;
	}
}
