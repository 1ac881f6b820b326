// Stand-in for the ad SDK (com.anythink), which no registry serves. Its ads download no apps, so
// no download is ever confirmed with this.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
    private ATNetworkConfirmInfo() {
    }
}
