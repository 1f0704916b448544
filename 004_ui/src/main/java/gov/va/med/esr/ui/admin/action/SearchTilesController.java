/*
 * A Tiles controller whose only work, when debug logging is on, is to log each attribute name of
 * the tile's component context. It leaves the request and the context unchanged.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractTilesController;

import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.tiles.ComponentContext;

public class SearchTilesController extends AbstractTilesController {    
    
    public void execute(
                ComponentContext componentContext, 
                HttpServletRequest httpServletRequest, 
                HttpServletResponse httpServletResponse, 
                ServletContext servletContext)
                throws Exception {
        // The debug check keeps attribute iteration off the normal path, and a null iterator is
        // skipped.
        if(logger.isDebugEnabled()) {
            logger.debug("Executing SearchTilesController.execute()");
            Iterator iter = componentContext.getAttributeNames();
            if(iter != null) {
                while(iter.hasNext()) {
                    logger.debug("Attribute: "+iter.next());
                }
            }
        }
    }

}
