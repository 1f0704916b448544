package gov.va.med.esr.ui.report.action;

import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

public class ReportActionHelper 
{

	//for dropdowns
	private static List qm10FiscalYears=null;
	/**
	 * Each list is built on first use and then shared by all callers.
	 */
	private static List years = null;
	private static List hours = null;
	private static List minutes = null;

	
	/**
	 * Remove the whitespace and '-' from the report id.
	 * @param string
	 * @return
	 */
	public static String getRemoveSpaceAndDash(String string) {
		// Example: "AB 1-2" becomes "AB12".
		String rptId = StringUtils.deleteWhitespace(string);
		return StringUtils.remove(rptId, '-');
	}
	
	public static List getQm10FiscalYears() {
		
		int firstYear = 2002;
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
		
		//FY (fiscal year) reports can be run for the current year + previous years.
		//Example: In Sept 2008, up to FY 2008 is allowed. Oct 08 - 09, up to FY 2009 is allowed. 
		// so from October (month index 9) on, the current year + 1 will be allowed
		if (currentMonth >= 9) {
			currentYear = currentYear+1;
		}
		
		//re-use
		List fiscalYears = qm10FiscalYears;
		if (fiscalYears == null || fiscalYears.size() != currentYear - firstYear + 1) {
			fiscalYears = new ArrayList();
			for (int i = firstYear; i <= currentYear; i++) {
				String year = Integer.toString(i);
				fiscalYears.add(new LabelValueBean(year, year));	
			}
			qm10FiscalYears = fiscalYears;
		}
		return fiscalYears;
	}
	
	public static List getYears() {
		//returns the 19 years before the current calendar year
		if (years == null) {
			years = new ArrayList();
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			// Descending and excluding the current year: in 2010 this gives 2009 down to 1991.
			for (int i = 1; i < 20; i++) {
				String year = Integer.toString(currentYear - i);
				years.add(new LabelValueBean(year, year));	
			}
		}
		return years;
	}
	
	public static List getHours() {
		if (hours == null) {
			hours = new ArrayList();
			// Hours run 01 to 24, zero-padded, with no 00.
			for (int i = 1; i <= 24; i++) {
				String hour = Integer.toString(i);
				if(hour.length()==1){
					hour = "0" + hour;
				}
				hours.add(new LabelValueBean(hour, hour));
			}
		}
		return hours;
	}
	
	public static List getMinutes(){
		if (minutes==null) {
			minutes = new ArrayList();
			// Minutes run 00 to 59, zero-padded.
			for (int i = 0; i <= 59; i++) {
				String minute = Integer.toString(i);
				if(minute.length()==1){
					minute = "0" + minute;
				}
				minutes.add(new LabelValueBean(minute, minute));
			}
		}
		return minutes;		
	}

}
