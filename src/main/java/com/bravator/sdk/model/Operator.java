package com.bravator.sdk.model;

/**
 * 运营商
 * 
 * @see Network
 * 
 * 
 */
public class Operator {
	/**
	 * Codes are held as strings, so a value such as "01" keeps its leading zero.
	 */
	private String MCC;
	/**
	 * All five codes start null. They are stored as given and not validated against each other.
	 */
	private String MNC;
	private String NID;
	private String SID;
	private String BID;

	/**
	 * @return the mCC
	 */
	public String getMCC() {
		return MCC;
	}

	/**
	 * @param mcc
	 *            the mCC to set
	 */
	public void setMCC(String mcc) {
		MCC = mcc;
	}

	/**
	 * @return the mNC
	 */
	public String getMNC() {
		return MNC;
	}

	/**
	 * @param mnc
	 *            the mNC to set
	 */
	public void setMNC(String mnc) {
		MNC = mnc;
	}

	/**
	 * @return the nID
	 */
	public String getNID() {
		return NID;
	}

	/**
	 * @param nid
	 *            the nID to set
	 */
	public void setNID(String nid) {
		NID = nid;
	}

	/**
	 * @return the sID
	 */
	public String getSID() {
		return SID;
	}

	/**
	 * @param sid
	 *            the sID to set
	 */
	public void setSID(String sid) {
		SID = sid;
	}

	/**
	 * @return the bID
	 */
	public String getBID() {
		return BID;
	}

	/**
	 * @param bid
	 *            the bID to set
	 */
	public void setBID(String bid) {
		BID = bid;
	}
}
