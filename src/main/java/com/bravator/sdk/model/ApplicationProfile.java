/*
 * Pairs two Applications holders, one for running apps and one for installed apps. Both are
 * created empty at construction, so the getters return a non-null object until a setter replaces
 * it.
 */
package com.bravator.sdk.model;

/**
 * 该类用来表示一个APP配置文件
 */
public class ApplicationProfile {
	/**
	 * 正在运行中的Applications
	 */
	private Applications RunningApplications = new Applications();
	/**
	 * 已安装的Applications
	 */
	private Applications InstalledApplications = new Applications();

	/**
	 * 获取正在运行中的Applications
	 * @return 返回正在运行中的Applications
	 */
	public Applications getRunningApplications() { return RunningApplications; }
	/**
	 * 设置正在运行中的Applications
	 * @param runningApplications 要设置的正在运行中的Applications
	 */
	public void setRunningApplications(Applications runningApplications) { RunningApplications = runningApplications; }

	/**
	 * 获取已安装Applications
	 * @return 返回已安装的Applications
	 */
	public Applications getInstalledApplications() {
		return InstalledApplications;
	}
	/**
	 * 设置已安装的Applications
	 * @param installedApplications 要设置的已安装的Applications
	 */
	public void setInstalledApplications(Applications installedApplications) {
		// The given reference is stored as is, including null, so a later get can return null.
		InstalledApplications = installedApplications;
	}
}
