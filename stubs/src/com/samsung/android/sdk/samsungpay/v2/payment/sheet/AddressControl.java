package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;

/**
 * Stand-in for the Samsung Pay SDK's AddressControl (not served by any registry here): an address
 * on the payment sheet.
 */
public class AddressControl extends SheetControl {
    private final SheetItemType sheetItemType;
    private String addressTitle;
    private CustomSheetPaymentInfo.Address address;
    private int displayOption;
    private int errorCode;

    public AddressControl(String controlId, SheetItemType sheetItemType) {
        super(controlId);
        this.sheetItemType = sheetItemType;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public CustomSheetPaymentInfo.Address getAddress() {
        return address;
    }

    public void setAddress(CustomSheetPaymentInfo.Address address) {
        this.address = address;
    }

    /**
     * Sum of the parts shown: 1 line 1, 2 line 2, 4 city and state, 8 country.
     */
    public void setDisplayOption(int displayOption) {
        this.displayOption = displayOption;
    }

    /**
     * 0 accepts the address; another code marks it as invalid.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
