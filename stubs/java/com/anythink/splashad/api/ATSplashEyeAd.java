// Stand-in for the ad SDK (com.anythink), which no registry serves: a splash ad that may go on
// as a small view in the next screen. The stand-in's has nothing more to show.
package com.anythink.splashad.api;

public class ATSplashEyeAd {
    ATSplashEyeAd() {
    }
}
