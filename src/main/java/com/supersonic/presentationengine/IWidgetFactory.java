/*
 * Creates one widget from its descriptor, resolving any touch action through the action factory.
 */
package com.supersonic.presentationengine;

import android.content.Context;
import android.view.ViewGroup;

public interface IWidgetFactory {
    SupersonicWidget createWidget(Context context, ViewGroup viewGroup, SupersonicWidgetDescriptor widgetDescriptor, IActionFactory actionFactory) throws Exception;
}
