/*
 * Button styling adds a background colour and corner radius to the inherited text settings; any
 * setter may reject a value.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface ButtonCustomization extends Customization {
    String getBackgroundColor();
    void setBackgroundColor(String value) throws InvalidInputException;
    int getCornerRadius();
    void setCornerRadius(int value) throws InvalidInputException;
}
