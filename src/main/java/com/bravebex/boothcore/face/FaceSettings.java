package com.bravebex.boothcore.face;

import com.bravebex.boothcore.utils.Vector2;

/**
 * The four face markers, in pixels (y down) of the display-sized frame that the renderer stretches
 * the start picture over, and the face values that the renderer works out from them.
 */
public final class FaceSettings {

	private Vector2 firstMarker = new Vector2();
	private Vector2 secondMarker = new Vector2();
	private Vector2 thirdMarker = new Vector2();
	private Vector2 fourthMarker = new Vector2();

	private Vector2 axis;
	private float cheekRadius;
	private float axisLength;
	private Vector2 markerAnchor;
	private Vector2 verticalDirection;
	private Vector2 cheekCenter;
	private Vector2 faceDirection;

	/**
	 * Places the right eye, left eye, mouth and chin where the camera overlay guides a face in a
	 * width x height frame: the default display's size, which the render uses.
	 */
	public void placeMarkers(int width, int height) {
		firstMarker = Vector2.of(0.38f * width, 0.40f * height);
		secondMarker = Vector2.of(0.62f * width, 0.40f * height);
		thirdMarker = Vector2.of(0.50f * width, 0.60f * height);
		fourthMarker = Vector2.of(0.50f * width, 0.74f * height);
	}

	/** The right eye. */
	public Vector2 getFirstMarker() {
		return firstMarker;
	}

	/** The left eye. */
	public Vector2 getSecondMarker() {
		return secondMarker;
	}

	/** The mouth. */
	public Vector2 getThirdMarker() {
		return thirdMarker;
	}

	/** The chin. */
	public Vector2 getFourthMarker() {
		return fourthMarker;
	}

	public Vector2 getAxis() {
		return axis;
	}

	public void setAxis(Vector2 axis) {
		this.axis = axis;
	}

	public float getCheekRadius() {
		return cheekRadius;
	}

	public void setCheekRadius(float cheekRadius) {
		this.cheekRadius = cheekRadius;
	}

	public float getAxisLength() {
		return axisLength;
	}

	public void setAxisLength(float axisLength) {
		this.axisLength = axisLength;
	}

	public Vector2 getMarkerAnchor() {
		return markerAnchor;
	}

	public void setMarkerAnchor(Vector2 markerAnchor) {
		this.markerAnchor = markerAnchor;
	}

	public Vector2 getVerticalDirection() {
		return verticalDirection;
	}

	public void setVerticalDirection(Vector2 verticalDirection) {
		this.verticalDirection = verticalDirection;
	}

	public Vector2 getCheekCenter() {
		return cheekCenter;
	}

	public void setCheekCenter(Vector2 cheekCenter) {
		this.cheekCenter = cheekCenter;
	}

	public Vector2 getFaceDirection() {
		return faceDirection;
	}

	public void setFaceDirection(Vector2 faceDirection) {
		this.faceDirection = faceDirection;
	}

}
