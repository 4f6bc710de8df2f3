/*
 * Tracks the two-character search term and the language of the last lookup, so callers can tell
 * when typed text needs a new DatabaseHelper query. canGetNewSimilars compares the term made from
 * the text's first two characters with the stored one. The getNewSimilars methods run the query
 * and store the new term, so the check should come before them.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchFilter {
	
	private Language _lastLanguage;
	private ArrayList<WordHeader> _similars;
	private ArrayList<WordHeader> _lastFilteredSimilars;
	private String _lastText;
	private String _lastSearchTerm;

	public Language getLastLanguage() {
		return _lastLanguage;
	}
	public String getLastSearchTerm() {
		return _lastSearchTerm;
	}
	public String getLastText() {
		return _lastText;
	}
	

	/**
	 * Texts under two characters never trigger a query; otherwise only a change in the term made
	 * from the first two characters does.
	 */
	public boolean canGetNewSimilars(String text){
		if (text == null || text.isEmpty() || text.length() < 2) return false;  
		String newSearchTerm = SearchTermHelper.SearchTerm(text.substring(0, 2));
		return !newSearchTerm.equals(_lastSearchTerm);
	}
	
	public boolean canGetNewSimilars(String text, Language language){
		if (text == null || text.isEmpty() || text.length() < 2) return false;  
		String newSearchTerm = SearchTermHelper.SearchTerm(text.substring(0, 2));
		// The languages are compared by reference, so any other Language object also forces a new
		// query.
		return !newSearchTerm.equals(_lastSearchTerm) || (_lastLanguage != language);
	}
	
	
	/**
	 * newText needs at least two characters, which canGetNewSimilars checks, or substring throws.
	 */
	public ArrayList<WordHeader> getNewSimilars(Context context, String newText, Language fromLanguage, Language toLanguage) {
		
		_lastSearchTerm = SearchTermHelper.SearchTerm(newText.substring(0, 2));	
		_lastLanguage = fromLanguage;
		return DatabaseHelper.getSimilars(context, _lastSearchTerm, fromLanguage, toLanguage);
	}
	
	
	/**
	 * Stores only the term and not the language, so canGetNewSimilars(text, language) keeps
	 * comparing against the language set by getNewSimilars.
	 */
	public ArrayList<WordHeader> getAllNewSimilars(Context context, String newText, Language fromLanguage, Language toLanguage) {
		
		_lastSearchTerm = SearchTermHelper.SearchTerm(newText.substring(0, 2));	
		
		ArrayList<WordHeader> similars = DatabaseHelper.getSimilars(context, _lastSearchTerm, fromLanguage, toLanguage);

		// ters dildeki benzer kelimeleri getir
		ArrayList<WordHeader> revSimilars = DatabaseHelper.getSimilars(context, _lastSearchTerm, toLanguage, fromLanguage);

		if (similars != null) {
			// The reverse-direction results are appended to the first list in place.
			if (revSimilars != null) similars.addAll(revSimilars);
		} else similars = revSimilars;
		// Null when neither direction has similar words; the callers keep their adapter then.
		if (similars == null) return null;
		
		// Sorts the merged list by search term with String.compareTo, so headers from both
		// directions interleave.
		Collections.sort(similars, new Comparator<WordHeader>() {
			@Override
			public int compare(WordHeader h1, WordHeader h2) {
				return h1.getSearchTerm().compareTo(h2.getSearchTerm());
			}
		});
		
		return similars;
	}	
	
}
