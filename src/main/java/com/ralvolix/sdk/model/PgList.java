/*
 * Keeps an in-memory list of Pg entries, each holding five string settings, with no Gson
 * annotations or lookup logic. The outer constructor starts with an empty ArrayList, and setPgList
 * replaces that list reference outright.
 */
package com.ralvolix.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class PgList
{
    /**
     * Non-null after construction, but setPgList can set it to null. getPgList hands out the live
     * list, so a caller's additions change this object.
     */
    private List<Pg> pgList;

    public PgList() {
        this.pgList = new ArrayList<Pg>();
    }

    public List<Pg> getPgList() {
        return this.pgList;
    }

    public void setPgList(final List<Pg> pgList) {
        this.pgList = pgList;
    }

    public static class Pg
    {
        private String pgName;
        private String serviceId;
        private String merchantId;
        private String descOfMerchantId;
        private String appName;

        /**
         * An ordinary void method, not a constructor. new Pg() leaves all five fields null, and
         * only a call to pg() turns each of them into an empty string.
         */
        public void pg() {
            this.pgName = "";
            this.serviceId = "";
            this.merchantId = "";
            this.descOfMerchantId = "";
            this.appName = "";
        }

        public String getPgName() {
            return this.pgName;
        }

        public String getServiceId() {
            return this.serviceId;
        }

        public String getMerchantId() {
            return this.merchantId;
        }

        public String getDescOfMerchantId() {
            return this.descOfMerchantId;
        }

        public String getAppName() {
            return this.appName;
        }

        public void setPgName(final String pgName) {
            this.pgName = pgName;
        }

        public void setServiceId(final String serviceId) {
            this.serviceId = serviceId;
        }

        public void setMerchantId(final String merchantId) {
            this.merchantId = merchantId;
        }

        public void setDescOfMerchantId(final String descOfMerchantId) {
            this.descOfMerchantId = descOfMerchantId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }

}
