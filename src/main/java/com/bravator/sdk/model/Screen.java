package com.bravator.sdk.model;

/**
 * 屏幕
 * 
 * @see UserInteraction
 * 
 */
public class Screen {
	/**
	 * Type, Manufacturer, Model and PartNumber are strings. The five sizes and counts are Integer
	 * wrappers, so each is null until set.
	 */
	private String Type;
	private String Manufacturer;
	private String Model;
	/**
	 * PartNumber is a String here, while Sensor stores its PartNumber as an Integer.
	 */
	private String PartNumber;
	/**
	 * HorizontalSize and VerticalSize are kept apart from the resolution fields. No unit is
	 * attached, and neither pair is derived from the other.
	 */
	private Integer HorizontalSize;
	private Integer VerticalSize;
	private Integer HorizontalResolution;
	private Integer VerticalResolution;
	/**
	 * ColorBits is null until set. Unboxing it, or any other Integer field here, into an int
	 * before it is set throws NullPointerException.
	 */
	private Integer ColorBits;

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
	 * @return the model
	 */
	public String getModel() {
		return Model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		Model = model;
	}

	/**
	 * @return the partNumber
	 */
	public String getPartNumber() {
		return PartNumber;
	}

	/**
	 * @param partNumber
	 *            the partNumber to set
	 */
	public void setPartNumber(String partNumber) {
		PartNumber = partNumber;
	}

	/**
	 * @return the horizontalSize
	 */
	public Integer getHorizontalSize() {
		// May return null. Callers doing arithmetic, such as HorizontalResolution *
		// VerticalResolution, must check each value first.
		return HorizontalSize;
	}

	/**
	 * @param horizontalSize
	 *            the horizontalSize to set
	 */
	public void setHorizontalSize(Integer horizontalSize) {
		HorizontalSize = horizontalSize;
	}

	/**
	 * @return the verticalSize
	 */
	public Integer getVerticalSize() {
		return VerticalSize;
	}

	/**
	 * @param verticalSize
	 *            the verticalSize to set
	 */
	public void setVerticalSize(Integer verticalSize) {
		VerticalSize = verticalSize;
	}

	/**
	 * @return the horizontalResolution
	 */
	public Integer getHorizontalResolution() {
		return HorizontalResolution;
	}

	/**
	 * @param horizontalResolution
	 *            the horizontalResolution to set
	 */
	public void setHorizontalResolution(Integer horizontalResolution) {
		HorizontalResolution = horizontalResolution;
	}

	/**
	 * @return the verticalResolution
	 */
	public Integer getVerticalResolution() {
		return VerticalResolution;
	}

	/**
	 * @param verticalResolution
	 *            the verticalResolution to set
	 */
	public void setVerticalResolution(Integer verticalResolution) {
		VerticalResolution = verticalResolution;
	}

	/**
	 * @return the colorBits
	 */
	public Integer getColorBits() {
		return ColorBits;
	}

	/**
	 * @param colorBits
	 *            the colorBits to set
	 */
	public void setColorBits(Integer colorBits) {
		ColorBits = colorBits;
	}

}
