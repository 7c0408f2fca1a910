/*
 * Bundles four separately built pieces into one object: user, application, device and client
 * context. The constructor just passes each piece to its setter. The fields have no checks and no
 * links between them, so any of them can be null or replaced later.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

public class RVContext {

    private UserContext user;

    private RVApplicationContext rvApplicationContext;

    private RVDeviceStatus device;

    private RVClientContext rvClientContext;

    public RVContext(UserContext user, RVApplicationContext rvApplicationContext, RVDeviceStatus rvDeviceStatus, RVClientContext rvClientContext){
        
        // Each setter only assigns its own field, so the order of these calls does not matter.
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
        return rvApplicationContext;
    }

    public void setRVApplicationContext(RVApplicationContext rvApplicationContext) {
        this.rvApplicationContext = rvApplicationContext;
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
