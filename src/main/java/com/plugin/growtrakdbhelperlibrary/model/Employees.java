/*
 * Holds one employee: id, acc_clients_id, first and last names, barcode, crew number and an active
 * flag. The full constructor takes active as a boolean, while setActive takes the integer form 1
 * or 0. Any other number leaves the flag unchanged, so an object from the no-argument constructor
 * stays inactive until setActive(1).
 */
package com.plugin.growtrakdbhelperlibrary.model;

public class Employees {

    int id;
    int acc_clients_id;
    String firstName;
    String lastName;
    boolean active;
    String barcode;
    String crewNumber;

    public Employees() {
        super();
    }

    /**
     * Copies every value as given; nothing is trimmed or validated.
     */
    public Employees(int id, int acc_clients_id, String firstName, String lastName, boolean active, String barcode, String crewNumber) {
        this.id = id;
        this.acc_clients_id = acc_clients_id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.active = active;
        this.barcode = barcode;
        this.crewNumber = crewNumber;
    }

    public int getAcc_clients_id() {
        return acc_clients_id;
    }

    public void setAcc_clients_id(int acc_clients_id) {
        this.acc_clients_id = acc_clients_id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCrewNumber() {
        return crewNumber;
    }

    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * For example, setActive(2) after setActive(1) keeps the employee active.
     */
    public void setActive(int active) {
        if (active == 1) {
            this.active = true;
        } else if (active == 0) {
            this.active = false;
        }
    }

}
