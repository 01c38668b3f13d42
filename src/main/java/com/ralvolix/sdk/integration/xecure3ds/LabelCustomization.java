/*
 * Stores the heading label's colour, font name and font size on top of Customization. The setters
 * keep values as given without checking them. Until they are set, the colour and font name are
 * null and the size is 0.
 */
package com.ralvolix.sdk.integration.xecure3ds;

public class LabelCustomization extends Customization implements com.ralvolix.sdk.integration.xecure3ds.spec.LabelCustomization {

    private String hexColorCode;
    private int fontSize;
    private String fontName;

    @Override
    public void setHeadingTextColor(String hexColorCode) throws InvalidInputException {
        this.hexColorCode = hexColorCode;
    }

    @Override
    public void setHeadingTextFontName(String fontName) throws InvalidInputException {
        this.fontName = fontName;
    }

    @Override
    public void setHeadingTextFontSize(int fontSize) throws InvalidInputException {
        this.fontSize = fontSize;
    }

    @Override
    public String getHeadingTextColor() {
        return hexColorCode;
    }

    @Override
    public String getHeadingTextFontName() {
        return fontName;
    }

    @Override
    public int getHeadingTextFontSize() {
        return fontSize;
    }

}
