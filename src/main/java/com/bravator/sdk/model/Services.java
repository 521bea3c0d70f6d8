package com.bravator.sdk.model;

/**
 * 服务
 * 
 * @see SystemProfile
 * 
 *
 */
public class Services {
	private Integer ServiceCount;
	/**
	 * This field has package access, not private, so code in this package can replace the array
	 * without going through setServices.
	 */
	Service[] Services;
	private String Configuration;

	/**
	 * The array starts with zero length. ServiceCount and Configuration start null, and
	 * ServiceCount is never derived from Services.length.
	 */
	public Services() {
		super();
		Services = new Service[0];
	}

	/**
	 * @return the serviceCount
	 */
	public Integer getServiceCount() {
		return ServiceCount;
	}

	/**
	 * @param serviceCount
	 *            the serviceCount to set
	 */
	public void setServiceCount(Integer serviceCount) {
		ServiceCount = serviceCount;
	}

	/**
	 * @return the service
	 */
	public Service[] getServices() {
		return Services;
	}

	/**
	 * @param services
	 *            the service to set
	 */
	public void setServices(Service[] services) {
		// Stores the caller's array by reference.
		Services = services;
	}

	/**
	 * @return the configuration
	 */
	public String getConfiguration() {
		return Configuration;
	}

	/**
	 * @param configuration
	 *            the configuration to set
	 */
	public void setConfiguration(String configuration) {
		Configuration = configuration;
	}
}
