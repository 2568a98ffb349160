/*
 * Groups app-wide numeric and string settings with static helpers: date parsing and formatting in
 * two layouts chosen by a language code, detection of Arabic characters, preparation of Arabic
 * text on devices that lack support for it, and a pressed-state button background. getDate builds
 * on setDate, and convertToArabic runs isArabicText and then replaceIntAR before handing the text
 * to ArabicStyle.reshape. No helper keeps state between calls.
 */
package com.dalvimex.livres.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constants {
	
	public static final int STATUS_FAILURE = 0;

	public static final int STATUS_SUCCESS = 1;
	
	public static final String APP_NAME="Livres APP";
	
	/**
	 * Constant used to determinate if enable or not the logs : True->Enables
	 * logs, False->Disable logs
	 * */
	public static final boolean ENABLE_LOGS = true;
	
	public static final int ITEM_PER_PAGE = 30;
	
	public static final String DEFAULT_THUMBNAIL = "/hqdefault.jpg";

	public static final String VIDEO_THUMBNAIL_URL = "http://i.ytimg.com/vi/";
	
	public static final int HTTP_METHOD_GET = 0;

	public static final int HTTP_METHOD_POST = 1;
	
	public static final int FROM_PARTICIPATE = 1;

	public static final int FROM_PUBLISH = 2;

	public static final int FROM_ICON = 3;

	public static final int FROM_VOTE = 4;
	
	public static final int HTTP_ERROR = 404;
	
	public static final int REQUEST_CODE_ALBUM_CAMERA = 123;

	public static final int REQUEST_CODE_POSITION = 124;
	
	public static final int CONNECTION_TIME_OUT = 30000;

	public static final int SOCKET_TIME_OUT = 30000;
	// WS call USer/Password
	public static final String WS_USER_NAME = "";

	public static final String WS_PASSWORD = "";
	
	/**
	 * Treats any release string starting with "1." or "2." as older, so "2.3.7" gives false and
	 * "4.4" gives true.
	 */
	public static boolean isHoneycombOrNewer() {
		return !(Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE
				.startsWith("2."));
	}
	
	/**
	 * Expects day, abbreviated English month and four-digit year separated by dashes; Locale.US
	 * keeps month names English whatever the device locale, and a non-matching string makes parse
	 * throw.
	 */
	public static Calendar parseTimestamp(String timestamp) throws Exception {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
	    Date d = sdf.parse(timestamp);
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return cal;
	}
	
	/**
	 * Input must be in yyyy-MM-dd HH:mm:ss form; on a ParseException the trace is printed and the
	 * current moment, set before parsing, is returned instead.
	 */
	public static Date setDate(String date) {
		Date inputDate = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			inputDate = fmt.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return inputDate;
	}
	
	public static String convertToArabic(String str,Context context){
		if (!ArabicStyle.isArabicSupportByDevice(context)) {
		   
			if(isArabicText(str)){

		    // isolate latin segments, then reshape the arabic text
		    str = replaceIntAR(str);
		    str = ArabicStyle.reshape(context,str);
			}
		}
		return str;
	}
	
	/**
	 * The Arabic code gives yyyy-MM-dd and any other code dd-MM-yyyy, so a "yyyy-MM-dd HH:mm:ss"
	 * input loses its time either way; unparseable input yields today's date through setDate.
	 */
	public static String getDate(String langage,String date){
		String dateToReturn;
		Date mDate=setDate(date);
		if(langageSetting.ARABIC_CODE.equals(langage)){
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		dateToReturn=fmt.format(mDate);
		}else{
			//frensh
			 SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
			 dateToReturn=fmt.format(mDate);
		}
		return dateToReturn;
	
	}
	
	public static String getFrenshDate(Date date){
		String dateToReturn;
		SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
		 dateToReturn=fmt.format(date);
		 return dateToReturn;
	}
	
	public static String getArabicDate(Date date){
		String dateToReturn;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		 dateToReturn=fmt.format(date);
		return dateToReturn;
	}
	
	/**
	 * Wraps each Latin-letter or digit run sitting between non-word characters in line breaks. The
	 * matcher scans the original text while str is rewritten, and String.replace already wraps
	 * every copy of a match, so a repeated match is skipped to avoid wrapping it twice.
	 */
	public static String replaceIntAR(String str){
		Pattern p = Pattern.compile("(\\W)([0-9a-zA-Zéèàùêûçâî])(([0-9a-zA-Zéèàùêûçâî])*)(\\W)(([0-9a-zA-Zéèàùêûçâî])(([0-9a-zA-Zéèàùêûçâî])*)(\\W))*");
		Matcher m = p.matcher(str);
		Vector<String> sVect = new Vector<String>();
		while (m.find()) 
		{
		    String ss = m.group();
		    if(sVect.size()==0 || !sVect.contains(ss)){
		    str=str.replace(ss, "\n"+ss+"\n");
		    sVect.add(ss);
		    }
		}
		
		return str;
	}
	/**
	 * True as soon as one character falls in the Arabic, Arabic Supplement or Arabic
	 * presentation-form ranges.
	 */
	public static boolean isArabicText(String str) {
	    Pattern p = Pattern.compile(
	          "[\u0600-\u06ff]|[\u0750-\u077f]|[\ufb50-\ufc3f]|[\ufe70-\ufefc]"
	          );
	    Matcher m = p.matcher(str);

	    return m.find();
	}
	
	/**
	 * 
	 * @param pressed
	 *            drawable id when btn is pressed
	 * @param normal
	 *            drawable id when btn is normal
	 * @return responsive button background
	 */
	public static StateListDrawable setSelector(int pressed, int normal,
			Context context) {
		StateListDrawable states = new StateListDrawable();

		// StateListDrawable takes the first state set that matches, so the empty set, which
		// matches everything, must be added last; focus reuses the pressed drawable.
		states.addState(new int[] { android.R.attr.state_pressed },
				context.getResources().getDrawable(pressed));
		states.addState(new int[] { android.R.attr.state_focused },
				context.getResources().getDrawable(pressed));
		states.addState(new int[] {}, context.getResources()
				.getDrawable(normal));

		return states;
	}

}
