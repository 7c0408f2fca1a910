/*
 * Builds a SupersonicLayout inside a view group from a layout descriptor, using the given widget
 * and action factories.
 */
package com.supersonic.presentationengine;

import android.content.Context;
import android.view.ViewGroup;

interface ILayoutBuilder {
    SupersonicLayout buildLayout(Context context, ViewGroup viewGroup, SupersonicLayoutDescriptor layoutDescriptor, IWidgetFactory widgetFactory, IActionFactory actionFactory) throws Exception;
}
