/*
 * Plain holder for a toolbar's header text, button text and background colour string, read back
 * through the matching getters.
 */
package com.ralvolix.sdk.integration.xecure3ds;

class ToolbarCustomization extends Customization implements com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization {

    private String headerText;
    private String buttonText;
    private String hexColorCode;

    /**
     * Constructor for Toolbar Customization
     */
    ToolbarCustomization() {

    }

    /**
     * Setters store the value as given with no checks, so getters return null until set and echo
     * back whatever string was passed.
     */
    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        this.hexColorCode = hexColorCode;
    }

    public void setHeaderText(String headerText) throws InvalidInputException {
        this.headerText = headerText;
    }

    public String getBackgroundColor() {
        return this.hexColorCode;
    }

    public String getHeaderText() {
        return this.headerText;
    }

    public void setButtonText(String buttonText) throws InvalidInputException {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return this.buttonText;
    }
}
