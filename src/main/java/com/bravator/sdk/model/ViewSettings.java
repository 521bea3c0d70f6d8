package com.bravator.sdk.model;

/**
 * Width and Height are boxed and stay null after the no-argument constructor, so check for null
 * before unboxing to int.
 */
public class ViewSettings {
	private Integer Width;
	private Integer Height;

	/**
	 * Instantiates a new view settings.
	 */
	public ViewSettings() {
	}

	/**
	 * Instantiates a new view settings.
	 *
	 * @param Width
	 *            the width
	 * @param Height
	 *            the height
	 */
	public ViewSettings(Integer Width, Integer Height) {
		this.Width = Width;
		this.Height = Height;
	}

	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	public Integer getWidth() {
		return Width;
	}

	/**
	 * Sets the width.
	 *
	 * @param width
	 *            the new width
	 */
	public void setWidth(Integer width) {
		this.Width = width;
	}

	/**
	 * Gets the height.
	 *
	 * @return the height
	 */
	public Integer getHeight() {
		return Height;
	}

	/**
	 * Sets the height.
	 *
	 * @param height
	 *            the new height
	 */
	public void setHeight(Integer height) {
		this.Height = height;
	}

}
