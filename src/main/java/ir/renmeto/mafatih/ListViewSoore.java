/*
 * Lists the DS entries as rows that pair a number from DoasNo with a title from DoasTitle, narrows
 * them as the user types in searchText1, and opens SoorehCont for the tapped row. onCreate loads
 * the two parallel arrays and sets a MyAdapter over all of them. Every text change rebuilds
 * filtered copies of both arrays from the full ones and puts a new MyAdapter on the list view.
 * onListItemClick finds the row by comparing its title with each DS string and passes a two-digit
 * number under the Doas key.
 */
package ir.renmeto.mafatih;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ListViewSoore extends ListActivity {

	/**
	 * Full number column from DoasNo, index-aligned with items2; it needs at least items2.length
	 * entries because the filter reads items1[i] for every title index.
	 */
	private String[] items1;  
	private String[] items2;
	/**
	 * Result arrays of the latest filter pass; each keystroke replaces them, and they are read
	 * only by the adapter built in that same pass.
	 */
	private String[] filteredNumbers;
	private String[] filteredTitles;
	private EditText et;
	/**
	 * Adapter over the complete arrays; the filter builds new local adapters and never reassigns
	 * this field, so it keeps describing the unfiltered list.
	 */
	ArrayAdapter<String> adapter = null;
	/**
	 * Length of the current query, kept as a field so that the anonymous watcher can write it.
	 */
	int textlength = 0;
	/**
	 * Shared scratch lists for the filter, cleared at the start of each pass; array_sort1 takes
	 * numbers and array_sort2 takes titles, always appended together so their indexes stay
	 * aligned.
	 */
	private ArrayList<String> array_sort1 = new ArrayList<String>();
	private ArrayList<String> array_sort2 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        
        // Both arrays come from resources, and their order defines which number shows beside which
        // title.
        items1 = ListViewSoore.this.getResources().getStringArray(R.array.DoasNo);
        items2 = ListViewSoore.this.getResources().getStringArray(R.array.DoasTitle);
        
        // Titles are passed first, so the ArrayAdapter holds and returns titles.
        // onListItemClick relies on this when it compares the item against the DS strings.
        adapter = new MyAdapter (this, android.R.layout.simple_list_item_1, R.id.textView2, items2, items1);
        setListAdapter(adapter);
        
        // findViewById returns null if list_view has no searchText1, and the hint and listener
        // calls below would then fail.
        et = (EditText)findViewById(R.id.searchText1);
		
        // Only the hint is converted here; the typed query itself is matched as entered.
        boolean farsi=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("farsi", false) ;
        if(farsi)
    			et.setHint(Tools.fa(getResources().getString(R.string.search)));
        
		// beforeTextChanged and afterTextChanged are empty; all filtering happens in
		// onTextChanged, which reads the EditText's current text rather than the s argument.
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Each pass starts from the full arrays, so deleting characters widens the results
				// again instead of filtering the previous subset.
				textlength = et.getText().length();
				array_sort1.clear();
				array_sort2.clear();
				
				for (int i = 0; i < items2.length; i++)
				{
					// A title shorter than the query cannot contain it, so the length test only
					// spares the contains call. Example: with the query "ab", a title of length 1
					// fails here, "cab" passes both tests and "bca" fails contains. An empty query
					// has length 0 and is contained in every title, so the whole list returns.
					if (textlength <= items2[i].length())
					{
						// contains is case-sensitive and matches anywhere in the title, and it
						// compares against the stored title before any Tools.fa call.
						if(items2[i].contains(et.getText().toString()))
						{
							array_sort2.add(items2[i]);
							array_sort1.add(items1[i]);
						} 
					}         
				}
				    
				// toArray with a presized array yields arrays of exact length; zero matches give
				// empty arrays and an empty list.
				filteredTitles = array_sort2.toArray(new String[array_sort2.size()]);
				filteredNumbers = array_sort1.toArray(new String[array_sort1.size()]);
				
		        // my adapter
		        ListView listView = getListView();
		        
				// This local adapter hides the field of the same name; once it is set,
				// getItemAtPosition in onListItemClick returns filtered titles, which is why
				// clicks still resolve by title.
				ArrayAdapter<String> adapter = new MyAdapter (ListViewSoore.this, 
						android.R.layout.simple_list_item_1, 
						R.id.textView2, filteredTitles, filteredNumbers);
				
				listView.setAdapter(adapter);
				
			}
        });
       
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        
        // The intent is launched even when no DS string matches the tapped title, and it then
        // carries no Doas extra.
        Intent intent = new Intent(this, SoorehCont.class);
        
		// The toast text is the same title that the checks below compare.
		boolean farsi=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("farsi", false) ;
		if(farsi)
			Toast.makeText(this, Tools.fa(l.getItemAtPosition(position).toString()), Toast.LENGTH_LONG).show();
		else            
			Toast.makeText(this, l.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
		
		
        // Each check is independent rather than else-if, so every DS string is fetched and
        // compared on each click; if two DS strings were equal, the later putExtra would win.
        if (getResources().getString(R.string.DS1).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "01");
        }
        
        // The extra value is the DS suffix as a two-digit string; for example, DS2 gives "02".
        if (getResources().getString(R.string.DS2).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "02");
        }
        if (getResources().getString(R.string.DS3).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "03");
        }
        if (getResources().getString(R.string.DS4).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "04");
        }
        if (getResources().getString(R.string.DS5).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "05");
        }
        if (getResources().getString(R.string.DS6).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "06");
        }
        if (getResources().getString(R.string.DS7).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "07");
        }
        if (getResources().getString(R.string.DS8).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "08");
        }
        if (getResources().getString(R.string.DS9).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "09");
        }
        // From DS10 on, the value needs no zero padding: DS9 gives "09" and DS10 gives "10".
        if (getResources().getString(R.string.DS10).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "10");
        }
        if (getResources().getString(R.string.DS11).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "11");
        }
        if (getResources().getString(R.string.DS12).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "12");
        }
        if (getResources().getString(R.string.DS13).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "13");
        }
        if (getResources().getString(R.string.DS14).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "14");
        }
        if (getResources().getString(R.string.DS15).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "15");
        }
        if (getResources().getString(R.string.DS16).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "16");
        }
        if (getResources().getString(R.string.DS17).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "17");
        }
        if (getResources().getString(R.string.DS18).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "18");
        }
        if (getResources().getString(R.string.DS19).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "19");
        }
        if (getResources().getString(R.string.DS20).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "20");
        }
        if (getResources().getString(R.string.DS21).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "21");
        }
        if (getResources().getString(R.string.DS22).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "22");
        }
        if (getResources().getString(R.string.DS23).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "23");
        }
        if (getResources().getString(R.string.DS24).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "24");
        }
        if (getResources().getString(R.string.DS25).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "25");
        }
        if (getResources().getString(R.string.DS26).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "26");
        }
        if (getResources().getString(R.string.DS27).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "27");
        }
        if (getResources().getString(R.string.DS28).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "28");
        }
        if (getResources().getString(R.string.DS29).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "29");
        }
        if (getResources().getString(R.string.DS30).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "30");
        }
        if (getResources().getString(R.string.DS31).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "31");
        }
        if (getResources().getString(R.string.DS32).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "32");
        }
        if (getResources().getString(R.string.DS33).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "33");
        }
        if (getResources().getString(R.string.DS34).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "34");
        }
        if (getResources().getString(R.string.DS35).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "35");
        }
        if (getResources().getString(R.string.DS36).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "36");
        }
        if (getResources().getString(R.string.DS37).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "37");
        }
        if (getResources().getString(R.string.DS38).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "38");
        }
        if (getResources().getString(R.string.DS39).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "39");
        }
        if (getResources().getString(R.string.DS40).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "40");
        }
        if (getResources().getString(R.string.DS41).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "41");
        }
        if (getResources().getString(R.string.DS42).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "42");
        }
        if (getResources().getString(R.string.DS43).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "43");
        }
        if (getResources().getString(R.string.DS44).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "44");
        }
        if (getResources().getString(R.string.DS45).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "45");
        }
        if (getResources().getString(R.string.DS46).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "46");
        }
        if (getResources().getString(R.string.DS47).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "47");
        }
        if (getResources().getString(R.string.DS48).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "48");
        }
        if (getResources().getString(R.string.DS49).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "49");
        }
        if (getResources().getString(R.string.DS50).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "50");
        }
        if (getResources().getString(R.string.DS51).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "51");
        }
        if (getResources().getString(R.string.DS52).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "52");
        }
        if (getResources().getString(R.string.DS53).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "53");
        }
        // DS54 is the highest string checked, and a title matching none of DS1 to DS54 leaves the
        // extra unset.
        if (getResources().getString(R.string.DS54).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doas", "54");
        }

        ListViewSoore.this.startActivityForResult(intent, 1);
    }  
    
  
