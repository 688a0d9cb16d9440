// Stand-in for the AnyThink SDK's AdError (com.anythink.core.api): why a load or show failed.
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
