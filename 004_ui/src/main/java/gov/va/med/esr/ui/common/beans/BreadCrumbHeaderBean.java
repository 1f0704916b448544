package gov.va.med.esr.ui.common.beans;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Stack;

/**
 * Use this object to store the name and url of the entry page as well as the name
 *  and url of the pages you visited. Then you can access them and use them from
 * one central location instead of directly from the session.
 */
public class BreadCrumbHeaderBean implements Serializable
{
    private static final long serialVersionUID = 8654448689990317691L;

    private String currentpagename, currentpageurl;
    private Stack breadtrail;
    private Enumeration breadpageurls;

    public BreadCrumbHeaderBean()
    {

    }


    /**
     * Enumerates the trail from the oldest entry up: name, URL, name, URL.
     */
    public Enumeration getBreadpageurls() {
        breadpageurls = breadtrail.elements();
        return breadpageurls;
    }

    public String getCurrentpagename()
    {
        return currentpagename;
    }

    public void setCurrentpagename(String currentname)
    {
        this.currentpagename = currentname;
    }

    public Stack getBreadtrail() {
        return breadtrail;
    }

    public void setBreadtrail(Stack breadtrail) {
        this.breadtrail = breadtrail;
    }


    public String getCurrentpageurl()
    {
        return currentpageurl;
    }

    public void setCurrentpageurl(String currenturl)
    {
        this.currentpageurl = currenturl;
    }

    /**
     * Pushes the page name first and then its URL, so the URL always sits on top of the name. A
     * page whose name is already found on the trail is not pushed again. The trail must be set
     * first; it is null until setBreadtrail is called.
     */
    public void PushPageOnStack(String currentpage, String currenturl)
    {
        if (breadtrail.search(currentpage) < 0)
        {
            breadtrail.push(currentpage);
            breadtrail.push(currenturl);

        }
    }

    /**
     * Removes the top URL and then returns the page name under it, matching the push order. An
     * empty trail throws EmptyStackException.
     */
    public String PopTopPageOffStack()
    {
        breadtrail.pop();
        return breadtrail.pop().toString();
    }
}
