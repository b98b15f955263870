/*
 * Holds the signed-in user's profile and settings in one shared instance that is created when the
 * class loads. It covers identity, token, password, break and lunch minute settings, pay period
 * day ids, scan mode, timer display and the offline flag. Callers read and write fields through
 * getInstance and the accessors. getUserDto copies a subset of the fields into a new UserDTO. Only
 * scanMode has null handling; the other boxed fields are returned exactly as stored, possibly
 * null.
 */
package com.peltalia.harvest.helper;

import com.peltalia.harvest.entityapi.UserDTO;

public class UserDetails
{
    /**
     * Created during class initialization, so getInstance returns the same object from the first
     * call on.
     */
    private static final UserDetails details = new UserDetails();
    /**
     * Boxed types let each setting remain null until it is set; isBreakPayable returns this
     * Boolean directly, so a caller that unboxes it must handle null.
     */
    private Boolean                  breakPayable;
    private Long                     clientId;
    private Long                     lunchPayableUpToMinsSetting;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean                  offlineSupported;
    private String                   password;
    private Long                     payPeriodEndDayId;
    private Long                     payPeriodStartDayId;
    private Long                     scanMode;
    private Long                     timeBreakMinsSetting;
    private Long                     timeLunchMinsSetting;
    private Long                     timerTimeDisplay;
    private String                   userFirstname;
    private Long                     userId;
    private String                   userLastName;
    private String                   userName;
    private String                   userToken;

    /**
     * Copies twelve fields; password, userToken, scanMode and timerTimeDisplay are not carried
     * over. Each call builds a new DTO, so later changes here leave DTOs already returned
     * unchanged.
     */
    public UserDTO getUserDto()
    {
        UserDTO dto = new UserDTO();
        dto.setUserName(userName);
        dto.setFirstName(userFirstname);
        dto.setLastName(userLastName);
        dto.setUserId(userId);
        dto.setClientId(clientId);
        dto.setTimeBreakMinsSetting(timeBreakMinsSetting);
        dto.setTimeLunchMinsSetting(timeLunchMinsSetting);
        dto.setLunchPayableUpToMinsSetting(lunchPayableUpToMinsSetting);
        dto.setPayPeriodStartDayId(payPeriodStartDayId);
        dto.setPayPeriodEndDayId(payPeriodEndDayId);
        dto.setBreakPayable(breakPayable);
        dto.setOfflineSupported(offlineSupported);
        return dto;
    }

    public boolean isScanModeByNumber(){
        boolean isMode=false;
        // The null check runs first because comparing a null Long with a long literal would unbox
        // it and throw; only a stored value of exactly 1 gives true.
        if(scanMode!=null && scanMode==1l){
            isMode=true;
        }
        return isMode;
    }
    public long getScanMode()
    {
        // Maps null to 0, so a zero result cannot tell an unset mode apart from a stored 0.
        return scanMode != null ? scanMode : 0L;
    }

    // call the singleton instance from other classes to access it's members
    public static UserDetails getInstance()
    {
        return details;
    }

    public Long getClientId()
    {
        return clientId;
    }

    /**
     * Instance method that returns the shared instance no matter which object it is called on.
     */
    public UserDetails getDetails()
    {
        return details;
    }

    public Long getLunchPayableUpToMinsSetting()
    {
        return lunchPayableUpToMinsSetting;
    }

    public String getPassword()
    {
        return password;
    }

    public Long getPayPeriodEndDayId()
    {
        return payPeriodEndDayId;
    }

    public Long getPayPeriodStartDayId()
    {
        return payPeriodStartDayId;
    }

    public Long getTimeBreakMinsSetting()
    {
        return timeBreakMinsSetting;
    }

    public Long getTimeLunchMinsSetting()
    {
        return timeLunchMinsSetting;
    }

    public Long getTimerTimeDisplay()
    {
        return timerTimeDisplay;
    }

    public String getUserFirstname()
    {
        return userFirstname;
    }

    public Long getUserId()
    {
        return userId;
    }

    public String getUserLastName()
    {
        return userLastName;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserToken()
    {
        return userToken;
    }

    /**
     * May return null while breakPayable has never been set.
     */
    public Boolean isBreakPayable()
    {
        return breakPayable;
    }

    public boolean isOfflineSupported()
    {
        return offlineSupported;
    }

    public void setBreakPayable(Boolean breakPayable)
    {
        this.breakPayable = breakPayable;
    }


    public void setClientId(Long clientId)
    {
        this.clientId = clientId;
    }

    public void setLunchPayableUpToMinsSetting(Long lunchPayableUpToMinsSetting)
    {
        this.lunchPayableUpToMinsSetting = lunchPayableUpToMinsSetting;
    }

    public void setOfflineSupported(boolean offlineSupported)
    {
        this.offlineSupported = offlineSupported;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPayPeriodEndDayId(Long payPeriodEndDayId)
    {
        this.payPeriodEndDayId = payPeriodEndDayId;
    }

    public void setPayPeriodStartDayId(Long payPeriodStartDayId)
    {
        this.payPeriodStartDayId = payPeriodStartDayId;
    }

    /**
     * Accepts null; after that, getScanMode reports 0 and isScanModeByNumber reports false.
     */
    public void setScanMode(Long scanMode)
    {
        this.scanMode = scanMode;
    }

    public void setTimeBreakMinsSetting(Long timeBreakMinsSetting)
    {
        this.timeBreakMinsSetting = timeBreakMinsSetting;
    }

    public void setTimeLunchMinsSetting(Long timeLunchMinsSetting)
    {
        this.timeLunchMinsSetting = timeLunchMinsSetting;
    }

    public void setTimerTimeDisplay(Long timerTimeDisplay)
    {
        this.timerTimeDisplay = timerTimeDisplay;
    }

    public void setUserFirstname(String userFirstname)
    {
        this.userFirstname = userFirstname;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public void setUserLastName(String userLastName)
    {
        this.userLastName = userLastName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserToken(String userToken)
    {
        this.userToken = userToken;
    }
}
