// Stand-in for the AnyThink SDK's ATAdStatusInfo (com.anythink.core.api): whether a loaded ad waits.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
