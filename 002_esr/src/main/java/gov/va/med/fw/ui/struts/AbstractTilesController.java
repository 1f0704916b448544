/*
 * Base for Tiles controllers, adding only a shared logger.
 */
package gov.va.med.fw.ui.struts;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.tiles.ControllerSupport;

/**
 * Base of the application's Tiles controllers.
 */
public abstract class AbstractTilesController extends ControllerSupport {

    /**
     * Named by getClass(), so entries carry the subclass's name.
     */
    protected final Log logger = LogFactory.getLog(getClass());
}
