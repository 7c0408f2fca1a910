/*
 * Serializable holder for the ordered widget descriptors from which the default layout builder
 * creates widgets.
 */
package com.supersonic.presentationengine;

import java.io.Serializable;
import java.util.ArrayList;

public class SupersonicLayoutDescriptor implements Serializable {

    /**
     * Null until set, and it must be set before building, because the default builder iterates it
     * directly.
     */
    private ArrayList<SupersonicWidgetDescriptor> mWidgetDescriptorArrayList;

    public ArrayList<SupersonicWidgetDescriptor> getWidgetDescriptorList(){
        return mWidgetDescriptorArrayList;
    }

    public void setWidgetDescriptorList(ArrayList<SupersonicWidgetDescriptor> widgetDescriptorArrayList){
     this.mWidgetDescriptorArrayList = widgetDescriptorArrayList;
    }
}
