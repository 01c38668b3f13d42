/*
 * Holds the order for the payment sheet, filled through chained builder setters whose build()
 * hands back the builder's own instance; PaymentManager.startInAppPayWithCustomSheet sets the card
 * afterwards through the package-private setCardInfo.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

import java.util.ArrayList;

/**
 * Stand-in for the Samsung Pay SDK's CustomSheetPaymentInfo (not served by any registry here): the
 * order shown on the payment sheet, and after payment the card used.
 */
public class CustomSheetPaymentInfo {
    private AddressInPaymentSheet addressInPaymentSheet;
    private String merchantId;
    private String merchantName;
    private String orderNumber;
    private ArrayList<SpaySdk.Brand> allowedCardBrands;
    private boolean cardHolderNameEnabled;
    private boolean recurringEnabled;
    private CustomSheet customSheet;
    private CardInfo cardInfo;

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    CustomSheet getCustomSheet() {
        return customSheet;
    }

    /**
     * Which addresses the sheet asks for.
     */
    public enum AddressInPaymentSheet {
        /**
         * This stub's enum has only DO_NOT_SHOW, while the Samsung Pay SDK's enum also has values
         * that ask the sheet for billing or shipping addresses.
         */
        DO_NOT_SHOW
    }

    public static class Builder {
        private final CustomSheetPaymentInfo info = new CustomSheetPaymentInfo();

        public Builder setAddressInPaymentSheet(AddressInPaymentSheet addressInPaymentSheet) {
            info.addressInPaymentSheet = addressInPaymentSheet;
            return this;
        }

        public Builder setMerchantId(String merchantId) {
            info.merchantId = merchantId;
            return this;
        }

        public Builder setMerchantName(String merchantName) {
            info.merchantName = merchantName;
            return this;
        }

        public Builder setOrderNumber(String orderNumber) {
            info.orderNumber = orderNumber;
            return this;
        }

        public Builder setAllowedCardBrands(ArrayList<SpaySdk.Brand> allowedCardBrands) {
            info.allowedCardBrands = allowedCardBrands;
            return this;
        }

        public Builder setCardHolderNameEnabled(boolean cardHolderNameEnabled) {
            info.cardHolderNameEnabled = cardHolderNameEnabled;
            return this;
        }

        public Builder setRecurringEnabled(boolean recurringEnabled) {
            info.recurringEnabled = recurringEnabled;
            return this;
        }

        public Builder setCustomSheet(CustomSheet customSheet) {
            info.customSheet = customSheet;
            return this;
        }

        public CustomSheetPaymentInfo build() {
            return info;
        }
    }

    /**
     * A postal address on the sheet.
     */
    public static class Address {
        private String addressee;
        private String addressLine1;
        private String addressLine2;
        private String city;
        private String state;
        private String countryCode;
        private String postalCode;
        private String phoneNumber;
        private String email;

        public String getAddressee() {
            return addressee;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getEmail() {
            return email;
        }

        public static class Builder {
            private final Address address = new Address();

            public Builder setAddressee(String addressee) {
                address.addressee = addressee;
                return this;
            }

            public Builder setAddressLine1(String addressLine1) {
                address.addressLine1 = addressLine1;
                return this;
            }

            public Builder setAddressLine2(String addressLine2) {
                address.addressLine2 = addressLine2;
                return this;
            }

            public Builder setCity(String city) {
                address.city = city;
                return this;
            }

            public Builder setState(String state) {
                address.state = state;
                return this;
            }

            public Builder setCountryCode(String countryCode) {
                address.countryCode = countryCode;
                return this;
            }

            public Builder setPostalCode(String postalCode) {
                address.postalCode = postalCode;
                return this;
            }

            public Builder setPhoneNumber(String phoneNumber) {
                address.phoneNumber = phoneNumber;
                return this;
            }

            public Builder setEmail(String email) {
                address.email = email;
                return this;
            }

            public Address build() {
                return address;
            }
        }
    }
}
