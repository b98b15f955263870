/*
 * Holds one user account record as package-private fields with plain getters and setters, and
 * nothing here touches storage. Two boolean flags are converted from ints in the same way: 1 means
 * true, 0 means false, and other values are ignored. active can also be set from a boolean through
 * an overload, while offlineSupported can only be set from an int.
 */
package com.plugin.growtrakdbhelperlibrary.model;

public class Users {
    int id;
    String username;
    /**
     * Kept exactly as passed to setPassword and returned unchanged by getPassword, because this
     * class does no transformation.
     */
    String password;
    String firstName;
    String lastName;
    String email;
    String crewNumber;
    int employeeId;
    String createdOn;
    int accClientId;
    int accRoleId;
    int employeeAccessId;
    int unitTypeAccessId;
    boolean active;
    long scanMode;
    /**
     * Starts false and changes only through the int setter setOfflineSupported.
     */
    boolean offlineSupported;

    public int getAccClientId() {
        return accClientId;
    }

    public int getAccRoleId() {
        return accRoleId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCrewNumber() {
        return crewNumber;
    }

    public String getEmail() {
        return email;
    }

    public int getEmployeeAccessId() {
        return employeeAccessId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    public long getScanMode() {
        return scanMode;
    }

    public int getUnitTypeAccessId() {
        return unitTypeAccessId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOfflineSupported() {
        return offlineSupported;
    }

    public void setAccClientId(int accClientId) {
        this.accClientId = accClientId;
    }

    public void setAccRoleId(int accRoleId) {
        this.accRoleId = accRoleId;
    }

   /**
    * Overload for 0/1 flags: setActive(1) gives true and setActive(0) gives false. setActive(5)
    * leaves the current value, so after an earlier setActive(1) the flag stays true.
    */
   public void setActive(int active){
       if(active == 1){
           this.active = true;
       }else if(active ==0){
           this.active = false;
       }
   }

    /**
     * Java picks this overload for boolean arguments and the int one for int arguments, so the two
     * coexist without ambiguity.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployeeAccessId(int employeeAccessId) {
        this.employeeAccessId = employeeAccessId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

   /**
    * Uses the same mapping as setActive(int): only 1 and 0 change the field, and any other value
    * is ignored.
    */
   public  void setOfflineSupported(int offlineSupported){
       if(offlineSupported == 1){
           this.offlineSupported = true;
       }else if(offlineSupported == 0){
           this.offlineSupported = false;
       }
   }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setScanMode(long scanMode) {
        this.scanMode = scanMode;
    }

    public void setUnitTypeAccessId(int unitTypeAccessId) {
        this.unitTypeAccessId = unitTypeAccessId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
