/*
 * Holds one gender option's text and whether it is selected, starting unselected.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

public class HrGender {

    public HrGender(String value) {
        this.value = value;
        this.checked = false;
    }

    public String value;
    public boolean checked;
}
