package com.bravator.sdk.model;

/**
 * 硬件资料
 * 
 * @see DeviceProfile
 * 
 */
public class HardwareProfile {
	/**
	 * Created eagerly, so callers can set the resolution on getScreen() directly.
	 */
	private Screen Screen = new Screen();

	/**
	 * @return the screen
	 */
	public Screen getScreen() {
		return Screen;
	}

	/**
	 * @param screen
	 *            the screen to set
	 */
	public void setScreen(Screen screen) {
		Screen = screen;
	}
}
