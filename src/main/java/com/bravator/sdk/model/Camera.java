package com.bravator.sdk.model;

/**
 * 相机
 * @see ClientProfile
 *
 */
public class Camera {
	/**
	 * All camera attributes are kept as strings, even zoom and picture size. No format or unit is
	 * parsed or checked.
	 */
	private String Type;
	private String Position;
	/**
	 * Manufacturer, Type and the other fields have no defaults. Readers must handle null for any
	 * attribute that was never filled in.
	 */
	private String Manufacturer;
	private String ZoomValue;
	private String PictureFormat;
	/**
	 * A picture size or zoom value is held exactly as given, e.g. "640x480". It is never split or
	 * validated.
	 */
	private String PictureSize;
	private String Effects;
	private String FlashMode;
	private String FocusMode;

	
	/**
	 * @return the position
	 */
	public String getPosition() {
		return Position;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(String position) {
		Position = position;
	}

	/**
	 * @return the manufacturer
	 */
	public String getManufacturer() {
		return Manufacturer;
	}

	/**
	 * @param manufacturer
	 *            the manufacturer to set
	 */
	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * @return the pictureSize
	 */
	public String getPictureSize() {
		return PictureSize;
	}

	/**
	 * @param pictureSize
	 *            the pictureSize to set
	 */
	public void setPictureSize(String pictureSize) {
		PictureSize = pictureSize;
	}

	/**
	 * @return the zoomValue
	 */
	public String getZoomValue() {
		return ZoomValue;
	}

	/**
	 * @param zoomValue
	 *            the zoomValue to set
	 */
	public void setZoomValue(String zoomValue) {
		ZoomValue = zoomValue;
	}

	/**
	 * @return the flashMode
	 */
	public String getFlashMode() {
		return FlashMode;
	}

	/**
	 * @param flashMode
	 *            the flashMode to set
	 */
	public void setFlashMode(String flashMode) {
		FlashMode = flashMode;
	}

	/**
	 * @return the focusMode
	 */
	public String getFocusMode() {
		return FocusMode;
	}

	/**
	 * @param focusMode
	 *            the focusMode to set
	 */
	public void setFocusMode(String focusMode) {
		FocusMode = focusMode;
	}
	/**
	 * @return the pictureFormat
	 */
	public String getPictureFormat() {
		return PictureFormat;
	}
	/**
	 * @param pictureFormat the pictureFormat to set
	 */
	public void setPictureFormat(String pictureFormat) {
		PictureFormat = pictureFormat;
	}
	/**
	 * @return the effects
	 */
	public String getEffects() {
		return Effects;
	}
	/**
	 * @param effects the effects to set
	 */
	public void setEffects(String effects) {
		Effects = effects;
	}
}
