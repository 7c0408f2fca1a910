/*
 * Turns one widget descriptor into a concrete widget: an image button, optionally wired to a tap
 * action and a pressed image, or a spinner. Arguments and descriptor are validated first, and an
 * unsupported type or a null action from the factory raises an exception instead of returning a
 * partial widget.
 */
package com.supersonic.presentationengine;

import android.content.Context;
import android.view.ViewGroup;

import com.supersonic.presentationengine.widgets.SupersonicImageButton;
import com.supersonic.presentationengine.widgets.SupersonicSpinner;

public class SupersonicDefaultWidgetFactory implements IWidgetFactory {
    @Override
    public SupersonicWidget createWidget(Context context, ViewGroup viewGroup, SupersonicWidgetDescriptor wd, IActionFactory af) throws Exception {
        SupersonicWidget sw;

        if(context == null || wd == null || af == null)
        {
            throw new Exception("one of the parameters passed in the constructor is null");
        }

        // A descriptor needs a type and a frame, plus either a default image or a width and height
        // of at least 1; for example, no image with width 0 is rejected.
        if(wd.getTypeId() == null || wd.getFrame() == null || (wd.getDefaultImageString() == null && (wd.getWidthInPixels()<1 || wd.getHeightInPixels()<1)))
        {
            throw new Exception("please provide a valid widget descriptor");
        }

        if (wd.getTypeId().equals(SupersonicWidgetsEnum.IMAGE_BUTTON))
        {
            SupersonicImageButton supersonicImageButton = new SupersonicImageButton(context, wd.getFrame(), wd.getCoordinationSystem(), wd.getDefaultImageString());
            sw = supersonicImageButton;

            // The action is looked up only when an id is set; a null result from the factory is
            // treated as an error rather than leaving the button silently without its action.
            if(wd.getTouchActionId()!=null)
            {
                IAction action = af.createAction(wd.getTouchActionId());

                if(action == null){
                    throw new Exception("the widget could not be created due to a problem in the action factory");
                }
                supersonicImageButton.setTapAction(action);
            }

            // Without a highlighted image, setPressedImagePath is never called.
            if(wd.getHighlightedImage()!=null){
                supersonicImageButton.setPressedImagePath(wd.getHighlightedImage());
            }
        }
        else if(wd.getTypeId().equals(SupersonicWidgetsEnum.SPINNER))
        {
            // The spinner takes its size from the descriptor's pixel width and height and uses the
            // platform small progress bar style; it ignores any default image, touch action and
            // highlighted image.
            SupersonicSpinner supersonicSpinner = new SupersonicSpinner(context, viewGroup, wd.getCoordinationSystem(), wd.getFrame(), null,android.R.attr.progressBarStyleSmall, wd.getWidthInPixels(), wd.getHeightInPixels());
            sw = supersonicSpinner;
        }
        else{
            // Reached for any type the two branches above do not match.
            throw new UnsupportedOperationException("widget type is not supported");
        }

        return sw;
    }
}
