/*
 * Stores the text font name, color and size for a challenge UI element. Values are kept exactly as
 * passed, and until they are set the name and color are null and the size is 0.
 */
package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Base class for all Customization types used by the Challenge UI
 */
class Customization implements com.ralvolix.sdk.integration.xecure3ds.spec.Customization {

    private String hexColorCode;
    private String fontName;
    private int fontSize;

    @Override
    public void setTextFontName(String fontName) throws InvalidInputException {
        this.fontName = fontName;
    }

    @Override
    public void setTextColor(String hexColorCode) throws InvalidInputException {
        this.hexColorCode = hexColorCode;
    }

    @Override
    public void setTextFontSize(int textFontSize) throws InvalidInputException {
        this.fontSize = textFontSize;
    }

    @Override
    public String getTextFontName() {
        return fontName;
    }

    @Override
    public String getTextColor() {
        return hexColorCode;
    }

    @Override
    public int getTextFontSize() {
        return fontSize;
    }

}
