/*
 * Holds one shared table from English word-type names to the texts LocalizingHelper returns for
 * them, built once by makeConstant. getNativeWordType looks a type up in that table. It returns
 * the type unchanged when the table has not been built yet or has no entry for it, so calls made
 * before makeConstant simply show the English names.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.eflatoolkit.helpers.LocalizingHelper;

import java.util.HashMap;
import java.util.Map;

public class NativeWordTyper {
	
	/**
	 * Set only once; later makeConstant calls keep the table built from the first context they
	 * were given.
	 */
	private static NativeWordTyper mConstant;
	private Map<String, String> nativeTypes;
	
	
	private NativeWordTyper(Context context){
		nativeTypes = new HashMap<String, String>();

		nativeTypes.put("abbreviation", LocalizingHelper.getNativeString(context, "abbreviation"));
		nativeTypes.put("adjective", LocalizingHelper.getNativeString(context, "adjective"));
		nativeTypes.put("adverb", LocalizingHelper.getNativeString(context, "adverb"));
		nativeTypes.put("article", LocalizingHelper.getNativeString(context, "article"));
		// The key contains a space, while the resource name passed to LocalizingHelper is camel
		// case.
		nativeTypes.put("auxiliary verb", LocalizingHelper.getNativeString(context, "auxiliaryVerb"));
		nativeTypes.put("conjunction", LocalizingHelper.getNativeString(context, "conjunction"));
		nativeTypes.put("interjection", LocalizingHelper.getNativeString(context, "interjection"));
		nativeTypes.put("noun", LocalizingHelper.getNativeString(context, "noun"));
		nativeTypes.put("particle", LocalizingHelper.getNativeString(context, "particle"));
		nativeTypes.put("phrase", LocalizingHelper.getNativeString(context, "phrase"));
		nativeTypes.put("prefix", LocalizingHelper.getNativeString(context, "prefix"));
		nativeTypes.put("preposition", LocalizingHelper.getNativeString(context, "preposition"));
		nativeTypes.put("pronoun", LocalizingHelper.getNativeString(context, "pronoun"));
		nativeTypes.put("suffix", LocalizingHelper.getNativeString(context, "suffix"));
		nativeTypes.put("unknown", LocalizingHelper.getNativeString(context, "unknown"));
		nativeTypes.put("verb", LocalizingHelper.getNativeString(context, "verb"));
	}
	
	private String getValue(String key){
		// A type with no entry, such as "numeral", passes through as it is.
		return nativeTypes.containsKey(key) ? nativeTypes.get(key) : key;
	}
	
	public static void makeConstant(Context context){
		if (mConstant == null) mConstant = new NativeWordTyper(context);
	}
	
	public static String getNativeWordType(String wordType){
		if (mConstant == null) return wordType;
		else return mConstant.getValue(wordType);
	}
	
}
