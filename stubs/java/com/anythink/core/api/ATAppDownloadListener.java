// Stand-in for the ad SDK (com.anythink), which no registry serves. Its ads download no apps,
// so this listener has nothing to hear.
package com.anythink.core.api;

public interface ATAppDownloadListener {
}
