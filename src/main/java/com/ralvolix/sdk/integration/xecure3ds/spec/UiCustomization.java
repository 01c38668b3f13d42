/*
 * Styling for the challenge screen: one customisation per button type, plus a single toolbar,
 * label and text box customisation. Buttons can be set and read either by the ButtonType enum or
 * by a string, through paired overloads that may throw InvalidInputException. The getters for the
 * toolbar, label and text box declare no exceptions.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface UiCustomization {
	/**
	 * Five button kinds, each of which can carry its own ButtonCustomization.
	 */
	enum ButtonType {
		SUBMIT, CONTINUE, NEXT, CANCEL, RESEND
	};
	/**
	 * The string form names a button type and may be rejected with InvalidInputException.
	 */
	void setButtonCustomization(ButtonCustomization customization, String buttonType) throws InvalidInputException;
	void setButtonCustomization(ButtonCustomization customization, ButtonType buttonType) throws InvalidInputException;
	ButtonCustomization getButtonCustomization(String buttonType) throws InvalidInputException;
	ButtonCustomization getButtonCustomization(ButtonType buttonType) throws InvalidInputException;
	void setToolbarCustomization(ToolbarCustomization customization) throws InvalidInputException;
	ToolbarCustomization getToolbarCustomization();
	void setLabelCustomization(LabelCustomization customization) throws InvalidInputException;
	LabelCustomization getLabelCustomization();
	void setTextBoxCustomization(TextBoxCustomization customization) throws InvalidInputException;
	TextBoxCustomization getTextBoxCustomization();
}
