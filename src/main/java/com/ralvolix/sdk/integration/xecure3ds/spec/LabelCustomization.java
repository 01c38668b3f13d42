/*
 * Label styling adds a separate colour, font name and font size for heading text on top of the
 * inherited text settings.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface LabelCustomization extends Customization {
    String getHeadingTextColor();
    void setHeadingTextColor(String value) throws InvalidInputException;
    String getHeadingTextFontName();
    void setHeadingTextFontName(String value) throws InvalidInputException;
    int getHeadingTextFontSize();
    void setHeadingTextFontSize(int value) throws InvalidInputException;
}
