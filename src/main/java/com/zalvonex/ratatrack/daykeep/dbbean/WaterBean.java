/*
 * Plain data holder for one day's water-intake row: an id, the day's Date, the amount taken and
 * the target, each a boxed value that may be null, set through either constructor or the setters.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import java.util.Date;

/** greenDAO entity of table WATER_BEAN: one row per day's water intake. */
public class WaterBean {
    private Long id;
    private Date date;
    private Long amount;
    private Long target;

    /**
     * The no-argument constructor leaves every field null.
     */
    public WaterBean() {
    }

    public WaterBean(Long id, Date date, Long amount, Long target) {
        this.id = id;
        this.date = date;
        this.amount = amount;
        this.target = target;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public Long getAmount() { return amount; }
    public void setAmount(Long amount) { this.amount = amount; }
    public Long getTarget() { return target; }
    public void setTarget(Long target) { this.target = target; }
}
