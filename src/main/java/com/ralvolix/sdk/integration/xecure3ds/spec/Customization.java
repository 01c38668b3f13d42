/*
 * Text colour, font name and font size; the button, label, text box and toolbar customisations all
 * inherit these.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface Customization {
    String getTextColor();
    void setTextColor(String value) throws InvalidInputException;
    String getTextFontName();
    void setTextFontName(String value) throws InvalidInputException;
    int getTextFontSize();
    void setTextFontSize(int value) throws InvalidInputException;
}
