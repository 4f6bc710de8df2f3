/*
 * Adapter for an autocomplete list of WordHeader rows that filters a snapshot of headers by
 * search-term prefix. WHFilter turns the typed text into a search term through SearchTermHelper.
 * It narrows the previous result when the new term extends the last one and otherwise filters the
 * full snapshot, and publishResults then refills the adapter. Each row shows the header's language
 * flag and word.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;
import java.util.List;

public class WHArrayAdapter extends ArrayAdapter<WordHeader>{
	private Filter filter;
	private ArrayList<WordHeader> items;
	private ArrayList<WordHeader> lastFilteredItems;
	/**
	 * Shallow copy taken at construction; clear and addAll change the adapter's list, not this
	 * one, so every wider search starts again from the full set.
	 */
	private ArrayList<WordHeader> itemsAll;
	private final Context mContext;
	private String lastSearchTerm;
	private String _lastText;
	
	public WHArrayAdapter(Context context, int textViewResourceId, ArrayList<WordHeader> objects) {
		super(context, textViewResourceId, objects);
		filter = new WHFilter();
		mContext = context;
		// The same list the adapter displays, which ArrayAdapter's clear and addAll rewrite.
		items = objects;
		itemsAll = (ArrayList<WordHeader>) items.clone();
	}
	
	@Override
	public Filter getFilter() {
		return filter;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new row on every call and binds it to the header at position in items.
		AutoCompListItem view = new AutoCompListItem(mContext);
		
		view.setWordHeader(items.get(position));
		
		return view;
	}
	
	class AutoCompListItem extends LinearLayout{
		private WordHeader mWHeader;
		private final ImageView mImageFlag;
		private final TextView mTxtName;
		
		public WordHeader getWordHeader() {
			return mWHeader;
		}
		public void setWordHeader(WordHeader item) {
			this.mWHeader = item;
			if (item != null){
				mImageFlag.setImageResource(item.getFromLanguage().getImageResource());
				mTxtName.setText(item.getWord());
			}
		}
		
		public AutoCompListItem(Context context) {
			super(context);
			
			this.setOrientation(HORIZONTAL);
			
			int defaultSpace = PixelHelper.getPixels(context, 1);
			// The flag is square, sized from the font size plus 5 through PixelHelper; margins are
			// multiples of the pixel value for 1.
			int imageSize = PixelHelper.getPixels(context, Settings.getFontSize() + 5);
			
			LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.width = imageSize;
			imageParams.height = imageSize;
			imageParams.setMargins(5 * defaultSpace, 3 * defaultSpace, 10 * defaultSpace, 0);
			
			mImageFlag = new ImageView(context);
			mImageFlag.setLayoutParams(imageParams);

			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTxtName = new TextView(context);
			mTxtName.setTextSize(Settings.getFontSize() + 1);
			mTxtName.setTextColor(Settings.getFontColor());
			mTxtName.setLayoutParams(params);
			
			this.addView(mImageFlag);
			this.addView(mTxtName);
		}
	}


		
	private class WHFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence keyword) {
			if (keyword == null) return null;
			lastFilteredItems = GetFilteredSimilars(keyword.toString());
			FilterResults results = new FilterResults();
			results.values = lastFilteredItems;
			results.count = lastFilteredItems.size();
			return results;
		}
		
		public ArrayList<WordHeader> GetFilteredSimilars(String text){
			// Short texts show the whole snapshot without changing the stored term or text.
			if (text == null || text.isEmpty() || text.length() < 2){
				return itemsAll;
			}
			else{
					
				String newSearchTerm = SearchTermHelper.SearchTerm(text);	
						
				// The _lastText check comes first, so startsWith never receives the null
				// lastSearchTerm of the first call. After "ab", typing "abc" narrows the "ab"
				// result, while deleting back to "ab" fails startsWith("abc") and filters the
				// snapshot again.
				if (_lastText == null || _lastText.isEmpty() || !newSearchTerm.startsWith(lastSearchTerm)){
					if (newSearchTerm.equals(lastSearchTerm)){
						lastFilteredItems = items;
					} else lastFilteredItems = getFilteredList(itemsAll, newSearchTerm);
				}
				else{
					if (lastFilteredItems != null) lastFilteredItems = getFilteredList(lastFilteredItems, newSearchTerm);
				}

				
				// Stored after filtering, so the next call compares against this term.
				lastSearchTerm = newSearchTerm;
				_lastText = text;		
				return lastFilteredItems;
			}
		}

			
		private ArrayList<WordHeader> getFilteredList(List<WordHeader> sourceList, String newSearchTerm){
			
			ArrayList<WordHeader> filteredItems = new ArrayList<WordHeader>();
			
			for (int i = 0; i < sourceList.size(); i++) {
				// Keeps headers whose search term starts with the new term, in source order.
				if (sourceList.get(i).getSearchTerm().startsWith(newSearchTerm)){
					filteredItems.add(sourceList.get(i));
				}
			}
			
			return filteredItems;
		}
		
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {	
			// Runs on the UI thread; the list is emptied first so old rows never remain, and an
			// empty or null result invalidates the data set instead.
			clear();
			if(results!= null && results.count > 0 ){
				// The values of this pass; a later pass may already have set lastFilteredItems.
				addAll((ArrayList<WordHeader>) results.values);
				notifyDataSetChanged();
            }
            else{
                notifyDataSetInvalidated();
            }			
		}
	}


	
}
