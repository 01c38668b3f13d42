/*
 * Holds a text box's border width, border color string and corner radius for the
 * TextBoxCustomization interface, on top of Customization. Each setter stores its value as given
 * and none of them throws the declared InvalidInputException, so getters return exactly what was
 * last set.
 */
package com.ralvolix.sdk.integration.xecure3ds;

class TextBoxCustomization extends Customization
        implements com.ralvolix.sdk.integration.xecure3ds.spec.TextBoxCustomization {
    /**
     * The widths default to 0 and the color to null until their setters are called.
     */
    private int borderWidth;
    private String hexColorCode;
    private int cornerRadius;


    @Override
    public void setBorderWidth(int width) throws InvalidInputException {
        borderWidth = width;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void setBorderColor(String hexColorCode ) throws InvalidInputException {
        this.hexColorCode = hexColorCode;
    }

    @Override
    public String getBorderColor() {
        return hexColorCode;
    }

    @Override
    public void setCornerRadius(int radius) throws InvalidInputException {
        cornerRadius = radius;
    }

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }
}
