package com.supersonic.rewardedvideoadunit.datamodel;

public class RVContext {

    private UserContext user;

    private RVApplicationContext RVApplicationContext;

    private RVDeviceStatus device;

    private RVClientContext rvClientContext;

    public RVContext(UserContext user, RVApplicationContext rvApplicationContext, RVDeviceStatus rvDeviceStatus, RVClientContext rvClientContext){
        
        setRVApplicationContext(rvApplicationContext);
        setRvClientContext(rvClientContext);
        setDevice(rvDeviceStatus);
        setUser(user);
    }

    public UserContext getUser() {
        return user;
    }

    public void setUser(UserContext user) {
        this.user = user;
    }
    
    public RVApplicationContext getRVApplicationContext() {
        return RVApplicationContext;
    }

    public void setRVApplicationContext(RVApplicationContext rvApplicationContext) {
        this.RVApplicationContext = rvApplicationContext;
    }

    public RVDeviceStatus getDevice() {
        return device;
    }

    public void setDevice(RVDeviceStatus rvDeviceStatus) {
        this.device = rvDeviceStatus;
    }

    public RVClientContext getRvClientContext() {
        return rvClientContext;
    }

    public void setRvClientContext(RVClientContext rvClientContext) {
        this.rvClientContext = rvClientContext;
    }

    

}
