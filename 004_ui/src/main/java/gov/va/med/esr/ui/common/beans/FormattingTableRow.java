package gov.va.med.esr.ui.common.beans;

/**
 * Table row used only for layout, such as titles and subtitles. Every constructor passes true to
 * mark it as a formatting row.
 */
public class FormattingTableRow extends TableRow
{
    private static final long serialVersionUID = 8731368798106124413L;
    private String title = null;
    /**
     * Boolean rather than boolean, so null (not set) can be told apart from an explicit false.
     */
    private Boolean disableColorChange = null;
    /**
     * Defaults to false. It is kept separately from disableColorChange.
     */
    private boolean forceColorChange = false;
    private boolean subTitle = false;

    public FormattingTableRow()
    {
        super(true);
    }
    public FormattingTableRow(String title)
    {
        super(true);
        this.title = title;
    }
    /**
     * A true subTitle marks the title as a subtitle rather than a main title.
     */
    public FormattingTableRow(String title, boolean subTitle)
    {
        super(true);
        this.title = title;
        this.subTitle = subTitle;
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    /**
     * @return Returns the title.
     */
    public String getTitle()
    {
        return title;
    }
    /**
     * @return the disableColorChange
     */
    public Boolean getDisableColorChange()
    {
        return disableColorChange;
    }
    /**
     * @param disableColorChange the disableColorChange to set
     */
    public void setDisableColorChange(Boolean disableColorChange)
    {
        this.disableColorChange = disableColorChange;
    }
    /**
     * @return the forceColorChange
     */
    public boolean getForceColorChange()
    {
        return forceColorChange;
    }
    /**
     * @param forceColorChange the forceColorChange to set
     */
    public void setForceColorChange(boolean forceColorChange)
    {
        this.forceColorChange = forceColorChange;
    }
    /**
     * @return the subTitle
     */
    public boolean isSubTitle()
    {
        return subTitle;
    }
    /**
     * @param subTitle the subTitle to set
     */
    public void setSubTitle(boolean subTitle)
    {
        this.subTitle = subTitle;
    }
}
