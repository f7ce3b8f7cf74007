package Util;

import Application.Model.CL_Parameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CL_Dateformat {

	// dd/MM/yyyy HH:mm, or MM/dd/yyyy HH:mm when the parameter DATEFORMAT_IS_FR is not true (as CL_OptionsDialog reads it)
	public static DateFormat getddMMyyyyHHmm() {
		// Any value other than "true", in any case, gives the month-first order.
		if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			return new SimpleDateFormat("dd/MM/yyyy HH:mm");
		return new SimpleDateFormat("MM/dd/yyyy HH:mm");
	}

	/**
	 * Eight digits with the year first, so such strings sort in date order.
	 */
	public static DateFormat getyyyyMMdd() {
		return new SimpleDateFormat("yyyyMMdd");
	}
}
