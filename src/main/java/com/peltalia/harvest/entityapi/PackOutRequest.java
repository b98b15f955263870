/*
 * A plain holder for a client id and a unit type id, each a boxed Long that stays null until its
 * setter is called.
 */
package com.peltalia.harvest.entityapi;

public class PackOutRequest {

    private Long clientId;

    public Long getClientId() {
        return clientId;
    }

    public Long getUnitTypeId() {
        return unitTypeId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setUnitTypeId(Long unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    private Long unitTypeId;
}
