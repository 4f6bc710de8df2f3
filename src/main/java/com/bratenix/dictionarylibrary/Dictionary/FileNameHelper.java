/*
 * Maps a word and a language code to a ".mer" data file name made of a letter and a digit from 0
 * to 7, falling back to "unknow.mer" when no letter can be found. It also builds folder and file
 * paths under "Database/". getFileName picks the file from the word's first two characters, first
 * turning characters not in engChars into listed letters through the per-script convert methods.
 * getNextFileName steps through the same letter-digit sequence in engChars order, and
 * getRandomFileName picks a random name from it.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.StringCharacterList;

import java.util.ArrayList;
import java.util.Random;

final class FileNameHelper {
	
	/**
	 * File letters and digit buckets follow the order of this string, which is not alphabetical
	 * after 'p' and ends with 'q'; only these lowercase letters match contains and indexOf, so an
	 * uppercase letter is not found.
	 */
	public static final ArrayList<Character> engChars = new StringCharacterList("abcdefghijklmnoprstuvyzwxq");

	/**
	 * Shared generator, reseeded on each getRandomFileName call.
	 */
	private static Random mRnd = new Random();
	
	/**
	 * Needs non-null word and lngCode. Example: "hello" with "en" keeps 'h', finds 'e' at index 4,
	 * and 4/3 = 1 gives "h1.mer".
	 */
	public static String getFileName(String word, String lngCode){
		
		// An empty word has no letter to file under.
		if (word.length() == 0) return "unknow.mer";
		// A one-character word goes to digit 0 of its letter, so "x" gives "x0.mer"; a single
		// unlisted character is not converted and gives "unknow.mer".
		if (word.length() == 1)
			if (engChars.contains(word.charAt(0)))
				return word.charAt(0) + "0.mer";					
			else return "unknow.mer";
		
		char firstChar = word.charAt(0);
		char secondChar = word.charAt(1);
				
		// For these languages each of the two characters is converted only when it is not already
		// listed, so listed letters in mixed words stay as they are; other language codes skip
		// conversion.
		if (lngCode.equals("ar")){
			if (!engChars.contains(firstChar)) firstChar = convertArabicChar(firstChar);
			if (!engChars.contains(secondChar)) secondChar = convertArabicChar(secondChar);
		} else if (lngCode.equals("el")){
			if (!engChars.contains(firstChar)) firstChar = convertGreekChar(firstChar);
			if (!engChars.contains(secondChar)) secondChar = convertGreekChar(secondChar);
		} else if (lngCode.equals("ja") || lngCode.equals("zh")){
			// This branch and the "ko" branch compute the name from the first character alone and
			// return early; a listed first character falls through to the common rule. Example:
			// code 13150 gives (13150-12000)/1100 = 1, letter 'b', and (13150 % 500)/70 = 150/70 =
			// 2, so "b2.mer".
			if (!engChars.contains(firstChar)){
				if (firstChar >= 12000 && firstChar <= 40000){
					// For 12000..40000 the letter index stays within 0..25 (40000 gives 28000/1100
					// = 25), and (x % 500)/70 stays within 0..7.
					return ((char)(engChars.get((firstChar - 12000) / 1100)))
							+ ""
							+ (((firstChar % 500) / 70))
							+ ".mer";
				} else return "unknow.mer";
			} 
		} else if (lngCode.equals("ko")){
			if (!engChars.contains(firstChar)){
				// Here the index is (x-44000)/500, at most 24 for 56000; 44750 gives index 1, 'b',
				// and 250/70 = 3, so "b3.mer".
				if (firstChar >= 44000 && firstChar <= 56000){
					return ((char)(engChars.get((firstChar - 44000) / 500)))
							+ ""
							+ (((firstChar % 500) / 70))
							+ ".mer";
				} else return "unknow.mer";
			}
		} else if (lngCode.equals("iw")){
			if (!engChars.contains(firstChar)) firstChar = convertHebrewChar(firstChar);
			if (!engChars.contains(secondChar)) secondChar = convertHebrewChar(secondChar);
		} else if (lngCode.equals("hi")){
			if (!engChars.contains(firstChar)) firstChar = convertHindiChar(firstChar);
			if (!engChars.contains(secondChar)) secondChar = convertHindiChar(secondChar);
		} else if (lngCode.equals("ru") || lngCode.equals("uk") || lngCode.equals("bg") || lngCode.equals("mk")){
			if (!engChars.contains(firstChar)) firstChar = convertCyrillicChar(firstChar);
			if (!engChars.contains(secondChar)) secondChar = convertCyrillicChar(secondChar);
		}
		// After conversion, a first character that is still not listed leaves no file letter.
		if (!engChars.contains(firstChar)) return "unknow.mer";
		// A second character that is not listed (index -1) files the word under digit 0.
		int secondIndex = engChars.indexOf(secondChar);
		if (secondIndex < 0){
			return firstChar + "0.mer";
		} else{
			// Each digit covers three engChars indices: 0-2 give 0 and 3-5 give 1, while index 21
			// and above ('y' onward) is capped at 7, because 24/3 = 8.
			int subFilenum = secondIndex / 3;
			return "" + firstChar + ((subFilenum > 7) ? 7 : subFilenum) + ".mer";
		}

		
	}
	
	/**
	 * Gives the same letter-digit form: nextInt(2590)/100 is 0..25 and nextInt(790)/100 is 0..7,
	 * so draws of 1234 and 345 give 'm' and 3, "m3.mer".
	 */
	public static String getRandomFileName(){
		// Reseeding from System.nanoTime on every call makes each draw depend on the call time.
		mRnd.setSeed(System.nanoTime());
		   
		return String.valueOf(engChars.get(mRnd.nextInt(2590) / 100)) + 
				mRnd.nextInt(790) / 100 +
				".mer";
	}
	
	/**
	 * Expects a letter-digit name as getFileName returns it; names shorter than two characters
	 * come back unchanged, and a non-digit second character, as in "unknow.mer", makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static String getNextFileName(String prevFileName){
		if (prevFileName.length() < 2) return prevFileName;
		int filenum = Integer.parseInt(prevFileName.substring(1, 2)) + 1;
		StringBuilder result = new StringBuilder();
		
		// Belirtilen dosyadaki son kelime sonuna gelmiş ise bir sonrakini al. 
		if (filenum > 7){
			// A first letter not in engChars gives -1 + 1 = 0, so it restarts at 'a'.
			int nextCharIndex = engChars.indexOf(prevFileName.charAt(0)) + 1;
			if (nextCharIndex > engChars.size() - 1) nextCharIndex = 0; // Eğer a den sona gelmiş ise 'A' dosyasına geç
			result.append(engChars.get(nextCharIndex));
			result.append(0);
		} else {
			result.append(prevFileName.charAt(0));
			result.append(filenum);
		}
		result.append(".mer");
		return result.toString();
	}

	public static String getSampleFileName(int sampleNumber){
		// Integer division groups samples by thousands before the concatenation: 2345 gives
		// "2000.mer" and 999 gives "0000.mer".
		return sampleNumber / 1000 + "000.mer";
	}
	
	public static String getSampleFilePath(String languageCode, int sampleNumber){
		return "Database/Samples/" + languageCode + "/" + getSampleFileName(sampleNumber);
	}
	
	/**
	 * The two language codes are joined with no separator, so "en" and "tr" give
	 * "Database/entr/Headers/".
	 */
	public static String getHeadersFolder(String fromLang, String toLang){
		return "Database/" + fromLang + toLang + "/Headers/";
	}	
	
	/**
	 * fileName is used as given, so it must already end in ".mer", as getFileName results do.
	 */
	public static String getHeaderFilePath(String fromLang, String toLang, String fileName){
		return "Database/" + fromLang + toLang + "/Headers/" + fileName;
	}

	public static String getContentsFolder(String fromLang, String toLang){
		return "Database/" + fromLang + toLang + "/Contents/";
	}	
	
	/**
	 * Unlike getHeaderFilePath, this appends ".mer" to contentName itself.
	 */
	public static String getContentFilePath(String fromLang, String toLang, String contentName){
		return "Database/" + fromLang + toLang + "/Contents/" + contentName + ".mer";
	}
	
	
	/**
	 * Every convert method returns a letter in engChars for the codes in its switch and 'q' for
	 * any other code, so after conversion these languages always reach the common rule with a
	 * listed first letter.
	 */
	public static char convertArabicChar(char chr){
		switch (chr){
			case 1575: return 'g';
			case 1576: return 'k';
			case 1578: return 'b';
			case 1579: return 'p';
			case 1580: return 'l';
			case 1581: return 'e';
			case 1582: return 'h';
			case 1583: return 'i';
			case 1584: return 'f';
			case 1585: return 'c';
			case 1586: return 'z';
			case 1587: return 'o';
			case 1588: return 'n';
			case 1589: return 'w';
			case 1590: return 'm';
			case 1591: return 'a';
			case 1592: return 'x';
			case 1593: return 'u';
			case 1601: return 'v';
			case 1602: return 'r';
			case 1603: return 'j';
			case 1604: return 'y';
			case 1605: return 'd';
			case 1606: return 't';
			case 1608: return 's';
			case 1610: return 'q';
			default: return 'q';
		}
	}
	
	
	/**
	 * Several codes share a letter here (two give 's', two give 'u'), so their words share files.
	 */
	public static char convertCyrillicChar(char chr){
		switch (chr){
			case 1072: return 'a';
			case 1073: return 'b';
			case 1074: return 'v';
			case 1075: return 'g';
			case 1076: return 'd';
			case 1077: return 'e';
			case 1078: return 'j';
			case 1079: return 'z';
			case 1080: return 'i';
			case 1081: return 'y';
			case 1082: return 'k';
			case 1083: return 'l';
			case 1084: return 'm';
			case 1085: return 'n';
			case 1086: return 'o';
			case 1087: return 'p';
			case 1088: return 'r';
			case 1089: return 's';
			case 1090: return 't';
			case 1091: return 'u';
			case 1092: return 'f';
			case 1093: return 'h';
			case 1094: return 't'; //ts
			case 1095: return 'c';
			case 1096: return 's'; //sh
			case 1097: return 's'; //shch
			case 1098: return 'w'; //"
			case 1099: return 'l'; //y
			case 1100: return 'x'; //'
			case 1101: return 'e';
			case 1102: return 'u'; //yu
			case 1103: return 'u'; //ya
			case 1105: return 'o';
			default: return 'q';
		}
	}
	
	public static char convertGreekChar(char chr){
		switch (chr){
			case 940: return 'a';
			case 941: return 'b';
			case 942: return 'c';
			case 943: return 'd';
			case 945: return 'e';
			case 946: return 'f';
			case 947: return 'g';
			case 948: return 'h';
			case 949: return 'i';
			case 950: return 'j';
			case 951: return 'k';
			case 952: return 'l';
			case 953: return 'm';
			case 954: return 'n';
			case 955: return 'o';
			case 956: return 'p';
			case 957: return 'q';
			case 958: return 'r';
			case 959: return 's';
			case 960: return 't';
			case 961: return 'u';
			case 963: return 'v';
			case 964: return 'y';
			case 965: return 'z';
			case 966: return 'w';
			case 967: return 'x';
			case 968: return 'y';
			case 969: return 'w';
			case 971: return 'u';
			case 972: return 'o';
			case 973: return 'u';
			case 974: return 'w';
			default: return 'q';
		}		
	}
	
	public static char convertHebrewChar(char chr){
		switch (chr){
			case 1488: return 'a';
			case 1489: return 'j';
			case 1490: return 'n';
			case 1491: return 'v';
			case 1492: return 'i';
			case 1493: return 's';
			case 1494: return 'h';
			case 1495: return 'b';
			case 1496: return 'u';
			case 1497: return 'r';
			case 1498: return 'z';
			case 1499: return 'm';
			case 1500: return 'd';
			case 1501: return 'x';
			case 1502: return 'g';
			case 1503: return 'w';
			case 1504: return 'e';
			case 1505: return 'o';
			case 1506: return 'f';
			case 1508: return 't';
			case 1510: return 'y';
			case 1511: return 'c';
			case 1512: return 'l';
			case 1513: return 'k';
			case 1514: return 'p';
			default: return 'q';
		}			
	}
	
	
	/**
	 * Adjacent codes often fall through to one letter, so 2309 and 2310 both give 'a'.
	 */
	public static char convertHindiChar(char chr){
		switch (chr){
			case 2309:
			case 2310: return 'a';
			case 2311:
			case 2312: return 'c';
			case 2313:
			case 2314: return 'e';
			case 2319: return 'g';
			case 2320: return 'i';
			case 2323: return 'i';
			case 2324:
			case 2325: return 'k';
			case 2326: return 'm';
			case 2327: return 'o';
			case 2328: return 'r';
			case 2330: return 'v';
			case 2331: return 'z';
			case 2332: return 'x';
			case 2333: return 'y';
			case 2335: return 'u';
			case 2336: return 's';
			case 2337:
			case 2338: return 'p';
			case 2340:
			case 2341: return 'n';
			case 2342:
			case 2343: return 'l';
			case 2344: return 'j';
			case 2346: return 'w';
			case 2347: return 'j';
			case 2348: 
			case 2349: return 'h';
			case 2350: return 's';
			case 2351: 
			case 2352: return 'f';
			case 2354: return 'd';
			case 2357: return 'd';
			case 2358: return 'b';
			case 2360: return 'g';
			case 2361: return 'b';
			case 2393: return 'm';
			default: return 'q';
		}			
	}
	
	                

}
