/*
 * One note tag: its text and a selected flag that starts false.
 */
package com.zalvonex.ratatrack.daykeep;

public class CommonNoteBean {
    public String text;
    public boolean selected;

    public CommonNoteBean(String s) {
        text = s;
        selected = false;
    }

}
