/*
 * Adds a background color and a corner radius to the inherited text styling. Both setters store
 * their input without validation, so the color stays null and the radius stays 0 until they are
 * set.
 */
package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Class used to describe the UI of the buttons on the Challenge UI.
 */
class ButtonCustomization extends Customization implements com.ralvolix.sdk.integration.xecure3ds.spec.ButtonCustomization {
    /**
     * Kept apart from the parent's private text color field, so setting the background never
     * changes the text color.
     */
    private String hexColorCode;
    private int cornerRadius;

    @Override
    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        this.hexColorCode = hexColorCode;
    }

    @Override
    public void setCornerRadius(int cornerRadius) throws InvalidInputException {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public String getBackgroundColor() {
        return hexColorCode;
    }

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

}