/**
 * Two-text row adapter. titles fills textView2 and is what the ArrayAdapter counts and returns.
 * numbers fills textView1 and must be at least as long as titles.
 */
private class MyAdapter extends ArrayAdapter<String>{

		private String[] titles;
		private String[] numbers;

		/**
		 * Stores the given arrays themselves, not copies, and hands titles to ArrayAdapter, which
		 * sizes the list by it.
		 */
		public MyAdapter(Context context, 
				int resource, 
				int textViewResourceId,
				String[] titles, 
				String[] numbers) {
			super(context, resource, textViewResourceId, titles);
			this.titles = titles;
			this.numbers = numbers;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			// getView ignores convertView, inflates a fresh list_item row on each call and never
			// calls super, so the resource ids given to the constructor play no part in drawing
			// rows.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.list_item, parent, false);

			TextView tvno = (TextView) row.findViewById(R.id.textView1);
			TextView tvtitr = (TextView) row.findViewById(R.id.textView2);

			// The preference is read per row, so a change shows on rows drawn after it; numbers
			// and titles share the same position index.
			boolean farsi=PreferenceManager.getDefaultSharedPreferences(ListViewSoore.this.getBaseContext()).getBoolean("farsi", false) ;
			if(farsi)
			{
				tvno.setText(Tools.fa(numbers[position]));
				tvtitr.setText(Tools.fa(titles[position]));
			}
			else
			{
				tvno.setText(numbers[position]);
				tvtitr.setText(titles[position]);
			}

			// Both typefaces are created from assets on every call; font1 goes to the number and
			// font2 to the title.
			Typeface font1 = Typeface.createFromAsset(ListViewSoore.this.getAssets() , "fonts/font1.ttf");
			Typeface font2 = Typeface.createFromAsset(ListViewSoore.this.getAssets() , "fonts/font2.ttf");

			tvno.setTypeface(font1);
			tvtitr.setTypeface(font2);

			return row;
		}
	}

}
