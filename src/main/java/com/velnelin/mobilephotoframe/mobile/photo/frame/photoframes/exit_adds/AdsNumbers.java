/*
 * Serializable holder for one string, exposed through a getter and a setter with no parsing or
 * checks.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

import java.io.Serializable;

public class AdsNumbers implements Serializable
{
    String numbersString;

    public String getNumbersString() {
        return numbersString;
    }

    public void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }

}
