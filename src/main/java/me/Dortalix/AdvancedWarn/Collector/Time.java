/*
 * Decides whether a stored timestamp is still inside a cooldown. Each method parses a "yyyy-MM-dd
 * HH:mm:ss" string, adds Main.seconds or Main.rsec seconds, and returns true while the current
 * time is at or before that end.
 */
package me.Dortalix.AdvancedWarn.Collector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import me.Dortalix.AdvancedWarn.Main;

public class Time {

	public static boolean getSeconds(String date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date n = new Date();
		Date dd = null;
		try {
			dd = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		Calendar gc = new GregorianCalendar();
	
		// An unparsable string leaves dd null, and setTime then throws NullPointerException.
		gc.setTime(dd);
		gc.add(Calendar.SECOND, Main.seconds);
		Date d2 = gc.getTime();
	
		// Stored 12:00:00 with 30 seconds gives 12:00:30; a call at 12:00:30 returns true, one at
		// 12:00:31 false.
		if(n.compareTo(d2) <= 0){
			return true;
		} else {
			return false;
		}
		
	}
	
	public static boolean getRSeconds(String date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date n = new Date();
		Date dd = null;
		try {
			dd = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		Calendar gc = new GregorianCalendar();
	
		gc.setTime(dd);
		gc.add(Calendar.SECOND, Main.rsec);
		Date d2 = gc.getTime();
	
		if(n.compareTo(d2) <= 0){
			return true;
		} else {
			return false;
		}
		
	}
}
