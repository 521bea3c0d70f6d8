package com.bravator.sdk.model;

/**
 * 该类用来表示一个Application数据
 */
public class Application {
	/**
	 * ApplicationID
	 */
	private String ID;
	/**
	 * Application Name
	 */
	private String Name;
	/**
	 * Application描述
	 */
	private String Description;
	/**
	 * 当前APP的路径
	 */
	private String Location;
	/**
	 * 当前的APP状态
	 */
	private String State;
	/**
	 * 当前的App版本
	 */
	private String Version;
	/**
	 * 当前的App运行时间
	 */
	private String RunTime;
	/**
	 * APP内存使用量
	 */
	private String MemoryUsage;
	/**
	 * APP网络使用率
	 */
	private String NetworkUsage;

	/**
	 * 获取APPID
	 * @return 返回APPID
	 */
	public String getID() {
		// All fields are strings and stay null until set; no format is enforced.
		return ID;
	}
	/**
	 * 设置APPID
	 * @param iD 要设置的APPID
	 */
	public void setID(String iD) {
		ID = iD;
	}
	
	/**
	 * 获取APP名字
	 * @return 返回APP名字
	 */
	public String getName() {
		return Name;
	}
	/**
	 * 设置APP名字
	 * @param name 要设置的APP名字
	 */
	public void setName(String name) {
		Name = name;
	}
	
	/**
	 * 获取APP描述
	 * @return 返回APP描述
	 */
	public String getDescription() { return Description; }
	/**
	 * 设置APP描述
	 * @param description 要设置的APP描述
	 */
	public void setDescription(String description) { Description = description; }
	
	/**
	 * 获取当前APP路径
	 * @return 返回当前APP路径
	 */
	public String getLocation() { return Location; }
	/**
	 * 设置当前APP路径
	 * @param location 要设置的当前APP路径
	 */
	public void setLocation(String location) { Location = location; }
	
	/**
	 * 获取当前APP状态
	 * @return 返回当前APP状态
	 */
	public String getState() {
		// State is free text; no set of allowed values is checked here.
		return State;
	}
	/**
	 * 设置当前APP状态
	 * @param state 要设置的当前APP状态
	 */
	public void setState(String state) {
		State = state;
	}
	
	/**
	 * 获取当前APP版本
	 * @return 返回当前APP版本
	 */
	public String getVersion() {
		return Version;
	}
	/**
	 * 设置当前APP版本
	 * @param version 要设置的当前APP版本
	 */
	public void setVersion(String version) {
		Version = version;
	}
	
	/**
	 * 获取当前APP运行时间
	 * @return 返回当前APP运行时间
	 */
	public String getRunTime() {
		// RunTime, MemoryUsage and NetworkUsage are strings too; this class neither parses them
		// nor fixes their units.
		return RunTime;
	}
	/**
	 * 设置当前APP运行时间
	 * @param runTime 要设置的当前APP运行时间
	 */
	public void setRunTime(String runTime) {
		RunTime = runTime;
	}
	
	/**
	 * 获取当前APP内存使用量
	 * @return 返回当前APP内存使用量
	 */
	public String getMemoryUsage() {
		return MemoryUsage;
	}
	/**
	 * 设置当前APP内存使用量
	 * @param memoryUsage 要设置的当前APP内存使用量
	 */
	public void setMemoryUsage(String memoryUsage) {
		MemoryUsage = memoryUsage;
	}
	
	/**
	 * 获取当前APP网络使用率
	 * @return 返回当前APP网络使用率
	 */
	public String getNetworkUsage() {
		return NetworkUsage;
	}
	/**
	 * 设置当前APP网络使用率
	 * @param networkUsage 要设置的当前APP网络使用率
	 */
	public void setNetworkUsage(String networkUsage) {
		// Setters accept null and empty strings alike, so callers cannot tell an unset value from
		// a blank one by type.
		NetworkUsage = networkUsage;
	}
}
