/*
 * Stand-in for com.google.ads.AdRequest of the old AdMob SDK (not served by Maven Central).
 * The app only creates one and hands it to AdView.loadAd; no ad service is rebuilt.
 */
package com.google.ads;

/**
 * A request for one ad; the stand-in carries no targeting.
 */
public class AdRequest {
}
