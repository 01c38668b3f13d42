/*
 * Holds four strings, strMerchantId, strGatewayLink, strAPIRSAKey and strMerchantRSAKey, behind
 * plain getters and setters. There is no validation and there are no serialization annotations, so
 * each value stays null until its setter runs.
 */
package com.ralvolix.sdk.model;

public class PropertyData {
    private String strMerchantId, strGatewayLink, strAPIRSAKey , strMerchantRSAKey;

    public String getStrMerchantRSAKey()
    {
        return this.strMerchantRSAKey;
    }

    public void setStrMerchantRSAKey(String strMerchantRSAKey)
    {
        this.strMerchantRSAKey = strMerchantRSAKey;
    }

    public String getStrMerchantId()
    {
        return this.strMerchantId;
    }

    public void setStrMerchantId(String strMerchantId)
    {
        this.strMerchantId = strMerchantId;
    }

    public String getStrGatewayLink()
    {
        return this.strGatewayLink;
    }

    public void setStrGatewayLink(String strGatewayLink)
    {
        this.strGatewayLink = strGatewayLink;
    }

    public String getStrAPIRSAKey()
    {
        return this.strAPIRSAKey;
    }

    public void setStrAPIRSAKey(String strAPIRSAKey)
    {
        this.strAPIRSAKey = strAPIRSAKey;
    }
}
