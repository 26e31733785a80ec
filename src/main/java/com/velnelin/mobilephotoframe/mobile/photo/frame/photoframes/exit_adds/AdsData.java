/*
 * Serializable record of one promoted app: its name, icon link, store link, a local path for its
 * icon and a version number. It has no-argument construction with setters and getters, plus a copy
 * helper that builds a separate instance with the same field values.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

import java.io.Serializable;

public class AdsData implements Serializable
{
    String appName;
    String appIconServerLink;
    String appPlayStoreLink;
    String phonePathForAppIcon;

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    int versionNumber;


    public AdsData() {
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    /**
     * Copies the fields of the argument, not of the receiver, into a new instance; the object it
     * is called on is ignored, and a null argument throws.
     */
    public AdsData clone(AdsData adsData)
    {
        AdsData adsData2= new AdsData();
        adsData2.setAppName(adsData.appName);
        adsData2.setAppIconServerLink(adsData.appIconServerLink);
        adsData2.setAppPlayStoreLink(adsData.appPlayStoreLink);
        adsData2.setPhonePathForAppIcon(adsData.phonePathForAppIcon);
        adsData2.setVersionNumber(adsData.versionNumber);
        return adsData2;
    }
}
