package com.bravator.sdk.model;

/**
 * 该类用来表示一个手机的电池
 */
public class Battery {
	/**
	 * 电池的状态
	 */
	private String Status;
	/**
	 * 电池总容量
	 */
	private String TotalCapacity;
	/**
	 * 当前剩余电量
	 */
	private String RemainingCapacity;
	/**
	 * 可用的剩余时间
	 */
	private String RemainingTime;

	/**
	 * 获取电池的状态
	 * @return 返回当前电池的状态
	 */
	public String getStatus() {
		// All values are strings and stay null until set. Capacity and time carry no unit or
		// numeric check here.
		return Status;
	}
	/**
	 * 设置电池的状态
	 * @param Status 要设置的电池的状态
	 */
	public void setStatus(String Status) {
		this.Status = Status;
	}
	
	/**
	 * 获取电池的总容量
	 * @return 返回电池的总容量
	 */
	public String getTotalCapacity() {
		return TotalCapacity;
	}
    /**
     * 设置电池总容量
     * @param TotalCapacity 要设置的电池总容量
     */
	public void setTotalCapacity(String TotalCapacity) {
		this.TotalCapacity = TotalCapacity;
	}
	
	/**
	 * 获取电池剩余电量
	 * @return 返回电池剩余电量
     */
	public String getRemainingCapacity() {
		// RemainingCapacity is not compared with TotalCapacity; any text is accepted.
		return RemainingCapacity;
	}
	/**
	 * 设置电池剩余电量
	 * @param RemainingCapacity 要设置的电池剩余电量
	 */
	public void setRemainingCapacity(String RemainingCapacity) {
		this.RemainingCapacity = RemainingCapacity;
	}
	
	/**
	 * 获取电池剩余可用时间
	 * @return 返回电池剩余可用时间
     */
	public String getRemainingTime() {
		return RemainingTime;
	}
	/**
	 * 设置电池剩余可用时间
	 * @param RemainingTime 要设置的电池剩余可用时间
	 */
	public void setRemainingTime(String RemainingTime) {
		this.RemainingTime = RemainingTime;
	}
}
