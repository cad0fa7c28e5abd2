/*
 * Picks the text of warning and report messages by the language setting in the static Main.lang,
 * which Main.registerKeys reads from the settings key "language". Every method runs the same
 * chain: a case-insensitive match against English, French, German and Spanish, with any other
 * value falling back to the English text. Nine methods return fragments with a space at each end,
 * meant to be concatenated between a player name, a number or a staff name. click and about
 * instead return whole sentences with angle-bracket placeholders. Main.lang must be set before any
 * call, since a null value throws NullPointerException at the first comparison.
 */
package me.Dortalix.AdvancedWarn.Collector;

import me.Dortalix.AdvancedWarn.Main;

public class Language {
	
	//RETURNS " |PLAYER| WAS WARNED BY |NAME| !"
	public static String wasWarnBy() {
		// The empty start value is never returned, because the final else assigns a string for
		// every non-null language value.
		String wwb = "";
		
		// equalsIgnoreCase lets "english", "ENGLISH" or "English" in the settings all select this
		// branch.
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " was warned by ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " a Ã©tÃ© averti par ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " wurde von gewarnt ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " fue advertido por ";
		else wwb = " was warned by ";
		
		return wwb;
	}
	
	//RETURNS "|PLAYER| warnings was set to |NUMBER|!"
	public static String set() {
		String wwb = "";
		
		// The fragment sits between name and number, so "<player>" + set() + "3" gives "<player>
		// warnings was set to 3".
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " warnings was set to ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " avertissements a Ã©tÃ© mis Ã  ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " warnungen wurden gesetzt ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " advertencias fue puesto a ";
		else wwb = " warnings was set to ";
		
		return wwb;
	}
	
	//RETURNS " had |NUMBER| warnings taken by |SYSTEM|!"
	public static String taken() {
		String wwb = "";
		
		// The returned text covers only the part from "warnings" onward; the " had " and the count
		// shown in the comment above are not part of it.
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " warnings taken by ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " avertissements supprimÃ©s de ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " warnungen entfernt von ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " advertencias eliminadas de ";
		else wwb = " warnings taken by ";
		
		return wwb;
	}
	
	//RETURNS " had |NUMBER| warnings added by |SYSTEM|!"
	public static String added() {
		String wwb = "";
		
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " warnings added by ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " avertissements ajoutÃ©s par ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " warnungen hinzugefÃ¼gt von ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " advertencias aÃ±adidas por ";
		else wwb = " warnings added by ";
		
		return wwb;
	}
	
	//RETURNS " had warnings |REMOVED| by |SYSTEM|!"
	public static String clear() {
		String wwb = "";
		
		// Unlike taken and added, this fragment includes "had" itself and takes no number, so it
		// follows the player name directly.
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " had warnings cleared by ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " les avertissements ont Ã©tÃ© supprimÃ©s par ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " warnungen wurden durch gelÃ¶scht ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " las advertencias fueron borradas por ";
		else wwb = " had warnings cleared by ";
		
		return wwb;
	}
	
	//RETURNS " in category |CATEGORY| by |PLAYER|!"
	public static String cat() {
		String wwb = "";
		
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " in category ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " dans la catÃ©gorie ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " in der Kategorie ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " en categoria ";
		else wwb = " in category ";
		
		return wwb;
	}
	
	//RETURNS " for |CHECKING|!"
	public static String formsg() {
		String wwb = "";
		
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " for ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " pour ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " zu ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " para ";
		else wwb = " for ";
		
		return wwb;
	}
	
	//RETURNS " at |DATE| by |PLAYER|!"
	public static String at() {
		String wwb = "";
		
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " at ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " Ã  ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " um ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " a ";
		else wwb = " at ";
		
		return wwb;
	}
	
	//RETURNS " by |STAFF|!"
	public static String by() {
		String wwb = "";
		
		if(Main.lang.equalsIgnoreCase("English"))wwb =  " by ";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  " par ";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  " durch ";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  " por ";
		else wwb = " by ";
		
		return wwb;
	}
	
	//RETURNS "Click to warn |PLAYER| for |CATEGORY|"
	public static String click() {
		String wwb = "";
		
		// Returns a complete sentence; <player> and <category> stay as literal tokens here and are
		// not filled in by this method.
		if(Main.lang.equalsIgnoreCase("English"))wwb =  "Click to warn <player> for <category>!";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  "Cliquez pour avertir <joueur> pour <catÃ©gorie>!";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  "Klicken Sie, um <player> fÃ¼r <category> zu warnen!";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  "Haga clic para advertir a <player> para <category>!";
		else wwb = "Click to warn <player> for <category>!";
		
		return wwb;
	}
	
	//RETURNS "You are about to warn |PLAYER| for |CATEGORY|"
	public static String about() {
		String wwb = "";
		
		if(Main.lang.equalsIgnoreCase("English"))wwb =  "You are about to warn <player> for <category>.";
		else if(Main.lang.equalsIgnoreCase("French"))wwb =  "Vous Ãªtes sur le point de prÃ©venir <joueur> pour <catÃ©gorie>.";
		else if(Main.lang.equalsIgnoreCase("German"))wwb =  "Sie sind dabei, <player> fÃ¼r <category> zu warnen.";
		else if(Main.lang.equalsIgnoreCase("Spanish"))wwb =  "EstÃ¡s a punto de advertir a <player> para <category>.";
		else wwb = "You are about to warn <player> for <category>.";
		
		return wwb;
	}
}
