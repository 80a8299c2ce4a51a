/*
 * Stores one breathing task: its order within a group, whether it is complete or locked, a time
 * string, and a completion timestamp as a long. It is a plain holder with no logic, and each field
 * has a getter and a setter.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

/** greenDAO entity of table BREATH_BEAN: one breathing task, its group, order and state. */
public class BreathBean {
    private Long id;
    private int order;
    private int group;
    private boolean complete;
    private String time;
    private boolean locked;
    /**
     * A long that stays 0 after the no-argument constructor.
     */
    private long completeTime;

    public BreathBean() {
    }

    public BreathBean(Long id, int order, int group, boolean complete, String time, boolean locked, long completeTime) {
        this.id = id;
        this.order = order;
        this.group = group;
        this.complete = complete;
        this.time = time;
        this.locked = locked;
        this.completeTime = completeTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getGroup() { return group; }
    public void setGroup(int group) { this.group = group; }
    /**
     * The boolean accessors are named getComplete and getLocked, not isComplete and isLocked as in
     * BreathStringBean.
     */
    public boolean getComplete() { return complete; }
    public void setComplete(boolean complete) { this.complete = complete; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean getLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public long getCompleteTime() { return completeTime; }
    public void setCompleteTime(long completeTime) { this.completeTime = completeTime; }
}
