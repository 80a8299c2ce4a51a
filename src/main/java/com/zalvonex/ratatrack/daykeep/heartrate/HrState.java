package com.zalvonex.ratatrack.daykeep.heartrate;

/** One heart-rate state choice: string key, icons for the unselected and selected look. */
public final class HrState {
    public String key;
    public int unselectedIcon;
    public int selectedIcon;
    /**
     * Mutable on purpose so the screen can flip selection in place; nothing here keeps only one
     * state selected.
     */
    public boolean selected;

    public HrState(String key, int unselectedIcon, int selectedIcon, boolean selected) {
        this.key = key;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
        this.selected = selected;
    }
}
