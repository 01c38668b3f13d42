package com.ralvolix.sdk.integration.xecure3ds;

import com.ralvolix.sdk.integration.xecure3ds.ui_activity.GenericNetworkListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class is a wrapper implementation for the OkHttp API
 * Callback.
 *
 */
public class CallbackImpl implements Callback {
    /**
     * The callback turns a response body into an instance of objectPojoClass. Exactly one listener
     * method is invoked per request; an IOException other than EOFException while reading the
     * body goes to onFailure.
     */
    public static final String LOG_TAG = "CallbackImpl";
    private JsonDeserializer jsonDeserializer;
    private GenericNetworkListener genericNetworkListener;
    private Class objectPojoClass;

    /**
     * Creates an instance of the callback.
     *
     * @param genericNetworkListener The listener for the callback handlers.
     * @param objectPojoClass        The preferred output object class.
     */
    public CallbackImpl(GenericNetworkListener genericNetworkListener, Class objectPojoClass) {
        this.genericNetworkListener = genericNetworkListener;
        this.objectPojoClass = objectPojoClass;
    }

    /**
     * Creates an instance of the callback.
     *
     * @param genericNetworkListener The listener for the callback handlers.
     * @param objectPojoClass        The preferred output object class.
     * @param jsonDeserializer       The preferred output object Deserializer.
     */
    public CallbackImpl(GenericNetworkListener genericNetworkListener, Class objectPojoClass,
                        JsonDeserializer jsonDeserializer) {
        this.genericNetworkListener = genericNetworkListener;
        this.objectPojoClass = objectPojoClass;
        this.jsonDeserializer = jsonDeserializer;
    }

    /**
     * Callback handler in-case request fails
     *
     * @param call The request
     * @param e    Error message from the request
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // getMessage() can be null, and that is passed on unchanged.
        genericNetworkListener.onFailure(e.getMessage());
    }

    /**
     * Callback handler when response is received.
     *
     * @param call     The request
     * @param response The response to the request
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            ResponseBody rawResponseBody = response.body();
            String responseString;
            if (rawResponseBody == null) {
                responseString = "";
            } else {
                // The body is read in full before the status is checked, so it is consumed even
                // for error responses.
                responseString = rawResponseBody.string();
            }

            if (response.isSuccessful()) {
                if (jsonDeserializer != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // The custom deserializer applies only to objectPojoClass. Nested types use
                    // the default Gson handling.
                    gsonBuilder.registerTypeAdapter(objectPojoClass, jsonDeserializer);

                    Gson customGson = gsonBuilder.create();
                    // An empty body makes Gson return null, so onResponse can receive null.
                    genericNetworkListener.onResponse(customGson.fromJson(responseString, objectPojoClass));
                } else {
                    genericNetworkListener.onResponse(new Gson().fromJson(responseString, objectPojoClass));
                }
            } else {
                // Only the HTTP reason phrase is forwarded, which can be empty. The body text is
                // discarded.
                genericNetworkListener.onErrorResponse(response.message());
            }
        } catch (EOFException eofException) {
            genericNetworkListener.onErrorResponse(eofException.getMessage());
        } catch (JsonSyntaxException jsonSyntaxException) {
            genericNetworkListener.onErrorResponse(jsonSyntaxException.getMessage());
        } catch (IOException ioException) {
            genericNetworkListener.onFailure(ioException.getMessage());
        }
    }
}
