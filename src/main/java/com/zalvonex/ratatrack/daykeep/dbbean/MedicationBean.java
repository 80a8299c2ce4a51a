/*
 * Holds one medication: name, dosage text and its unit, frequency text, a list of daily reminder
 * times, and start and end dates. It has no logic of its own. MedicationTimeBean_Converter in this
 * package turns a List of MedicationTimeBean into a JSON string and back, which lets a single text
 * column hold the time list.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import java.util.Date;
import java.util.List;

/** greenDAO entity of table MEDICATION_BEAN: a medication with its dosage, frequency, daily times and dates. */
public class MedicationBean {
    private Long id;
    private String medicationName;
    /**
     * Dosage, unit and frequency are plain strings, so there is no arithmetic or range check here.
     */
    private String dosage;
    private String unit;
    private String frequency;
    /**
     * May be null. The getter returns the stored list itself and the setter keeps the caller's
     * list, so changes made through either reference change this bean.
     */
    private List<MedicationTimeBean> medicationTimeBeanList;
    /**
     * Either date may be null, and nothing here checks that start comes before end.
     */
    private Date startDate;
    private Date endDate;

    public MedicationBean() {
    }

    public MedicationBean(Long id, String medicationName, String dosage, String unit, String frequency,
                          List<MedicationTimeBean> medicationTimeBeanList, Date startDate, Date endDate) {
        this.id = id;
        this.medicationName = medicationName;
        this.dosage = dosage;
        this.unit = unit;
        this.frequency = frequency;
        this.medicationTimeBeanList = medicationTimeBeanList;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getMedicationName() { return medicationName; }
    public void setMedicationName(String medicationName) { this.medicationName = medicationName; }
    public String getDosage() { return dosage; }
    public void setDosage(String dosage) { this.dosage = dosage; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public List<MedicationTimeBean> getMedicationTimeBeanList() { return medicationTimeBeanList; }
    public void setMedicationTimeBeanList(List<MedicationTimeBean> list) { this.medicationTimeBeanList = list; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
}
