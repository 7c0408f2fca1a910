package com.supersonic.rewardedvideoadunit.datamodel;

import com.supersonic.presentationengine.SupersonicLayoutDescriptor;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable holder for presentation settings: a map of labels, a layout descriptor and an
 * immersive flag. The constructor sets only the labels and the layout descriptor.
 * RVVideoPresenter.prepare reads the layout descriptor to build its layout.
 */
public class RVUIDescriptor implements Serializable {

    private HashMap<String, String> mLabels;
    /**
     * RVVideoPresenter.prepare passes this to the layout builder, so a null here reaches
     * buildLayout.
     */
    private SupersonicLayoutDescriptor mSupersonicLayoutDescriptor;
    /**
     * The constructor does not set this, so it stays false unless setIsImmersive is called.
     */
    private boolean isImmersive;
    
    public RVUIDescriptor(HashMap<String, String> labels, SupersonicLayoutDescriptor layoutdescriptor){
        setLabels(labels);
        setSupersonicLayoutDescriptor(layoutdescriptor);
    }
    
    public HashMap<String, String> getLabels() {
        return mLabels;
    }
    public void setLabels(HashMap<String, String> labels) {
        mLabels = labels;
    }
    public SupersonicLayoutDescriptor getSupersonicLayoutDescriptor() {
        return mSupersonicLayoutDescriptor;
    }
    public void setSupersonicLayoutDescriptor(SupersonicLayoutDescriptor supersonicLayoutDescriptor) {
        mSupersonicLayoutDescriptor = supersonicLayoutDescriptor;
    }
    
    
    public boolean isImmersive() {
        return isImmersive;
    }
    public void setIsImmersive(boolean isImmersive) {
        this.isImmersive = isImmersive;
    }
}
