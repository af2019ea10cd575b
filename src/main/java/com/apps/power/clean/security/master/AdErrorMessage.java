/*
 * Maps an integer error code to fixed text: codes 1, 2 and 3 each get their own message, and any
 * other code gets an empty message.
 */
package com.apps.power.clean.security.master;

public final class AdErrorMessage {

    public AdErrorMessage(int error) {
        errorCode = error;
        switch (error) {
            case 1: {
                errorMessage = "appPlacement is deactive";
            }
            break;
            case 2: {
                errorMessage = "cannot find adPlacement";

            }
            break;
            case 3: {
                errorMessage = "adPlacement return null";
            }
            break;
            default: errorMessage = "";
        }

    }


    private int errorCode;
    private String errorMessage;
}
