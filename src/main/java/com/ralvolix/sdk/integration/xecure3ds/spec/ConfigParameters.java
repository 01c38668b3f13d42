/*
 * Configuration values keyed by scheme name and attribute name; removing one returns a String, and
 * every operation may throw InvalidInputException.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

public interface ConfigParameters {
    void addParam(String schemeName, String strAttribName, String strAttribValue) throws InvalidInputException;
    String removeParam(String schemeName, String strAttribName) throws InvalidInputException;
    String getParamValue(String schemeName, String strAttribName) throws InvalidInputException;

}
