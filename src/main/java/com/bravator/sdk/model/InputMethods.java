package com.bravator.sdk.model;

/**
 * 输入方法类
 * 
 * @see UserInteraction
 * 
 */
public class InputMethods {
	/**
	 * Boolean wrappers, not booleans. Each flag is null until set, so null means "not reported"
	 * rather than false.
	 */
	private Boolean Keys;
	private Boolean Keypad;
	private Boolean Keyboard;
	/**
	 * SingleTouch and MultiTouch are independent. Nothing enforces that multi-touch implies
	 * single-touch.
	 */
	private Boolean SingleTouch;
	private Boolean MultiTouch;
	private Boolean Mouse;
	/**
	 * @return the keys
	 */
	public Boolean getKeys() {
		// Returns null if never set. Unboxing the result into a boolean, e.g. in an if condition,
		// then throws NullPointerException.
		return Keys;
	}
	/**
	 * @param keys the keys to set
	 */
	public void setKeys(Boolean keys) {
		Keys = keys;
	}
	/**
	 * @return the keypad
	 */
	public Boolean getKeypad() {
		return Keypad;
	}
	/**
	 * @param keypad the keypad to set
	 */
	public void setKeypad(Boolean keypad) {
		Keypad = keypad;
	}
	/**
	 * @return the keyboard
	 */
	public Boolean getKeyboard() {
		return Keyboard;
	}
	/**
	 * @param keyboard the keyboard to set
	 */
	public void setKeyboard(Boolean keyboard) {
		Keyboard = keyboard;
	}
	/**
	 * @return the singleTouch
	 */
	public Boolean getSingleTouch() {
		return SingleTouch;
	}
	/**
	 * @param singleTouch the singleTouch to set
	 */
	public void setSingleTouch(Boolean singleTouch) {
		SingleTouch = singleTouch;
	}
	/**
	 * @return the multiTouch
	 */
	public Boolean getMultiTouch() {
		return MultiTouch;
	}
	/**
	 * @param multiTouch the multiTouch to set
	 */
	public void setMultiTouch(Boolean multiTouch) {
		MultiTouch = multiTouch;
	}
	/**
	 * @return the mouse
	 */
	public Boolean getMouse() {
		return Mouse;
	}
	/**
	 * @param mouse the mouse to set
	 */
	public void setMouse(Boolean mouse) {
		Mouse = mouse;
	}
}
