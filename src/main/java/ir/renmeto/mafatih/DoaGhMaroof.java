/*
 * Lists the SH entries as rows that pair a number from DoasGHNo with a title from DoasGHTitle,
 * lets the user narrow them by typing, and opens SharhCont for the tapped row. onCreate loads both
 * arrays and installs a MyAdapter over the full list. Each keystroke rebuilds filtered arrays and
 * swaps a fresh MyAdapter onto the list view. onListItemClick identifies the row by its title
 * text, not its position, so it behaves the same on the full or filtered list, and the farsi
 * preference decides at each use whether shown text goes through Tools.fa.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class DoaGhMaroof extends ListActivity {

	/**
	 * Row numbers, index-aligned with items2; this array must hold at least as many entries as
	 * items2, or filtering fails when it reads items1[i].
	 */
	private String[] items1;  
	private String[] items2;
	/**
	 * Current filter results, rebuilt on every text change and handed to the new adapter.
	 */
	private String[] filteredNumbers;
	private String[] filteredTitles;
	private EditText et;
	/**
	 * The full-list adapter; the filter installs its own adapters and leaves this field unchanged.
	 */
	ArrayAdapter<String> adapter = null;
	int textlength = 0;
	/**
	 * Scratch lists reused by each filter pass; they are cleared first so results never carry over
	 * from the previous query.
	 */
	private ArrayList<String> array_sort1 = new ArrayList<String>();
	private ArrayList<String> array_sort2 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        
        items1 = DoaGhMaroof.this.getResources().getStringArray(R.array.DoasGHNo);
        items2 = DoaGhMaroof.this.getResources().getStringArray(R.array.DoasGHTitle);
        
        adapter = new MyAdapter (this, android.R.layout.simple_list_item_1, R.id.textView2, items2, items1);
        setListAdapter(adapter);
        
        et = (EditText)findViewById(R.id.searchText1);
		
		boolean farsi=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("farsi", false) ;
		if(farsi)
			et.setHint(Tools.fa(getResources().getString(R.string.search)));
		
		// Only onTextChanged does work; each edit, including a deletion, refilters from the full
		// arrays rather than from the previous result.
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
				
				// Example: the query "ab" skips a one-character title by length, keeps any longer
				// title containing "ab", and copies the number at the same index. An empty query
				// matches every title, which restores the full list. Matching is case-sensitive.
				textlength = et.getText().length();
				array_sort1.clear();
				array_sort2.clear();
				
				for (int i = 0; i < items2.length; i++)
				{
					if (textlength <= items2[i].length())
					{
						if(items2[i].contains(et.getText().toString()))
						{
							array_sort2.add(items2[i]);
							array_sort1.add(items1[i]);
						} 
					}         
				}
				    
				filteredTitles = array_sort2.toArray(new String[array_sort2.size()]);
				filteredNumbers = array_sort1.toArray(new String[array_sort1.size()]);
				
		        // my adapter
		        ListView listView = getListView();
		        
				// This local adapter shadows the field; getItemAtPosition in onListItemClick then
				// reads from the filtered titles.
				ArrayAdapter<String> adapter = new MyAdapter (DoaGhMaroof.this, 
						android.R.layout.simple_list_item_1, 
						R.id.textView2, filteredTitles, filteredNumbers);
				
				listView.setAdapter(adapter);
				
			}
        });
       
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        
        // The intent is started even when no SH string matches, and in that case it carries no Doa
        // extra.
        Intent intent = new Intent(this, SharhCont.class);
        
		boolean farsi=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("farsi", false) ;
		if(farsi)
			Toast.makeText(this, Tools.fa(l.getItemAtPosition(position).toString()), Toast.LENGTH_LONG).show();
		else            
			Toast.makeText(this, l.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
		
		Log.i("---",getResources().getString(R.string.SH1));
		Log.i("---",l.getItemAtPosition(position).toString());
		
        // Each check compares the tapped title with one SH string and sets its number; if two SH
        // strings were equal, the later putExtra would overwrite the earlier value.
        if (getResources().getString(R.string.SH1).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "62");
            Log.i("---","Doa62");
        }
        if (getResources().getString(R.string.SH2).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "63");
            Log.i("---","Doa63");
        }
        if (getResources().getString(R.string.SH3).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "64");
            Log.i("---","Doa64");
        }
        if (getResources().getString(R.string.SH4).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "65");
        }
        if (getResources().getString(R.string.SH5).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "66");
        }
        if (getResources().getString(R.string.SH6).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "67");
        }
        if (getResources().getString(R.string.SH7).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "68");
        }
        // SH8 maps to 70, so this chain never sends 69.
        if (getResources().getString(R.string.SH8).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "70");
        }
        if (getResources().getString(R.string.SH9).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "71");
        }
        if (getResources().getString(R.string.SH10).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "72");
        }
        if (getResources().getString(R.string.SH11).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "73");
        }
        if (getResources().getString(R.string.SH12).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "74");
        }
        if (getResources().getString(R.string.SH13).equals(l.getItemAtPosition(position)))
        {
            intent.putExtra("Doa", "75");
        }

        DoaGhMaroof.this.startActivityForResult(intent, 1);
    }  
    
  
/**
 * Two-text row adapter. titles goes to textView2 and is what the ArrayAdapter counts and
 * returns. numbers goes to textView1 and must be at least as long as titles.
 */
private class MyAdapter extends ArrayAdapter<String>{

		private String[] titles;
		private String[] numbers;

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
			
			// Every call inflates a new list_item row without reusing convertView, and both
			// typefaces are loaded again for each row.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.list_item, parent, false);

			TextView tvno = (TextView) row.findViewById(R.id.textView1);
			TextView tvtitr = (TextView) row.findViewById(R.id.textView2);

	        // The preference is read per row, so a change shows on rows drawn afterwards.
	        boolean farsi=PreferenceManager.getDefaultSharedPreferences(DoaGhMaroof.this.getBaseContext()).getBoolean("farsi", false) ;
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

			Typeface font1 = Typeface.createFromAsset(DoaGhMaroof.this.getAssets() , "fonts/font1.ttf");
			Typeface font2 = Typeface.createFromAsset(DoaGhMaroof.this.getAssets() , "fonts/font2.ttf");

			tvno.setTypeface(font1);
			tvtitr.setTypeface(font2);

			return row;
		}
	}

}
