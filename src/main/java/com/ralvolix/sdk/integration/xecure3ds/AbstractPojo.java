package com.ralvolix.sdk.integration.xecure3ds;

import com.google.gson.Gson;

/**
 * Base class which is used by pojo classes.
 */
abstract class AbstractPojo {
    /**
     * Returns JSON representation of the Pojo class.
     *
     * @return The JSON representation of the pojo object that
     * the method is called from.
     */
    public String toJson() {
        // Serializes the runtime subclass's fields with default Gson settings, so null fields are
        // left out.
        return new Gson().toJson(this);
    }
}
