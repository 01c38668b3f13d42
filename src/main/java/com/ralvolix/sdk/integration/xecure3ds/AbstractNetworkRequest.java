package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Base of the classes that run the 3DS network calls.
 */
abstract class AbstractNetworkRequest {
}
