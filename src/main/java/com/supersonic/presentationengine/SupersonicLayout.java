/*
 * Keeps a widget list in step with the views attached to one view group: adding a widget records
 * it and attaches its view, removing detaches the view and forgets the widget.
 */
package com.supersonic.presentationengine;

import android.view.ViewGroup;

import java.util.ArrayList;

public class SupersonicLayout {
    private ViewGroup mViewGroup;
    private ArrayList<SupersonicWidget> mWidgetArrayList;


    public SupersonicLayout(ViewGroup vg) throws Exception {
        if(vg == null)
        {
            throw new Exception("View is expected, null was provided");
        }
        mViewGroup = vg;
        mWidgetArrayList = new ArrayList<>();
    }

    public void addWidget(SupersonicWidget sw) throws Exception {
        if(sw == null)
        {
            throw new Exception("Provided widget is null");
        }

        // Duplicates are detected with contains, so the widget's equals decides, and a repeated
        // add never attaches the same view twice.
        if(mWidgetArrayList.contains(sw))
        {
            throw new Exception("Provided widget is already part of the layout");
        }

        mWidgetArrayList.add(sw);
        mViewGroup.addView(sw.getView());
    }

    public void removeWidget(SupersonicWidget sw) throws Exception {
        if(sw == null)
        {
            throw new Exception("Provided widget is null");
        }

        // Removing a widget that was never added is not an error; both calls simply find nothing.
        mViewGroup.removeView(sw.getView());
        mWidgetArrayList.remove(sw);
    }

    /**
     * Returns the live list, so edits made through it do not touch the view group.
     */
    public ArrayList<SupersonicWidget> getLayoutWidgets(){
        return mWidgetArrayList;
    }
}
