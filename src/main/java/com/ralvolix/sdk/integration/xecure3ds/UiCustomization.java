/*
 * Stores the challenge-screen styling: one toolbar, label and text box customization, plus one
 * button customization for each ButtonType, and a later set replaces an earlier one. The String
 * overloads of the button methods turn the name into a ButtonType and then call the enum
 * overloads, so both kinds of caller read and write the same map.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the styling of the challenge screens. Each customization is stored as given and is null
 * until set; button customizations are kept per button type.
 */
class UiCustomization implements com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization {

    /**
     * EnumMap keyed by ButtonType: a type that was never set reads as null, and putting under a
     * null key throws NullPointerException from the map.
     */
    private final Map<ButtonType, com.ralvolix.sdk.integration.xecure3ds.spec.ButtonCustomization> buttonCustomizations = new EnumMap<>(ButtonType.class);
    private com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization toolbarCustomization;
    private com.ralvolix.sdk.integration.xecure3ds.spec.LabelCustomization labelCustomization;
    private com.ralvolix.sdk.integration.xecure3ds.spec.TextBoxCustomization textBoxCustomization;

    @Override
    public void setButtonCustomization(com.ralvolix.sdk.integration.xecure3ds.spec.ButtonCustomization customization, String buttonType) throws InvalidInputException {
        // A bad name fails in toButtonType before anything is stored, so the map stays as it was.
        setButtonCustomization(customization, toButtonType(buttonType));
    }

    @Override
    public void setButtonCustomization(com.ralvolix.sdk.integration.xecure3ds.spec.ButtonCustomization customization, ButtonType buttonType) throws InvalidInputException {
        // A null customization is stored as a value, so a later get returns null just as it does
        // for an unset type.
        buttonCustomizations.put(buttonType, customization);
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ButtonCustomization getButtonCustomization(String buttonType) throws InvalidInputException {
        return getButtonCustomization(toButtonType(buttonType));
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ButtonCustomization getButtonCustomization(ButtonType buttonType) throws InvalidInputException {
        return buttonCustomizations.get(buttonType);
    }

    @Override
    public void setToolbarCustomization(com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization customization) throws InvalidInputException {
        this.toolbarCustomization = customization;
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization getToolbarCustomization() {
        return toolbarCustomization;
    }

    @Override
    public void setLabelCustomization(com.ralvolix.sdk.integration.xecure3ds.spec.LabelCustomization customization) throws InvalidInputException {
        this.labelCustomization = customization;
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.LabelCustomization getLabelCustomization() {
        return labelCustomization;
    }

    @Override
    public void setTextBoxCustomization(com.ralvolix.sdk.integration.xecure3ds.spec.TextBoxCustomization customization) throws InvalidInputException {
        this.textBoxCustomization = customization;
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.TextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    /**
     * Takes the type's name in any case, e.g. "submit" or "SUBMIT"; anything else is rejected.
     */
    private ButtonType toButtonType(String buttonType) throws InvalidInputException {
        try {
            // The name is trimmed and uppercased with Locale.ROOT, so " submit " becomes SUBMIT
            // under any device locale. valueOf throws IllegalArgumentException for an unknown
            // name, and a null name throws NullPointerException; both land in the catch.
            return ButtonType.valueOf(buttonType.trim().toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            // Callers see only the message "Invalid button type", whatever name was passed.
            throw new InvalidInputException(new RuntimeException("Invalid button type"));
        }
    }
}
