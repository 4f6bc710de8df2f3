/*
 * Holds one word's header, meanings, int samples and synonyms as set by its callers.
 * setNativeWordTypes fills each meaning's display type from NativeWordTyper, which leaves the
 * types unchanged until makeConstant has run.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class WordContent {

	private WordHeader mHeader;
	private Meaning[] mMeanings;
	private int[] mSamples;
	private String[] mSynonymouses;
	
	
	public WordHeader getHeader() {
		return mHeader;
	}

	public void setHeader(WordHeader header) {
		this.mHeader = header;
	}

	public Meaning[] getMeanings() {
		return mMeanings;
	}

	public void setMeanings(Meaning[] meanings) {
		this.mMeanings = meanings;
	}

	public int[] getSamples() {
		return mSamples;
	}
	
	public void setSamples(int[] samples) {
		this.mSamples = samples;
	}

	public String[] getSynonymouses() {
		return mSynonymouses;
	}
	
	public void setSynonymouses(String[] synonymouses) {
		this.mSynonymouses = synonymouses;
	}
	
	public void setNativeWordTypes(){
		// A null meanings array is skipped, and no types are set.
		if (mMeanings != null){
			for (Meaning meaning : mMeanings) {
				meaning.setNativeWordType(NativeWordTyper.getNativeWordType(meaning.getWordType()));
			}
		}
	}
	
	
}
