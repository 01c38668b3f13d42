/*
 * Toolbar styling adds header text, background colour and button text to the inherited text
 * settings; each setter may throw InvalidInputException.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface ToolbarCustomization extends Customization {
    String getHeaderText();
    void setHeaderText(String value) throws InvalidInputException;
    String getBackgroundColor();
    void setBackgroundColor(String value) throws InvalidInputException;
    String getButtonText();
    void setButtonText(String value) throws InvalidInputException;
}
