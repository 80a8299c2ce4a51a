package com.zalvonex.ratatrack.daykeep.bloodsugar;

/** One band of a measuring state's blood-sugar ranges (low, normal, pre-diabetes, diabetes), in both units. */
public class BsResult {
    /**
     * Each band holds its bounds in whole mg/dL values and in decimal mmol/L values.
     */
    public String resultKey;
    public int minMg;
    public int maxMg;
    public double minMmol;
    public double maxMmol;

    public BsResult(String resultKey, int minMg, int maxMg, double minMmol, double maxMmol) {
        this.resultKey = resultKey;
        this.minMg = minMg;
        this.maxMg = maxMg;
        this.minMmol = minMmol;
        this.maxMmol = maxMmol;
    }
}
