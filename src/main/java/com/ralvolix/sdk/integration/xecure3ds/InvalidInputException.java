/*
 * Lets package code raise the spec's InvalidInputException by wrapping a RuntimeException.
 */
package com.ralvolix.sdk.integration.xecure3ds;

class InvalidInputException extends com.ralvolix.sdk.integration.xecure3ds.spec.InvalidInputException {

    public InvalidInputException(RuntimeException e){
        super(e);
    }

}
