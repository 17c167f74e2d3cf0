/*
 * Replaces a control's native tooltip with an SWT ToolTip that shows on hover and hides on mouse
 * exit. The constructor adds mouse-track and dispose listeners and stores itself in the control's
 * data under a fixed key. It disposes any provider already stored there, so only the newest
 * provider stays attached. The ToolTip widget is built lazily on first hover and freed by dispose,
 * which also runs when the control is disposed.
 */
package com.ti.common.project.ui.internal.options;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolTip;

/**
 * Provides tool-tip functionaltiy for a specified control.
 */
public class ToolTipProvider {

    private class MyDisposeListener implements DisposeListener {
        public void widgetDisposed(DisposeEvent e) {
            dispose();
        }
    }

    private class MyMouseTrackListener extends MouseTrackAdapter {
        private boolean isTooltipShown;

        @Override
        public void mouseHover(MouseEvent e) {
            // Null or blank text shows nothing, and isTooltipShown stays false, so mouseExit does
            // nothing either.
            if (tooltipText == null || tooltipText.trim().length() == 0) return;
            // The control's location is relative to its parent, so it is converted to display
            // coordinates through the parent. The tip is then placed 5 pixels below the control's
            // bottom edge.
            Point location = control.getParent().toDisplay(control.getLocation());
            getToolTip().setLocation(location.x, location.y + control.getSize().y + 5);
            getToolTip().setVisible(true);
            isTooltipShown = true;
        }

        @Override
        public void mouseExit(MouseEvent e) {
            if (isTooltipShown) {
                getToolTip().setVisible(false);
                isTooltipShown = false;
            }
        }

    }

    private static final String DATA__TOOLTIP_PROVIDER="TOOLTIP_PROVIDER";

    private MyMouseTrackListener mouseTrackListener;
    private MyDisposeListener disposeListener;

    private String tooltipText;
    private Control control;
    private ToolTip tooltip;

    /**
     * Constructs a new tool-tip provider for the specified control
     * @param control - the control
     * @param tooltipText - the tooltip text
     */
    public ToolTipProvider(Control control, String tooltipText) {
        this.control = control;
        this.tooltipText = tooltipText;

        // Clearing the native tooltip keeps it from showing alongside the custom one.
        control.setToolTipText(null);

        control.addMouseTrackListener(mouseTrackListener = new MyMouseTrackListener());
        control.addDisposeListener(disposeListener = new MyDisposeListener());

        ToolTipProvider oldProvider = (ToolTipProvider) control.getData(DATA__TOOLTIP_PROVIDER);
        if(oldProvider != null)
            oldProvider.dispose();
        control.setData(DATA__TOOLTIP_PROVIDER, this);
    }

    /**
     * Free up any resources (SWT, listeners) associated with this tool tip provider instance
     */
    public void dispose() {
        control.removeDisposeListener(disposeListener);
        control.removeMouseTrackListener(mouseTrackListener);
        if (tooltip != null) {
            tooltip.dispose();
            tooltip = null;
        }
    }

    private ToolTip getToolTip() {
        if (tooltip == null) {
            tooltip = new ToolTip(control.getShell(), SWT.NONE );
            // Auto-hide is off, so the tip stays up until mouseExit hides it.
            tooltip.setAutoHide(false);
            // Text before "<BODY>" becomes the title and the rest becomes the message, 6 being the
            // marker's length; "Opt<BODY>desc" gives title "Opt" and message "desc".
            int bodyStart = tooltipText.indexOf("<BODY>");
            if(bodyStart != -1) {
                String head = tooltipText.substring(0, bodyStart);
                String body = tooltipText.substring(bodyStart + 6);
                tooltip.setText(head);
                tooltip.setMessage(body);
            } else
                tooltip.setMessage(tooltipText);
        }
        return tooltip;
    }
}
