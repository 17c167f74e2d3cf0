package com.ti.common.project.ui.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;

/**
 * Caches images in one registry tied to the workbench display, so the registry disposes them and
 * callers must never dispose what they get back. The registry is built when the class first loads,
 * so the workbench must be running by then.
 */
public class CommonProjectUIImages
{
    public static final String IMG__APP                             =
        "icons/obj16/app_obj.gif";
    public static final String IMG__TOOL                            =
        "icons/obj16/tool.gif";
    public static final String IMG__LIBRARY                         =
        "icons/obj16/library.gif";
    public static final String IMG__EXTENSION_SITE                  =
        "icons/obj16/esite_obj.gif";
    public static final String IMG__SETTINGS                        =
        "icons/obj16/settings.gif";

    public static final String IMG__ALERT                           =
        "icons/obj16/alert_obj.gif";

    public static final String OVR__ERROR                           =
        "icons/ovr16/error_co.gif";
    public static final String OVR__WARNING                         =
        "icons/ovr16/warning_co.gif";
    public static final String OVR__INFO                            =
        "icons/ovr16/info_co.gif";


    private static ImageRegistry registry = new ImageRegistry(
        PlatformUI.getWorkbench().getDisplay());
    private static Map<ImageDescriptor, String> descriptorsToKeys =
        new HashMap<ImageDescriptor, String>();
    private static int dynamicKey = 0;


    //********************************************************************
    // Constructor
    //********************************************************************
    private CommonProjectUIImages()
    {
    }


    //********************************************************************
    // getImage()
    //********************************************************************
    /**
     * Retrieve the image specified by the given plugin-relative path.  The
     * Image is NOT owned by the caller.
     *
     * @param pluginRelativePath path to the image file, relative to this
     *                           plugin
     * @return the Image
     */
    public static Image getImage(String pluginRelativePath)
    {
        // Loads an image lazily on first request, then serves it from the registry under its path.
        Image image = registry.get(pluginRelativePath);
        if (image == null)
        {
            // A path with no matching file makes this descriptor call throw or yield a missing
            // image, and that result is what gets cached.
            image = CommonProjectUIPlugin.getImageDescriptor(pluginRelativePath)
                .createImage();
            registry.put(pluginRelativePath, image);
        }

        return image;
    }


    /**
     * Retrieve the image specified by the given ImageDescriptor.  The Image
     * is NOT owned by the caller.
     *
     * @param descriptor the ImageDescriptor from which to create the image
     * @return the Image
     */
    public static Image getImage(ImageDescriptor descriptor)
    {
        // Descriptors map to generated keys, so equal descriptors share one registry entry. This
        // relies on the descriptor's equals and hashCode, which for overlays compare the base and
        // overlay images.
        String key = descriptorsToKeys.get(descriptor);
        if (key == null)
        {
            // Keys are decimal counters such as "0", "1", "2". They cannot clash with the path
            // keys, which contain slashes. The map and counter have no locking, so calls must stay
            // on one thread, such as the UI thread.
            descriptorsToKeys.put(descriptor,
                (key = Integer.toString(dynamicKey++)));
            // Storing the descriptor lets the registry create the image when it is first fetched.
            registry.put(key, descriptor);
        }

        return registry.get(key);
    }


    //********************************************************************
    // getImageWithOverlay()
    //********************************************************************
    /**
     * Retrieve the image created by taking the image with the specified
     * plugin-relative path and overlaying it with the image of the given
     * plugin-relative path.
     * @see CompositeImageDescriptor
     *
     * @param pluginRelativePath  path to base image
     * @param overlayPath         path to overlay image
     * @return the Image
     */
    public static Image getImageWithOverlay(String pluginRelativePath,
                                            String overlayPath)
    {
        return getImageWithOverlay(
            getImage(pluginRelativePath), overlayPath);
    }


    /**
     * Retrieve the image created by taking the given image and overlaying it
     * with the image of the specified plugin-relative path.
     * @see CompositeImageDescriptor
     *
     * @param base the base image
     * @param overlayPath path to overlay image
     * @return the Image
     */
    public static Image getImageWithOverlay(Image base, String overlayPath)
    {
        // Each new base and overlay pair adds a registry entry that lasts as long as the registry
        // does. Repeated calls with the same pair reuse that entry.
        return getImage(new OverlayImageDescriptor(base,
                CommonProjectUIImages.getImage(overlayPath)));
    }



    //********************************************************************
    // OverlayImageDescriptor class
    //********************************************************************
    /**
     * An ImageDescriptor that allows a base image to be overlayed with an
     * image in the bottom left corner.
     *
     */
    private static class OverlayImageDescriptor
        extends CompositeImageDescriptor
    {
        //****** Member data ******
        private Image base;
        private Image overlay;
        private Point size;
        private int hashCode;


        //****** Constructor ******
        /**
         * Create a new overlay descriptor.
         *
         * @param base    the base image
         * @param overlay the overlay image
         */
        public OverlayImageDescriptor(Image base, Image overlay)
        {
            this.base = base;
            this.overlay = overlay;

            // Sized from the base image, so an overlay larger than the base is clipped.
            this.size = new Point(base.getImageData().width,
                base.getImageData().height);

            // Matches equals, which compares the same two images, so equal descriptors hash alike
            // in the key map.
            hashCode = base.hashCode() ^ overlay.hashCode();
        }


        //****** Public API overrides ******
        public int hashCode()
        {
            return hashCode;
        }

        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }

            OverlayImageDescriptor other = (OverlayImageDescriptor)obj;
            if (base.equals(other.base) && overlay.equals(other.overlay))
            {
                return true;
            }
            else
            {
                return false;
            }
        }


        //****** Protected API overrides ******
        /* (non-Javadoc)
         * @see org.eclipse.jface.resource.CompositeImageDescriptor#getSize()
         */
        protected Point getSize()
        {
            return size;
        }


        /* (non-Javadoc)
         * @see org.eclipse.jface.resource.CompositeImageDescriptor#drawCompositeImage(int, int)
         */
        @Override
        protected void drawCompositeImage(int width, int height)
        {
            // Draw the base image
            drawImage(base.getImageData(), 0, 0);

            // Draw the overlay image
            drawImage(overlay.getImageData(), 0, size.y - overlay.getImageData().height);
        }
    }
}
