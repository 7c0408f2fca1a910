/*
 * Serializable description of one widget, read by the default widget factory to build it: its
 * type, frame, coordinate system, size, images and touch action id. Setters store values without
 * checks; validation happens in the factory.
 */
package com.supersonic.presentationengine;

import java.io.Serializable;

public class SupersonicWidgetDescriptor implements Serializable {

    /**
     * Required by the factory and passed to both widget kinds.
     */
    private SupersonicUIPosition frame;
    /**
     * Optional; when set, the factory resolves it through the action factory, for image buttons
     * only.
     */
    private String touchActionId;
    private SupersonicWidgetsEnum typeId;
    /**
     * Defaults to PIXEL, so descriptors that never set it are treated as pixel based.
     */
    private CoordinationSystemEnum coordinationSystem = CoordinationSystemEnum.PIXEL;
    /**
     * Width and height must both be at least 1 when no default image is given; the spinner also
     * uses them as its size.
     */
    private int widthInPixels;
    private int heightInPixels;
    /**
     * Optional pressed image for image buttons; null skips setPressedImagePath.
     */
    private String highlightedImage = null;
    /**
     * When null, the descriptor must carry a positive width and height instead.
     */
    private String defaultImageString = null;

    public SupersonicUIPosition getFrame() {
        return this.frame;
    }

    public void setFrame(SupersonicUIPosition frame) {
        this.frame = frame;
    }

    public String getTouchActionId() {
        return this.touchActionId;
    }

    public void setTouchActionId(String touchActionId) {
        this.touchActionId = touchActionId;
    }

    public SupersonicWidgetsEnum getTypeId() {
        return this.typeId;
    }

    public void setTypeId(SupersonicWidgetsEnum typeId) {
        this.typeId = typeId;
    }

    public String getHighlightedImage()
    {
        return this.highlightedImage;
    }

    public void setHighlightedImage(String highlightedImage)
    {
        this.highlightedImage = highlightedImage;
    }

    public String getDefaultImageString() {
        return defaultImageString;
    }

    public void setDefaultImageString(String defaultImageString) {
        this.defaultImageString = defaultImageString;
    }

    public CoordinationSystemEnum getCoordinationSystem() {
        return coordinationSystem;
    }

    public void setCoordinationSystem(CoordinationSystemEnum coordinationSystem) {
        this.coordinationSystem = coordinationSystem;
    }

    public int getWidthInPixels() {
        return widthInPixels;
    }

    public void setWidthInPixels(int widthInPixels) {
        this.widthInPixels = widthInPixels;
    }

    public int getHeightInPixels() {
        return heightInPixels;
    }

    public void setHeightInPixels(int heightInPixels) {
        this.heightInPixels = heightInPixels;
    }
}
