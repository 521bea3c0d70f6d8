package com.bravator.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理器集合
 * 
 * @see DeviceProfile
 * 
 */
public class Processors {
	/**
	 * Count is set separately and is not derived from the size of the Processors list.
	 */
	private Integer Count;
	private List Processors;

	public Processors() {
		super();
		// The raw List starts empty. Elements come back as Object and need a cast.
		Processors = new ArrayList();
	}

	/**
	 * @return the count
	 */
	public Integer getCount() {
		return Count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Integer count) {
		Count = count;
	}

	/**
	 * @return the processors
	 */
	public List getProcessors() {
		return Processors;
	}

	/**
	 * @param processors
	 *            the processors to set
	 */
	public void setProcessors(List processors) {
		Processors = processors;
	}

}
