/*
 * Builds a layout by creating one widget per descriptor through the widget factory and adding each
 * to a new SupersonicLayout over the parent view.
 */
package com.supersonic.presentationengine;

import android.content.Context;
import android.view.ViewGroup;

public class SupersonicDefaultLayoutBuilder implements ILayoutBuilder {
    @Override
    public SupersonicLayout buildLayout(Context context, ViewGroup parentView, SupersonicLayoutDescriptor ld, IWidgetFactory wf, IActionFactory af) throws Exception {
        SupersonicWidget supersonicWidget;
        // Created before the argument check, so a null parent view fails here with the layout's
        // own message.
        SupersonicLayout sl = new SupersonicLayout(parentView);

        if(ld == null || wf == null || af == null)
        {
            throw new Exception("Please provide valid constructor parameters");
        }

        // Widgets are attached in descriptor order; if one fails, the build stops with earlier
        // widgets already attached to the parent view.
        for (SupersonicWidgetDescriptor wd:ld.getWidgetDescriptorList()) {
            supersonicWidget = wf.createWidget(context, parentView, wd, af);
            sl.addWidget(supersonicWidget);
        }

        return sl;
    }
}
