/*
 * Text box styling adds border colour, border width and corner radius to the inherited text
 * settings; each setter may throw InvalidInputException.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface TextBoxCustomization extends Customization {
    String getBorderColor();
    void setBorderColor(String value) throws InvalidInputException;
    int getBorderWidth();
    void setBorderWidth(int value) throws InvalidInputException;
    int getCornerRadius();
    void setCornerRadius(int value) throws InvalidInputException;
}
