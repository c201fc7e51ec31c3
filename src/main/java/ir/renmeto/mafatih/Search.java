/*
 * Lets the user search 54 bundled raw text resources for a typed string, list each matching
 * segment with its file label and the query shown in red, and then send, copy, open or save a
 * match from a long-press menu. A click on the search button clears three parallel lists and reads
 * each resource through readFatext and readFa. The resource text is split on "%", and every
 * segment that contains the query adds an entry to all three lists at once. The lists are copied
 * into the foundTexts and foundLabels arrays and handed to a fresh MyAdapter. The context menu
 * handler indexes those arrays and array_linenom by list position, so the lists must stay in step.
 */
package ir.renmeto.mafatih;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Searching class
 */
public class Search extends Activity implements View.OnClickListener {
	private static final String LOGTAG = "FileSearch";
	private EditText search_item;
	private Button search;
	private ListView finded_list;
	/**
	 * Array copies of array_finded and array_findednom, rebuilt after each file is scanned; the
	 * context menu reads them by the list position of the pressed row.
	 */
	private String[] foundLabels, foundTexts;
	/**
	 * array_finded, array_findednom and array_linenom are parallel: one index holds a match's
	 * segment text, its label ("<sms_send> NN") and its segment index as a string, so any new add
	 * must go to all three.
	 */
	private ArrayList<String> array_finded = new ArrayList<String>();
	private ArrayList<String> array_findednom = new ArrayList<String>();
	private ArrayList<String> array_linenom = new ArrayList<String>(); 
	private TextView findnom;

	
	/** Called when the activity is first created.*/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		// search button
		search = (Button) findViewById(R.id.buttonS);
		search.setOnClickListener(this);
		// The same asset font is loaded again for every row in MyAdapter.getView.
		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		search.setTypeface(font1);
		// persian convert button
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The "farsi" preference defaults to false; when true, visible strings are passed through
		// Tools.fa before being shown.
		boolean farsi = settings.getBoolean("farsi", false);
		if (farsi) search.setText(Tools.fa(getResources().getString(R.string.search_text)));

		// Long-pressing a row of this list calls onCreateContextMenu and then
		// onContextItemSelected.
		registerForContextMenu((ListView)findViewById(R.id.listView1));
		findnom = (TextView) findViewById(R.id.textViewSNom);
		findnom.setTypeface(font1);
		// The match count stays hidden until the first search makes it visible.
		findnom.setVisibility(TextView.GONE);
		// edit text
		search_item = (EditText) findViewById(R.id.editTextS);
		search_item.setTypeface(font1);
		if (farsi) search_item.setHint(Tools.fa(getResources().getString(R.string.searchall)));
		}
	
	/** this method converts number to file name and opens it as inputstream
	 * @param s file name.(number)
	 * @return stream of the matching raw file, or null if no file matches
	 */
	private InputStream readFatext(String s) {
		// The checks are independent and at most one equals s, so only two-digit strings "01" to
		// "54" open a resource; for example "7" or "55" returns null, which is why onClick
		// zero-pads the number.
		InputStream is = null;
		if (s.equals("01")) is = getResources().openRawResource(R.raw.df1);
		if (s.equals("02")) is = getResources().openRawResource(R.raw.df2);
		if (s.equals("03")) is = getResources().openRawResource(R.raw.df3);
		if (s.equals("04")) is = getResources().openRawResource(R.raw.df4);
		if (s.equals("05")) is = getResources().openRawResource(R.raw.df5);
		if (s.equals("06")) is = getResources().openRawResource(R.raw.df6);
		if (s.equals("07")) is = getResources().openRawResource(R.raw.df7);
		if (s.equals("08")) is = getResources().openRawResource(R.raw.df8);
		if (s.equals("09")) is = getResources().openRawResource(R.raw.df9);
		if (s.equals("10")) is = getResources().openRawResource(R.raw.df10);
		if (s.equals("11")) is = getResources().openRawResource(R.raw.df11);
		if (s.equals("12")) is = getResources().openRawResource(R.raw.df12);
		if (s.equals("13")) is = getResources().openRawResource(R.raw.df13);
		if (s.equals("14")) is = getResources().openRawResource(R.raw.df14);
		if (s.equals("15")) is = getResources().openRawResource(R.raw.df15);
		if (s.equals("16")) is = getResources().openRawResource(R.raw.df16);
		if (s.equals("17")) is = getResources().openRawResource(R.raw.df17);
		if (s.equals("18")) is = getResources().openRawResource(R.raw.df18);
		if (s.equals("19")) is = getResources().openRawResource(R.raw.df19);
		if (s.equals("20")) is = getResources().openRawResource(R.raw.df20);
		if (s.equals("21")) is = getResources().openRawResource(R.raw.df21);
		if (s.equals("22")) is = getResources().openRawResource(R.raw.df22);
		if (s.equals("23")) is = getResources().openRawResource(R.raw.df23);
		if (s.equals("24")) is = getResources().openRawResource(R.raw.df24);
		if (s.equals("25")) is = getResources().openRawResource(R.raw.df25);
		if (s.equals("26")) is = getResources().openRawResource(R.raw.df26);
		if (s.equals("27")) is = getResources().openRawResource(R.raw.df27);
		if (s.equals("28")) is = getResources().openRawResource(R.raw.df28);
		if (s.equals("29")) is = getResources().openRawResource(R.raw.df29);
		if (s.equals("30")) is = getResources().openRawResource(R.raw.df30);
		if (s.equals("31")) is = getResources().openRawResource(R.raw.df31);
		if (s.equals("32")) is = getResources().openRawResource(R.raw.df32);
		if (s.equals("33")) is = getResources().openRawResource(R.raw.df33);
		if (s.equals("34")) is = getResources().openRawResource(R.raw.df34);
		if (s.equals("35")) is = getResources().openRawResource(R.raw.df35);
		if (s.equals("36")) is = getResources().openRawResource(R.raw.df36);
		if (s.equals("37")) is = getResources().openRawResource(R.raw.df37);
		if (s.equals("38")) is = getResources().openRawResource(R.raw.df38);
		if (s.equals("39")) is = getResources().openRawResource(R.raw.df39);
		if (s.equals("40")) is = getResources().openRawResource(R.raw.df40);
		if (s.equals("41")) is = getResources().openRawResource(R.raw.df41);
		if (s.equals("42")) is = getResources().openRawResource(R.raw.df42);
		if (s.equals("43")) is = getResources().openRawResource(R.raw.df43);
		if (s.equals("44")) is = getResources().openRawResource(R.raw.df44);
		if (s.equals("45")) is = getResources().openRawResource(R.raw.df45);
		if (s.equals("46")) is = getResources().openRawResource(R.raw.df46);
		if (s.equals("47")) is = getResources().openRawResource(R.raw.df47);
		if (s.equals("48")) is = getResources().openRawResource(R.raw.df48);
		if (s.equals("49")) is = getResources().openRawResource(R.raw.df49);
		if (s.equals("50")) is = getResources().openRawResource(R.raw.df50);
		if (s.equals("51")) is = getResources().openRawResource(R.raw.df51);
		if (s.equals("52")) is = getResources().openRawResource(R.raw.df52);
		if (s.equals("53")) is = getResources().openRawResource(R.raw.df53);
		if (s.equals("54")) is = getResources().openRawResource(R.raw.df54);
	return is;
	}

	/**
	 * this reading function read file and split it by %
	 * @param is
	 * @return text segments of the file
	 */
	private String[] readFa(InputStream is) {
		String line;
		StringBuilder sb = new StringBuilder();
		// Lines are appended with no separator, so line breaks are lost and a segment may span
		// several source lines; segment numbers count "%" pieces, not lines.
		BufferedReader br = new BufferedReader(new InputStreamReader(is), 8000);
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here, in finally, even after a read error, so callers must
				// not reuse it.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
					}
				}
		// split treats its argument as a regular expression, and "%" has no special meaning there;
		// trailing empty pieces are dropped, so "a%b%" gives ["a", "b"].
		return(sb.toString().split("%"));
	}
	
	/** Search method **/
	public void onClick(View v) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi", false);
		finded_list = (ListView) findViewById(R.id.listView1);
		search_item = (EditText) findViewById(R.id.editTextS);
		// counter totals matches across all files, not per file.
		int i, counter = 0, j=0;
	    array_finded.clear();
	    array_findednom.clear();
	    array_linenom.clear();
		// Installing an adapter over the emptied arrays clears the previous results before any
		// file is read.
		foundTexts = array_finded.toArray(new String[array_finded.size()]);
    	foundLabels = array_findednom.toArray(new String[array_findednom.size()]);
    	adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewsearch, foundTexts, foundLabels, "");
		finded_list.setAdapter(adapter);
		findnom = (TextView) findViewById(R.id.textViewSNom);
		findnom.setVisibility(TextView.VISIBLE);
		// loop for reading all files and find input string in them
		for (j=1; j<55; j++){
		    // The try is inside the loop, so an exception while scanning one file is logged and
		    // the next file is still searched.
		    try {
				// file names are two-digit numbers
				String number = (j < 10 ? "0" : "") + j;
				String[] Fatext = readFa(readFatext(number));
	    	    for (i=0; i < Fatext.length; i++) {
		    	// The query is read from the field for every segment; an empty query matches every
		    	// segment, because contains("") is true.
		    	if (Fatext [i].contains(search_item.getText().toString())) {
		    	    array_finded.add(Fatext[i]);
		    	    // onContextItemSelected takes the file number back out of this label as the
		    	    // part after the first space.
		    	    array_findednom.add(getResources().getText(R.string.sms_send)+" "+number);
		    	    // i is the segment's index in the split array; it is passed on as "LN" and
		    	    // used in the saved record key.
		    	    array_linenom.add(String.valueOf(i));
		    	    counter++;
		    	    Log.i(LOGTAG, "Founded!");
		    		}  
	    	    }
	    	    // The count text is rewritten after each file with the running total; searchnom is
	    	    // a format string that receives the count.
	    	    if(farsi) findnom.setText(String.format(Tools.fa(getResources().getString(R.string.searchnom)), String.valueOf(counter)));
	    	    else findnom.setText(String.format(getResources().getString(R.string.searchnom), String.valueOf(counter)));
               	// Rebuilding the arrays and adapter after each file keeps foundTexts and
               	// foundLabels equal to the lists, which the context menu depends on.
               	foundTexts = array_finded.toArray(new String[array_finded.size()]);
            	foundLabels = array_findednom.toArray(new String[array_findednom.size()]);
		    	adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewsearch, foundTexts, foundLabels, search_item.getText().toString());
			    finded_list.setAdapter(adapter);
			}
		catch(Exception e) {
					Log.e(LOGTAG, e.getMessage(), e);
				}
			}
		}


	/**
	 * Replaced with a new MyAdapter on every search rather than updated in place.
	 */
	ArrayAdapter<String> adapter = null;
	/**
	 * texts holds the found segment texts and labels the file labels. Both are indexed by
	 * list position and must be the same length.
	 */
	private class MyAdapter extends ArrayAdapter<String> {

		private final String[] texts;
		private String[] labels;
		/**
		 * The query to highlight; it is empty for the adapter that clears the list before a
		 * search.
		 */
		private String sstring;
		public MyAdapter(Context context, int resource, int textViewResourceId, String[] texts, String[] labels, String sstring) {
			// texts goes to the superclass, so the row count equals texts.length, and labels needs
			// at least that many entries.
			super(context, resource, textViewResourceId, texts);
			this.texts = texts;
			this.labels = labels;
			this.sstring = sstring;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for every call; convertView is not reused.
			View row = inflater.inflate(R.layout.listitem_search, parent, false);
			
			TextView tvno = (TextView) row.findViewById(R.id.textViewnom);
			TextView tvs = (TextView) row.findViewById(R.id.textViewsearch);
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean farsi = settings.getBoolean("farsi", false);
			// sstring is matched as plain text, not as a pattern. Html.fromHtml then shows each match
			// in red.
			String withHighLightedText = texts[position].replace(sstring,"<font color='red'>"+sstring+"</font>");
			if(farsi) {
				tvno.setText(Tools.fa(labels[position]));
				// Tools.fa is applied to the marked-up text before Html.fromHtml parses it.
				tvs.setText(Html.fromHtml(Tools.fa(withHighLightedText)), TextView.BufferType.SPANNABLE);
			} else {
				tvno.setText(labels[position]);
				tvs.setText(Html.fromHtml(withHighLightedText), TextView.BufferType.SPANNABLE);
		    }
			
			Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
			Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
			tvno.setTypeface(font1);
			tvs.setTypeface(font2);
			return row;
		}
	}

	/** create onlongClick listifem contextmenu
	 * @param menu
	 * @param v view
	 * @param menuInfo 
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle(getResources().getString(R.string.sms_select));
	    String[] menuItems = getResources().getStringArray(R.array.contextmenu1);
	   // Each item's id is its index in contextmenu1; onContextItemSelected acts only on ids 0 to
	   // 3.
	   for (int i = 0; i<menuItems.length; i++) {
	      menu.add(Menu.NONE, i, i, menuItems[i]);
	   }
	}
	
	/**
	 *  this method handles the selected context menu item
	 */
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the pressed row's index into foundTexts, foundLabels and array_linenom.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex = item.getItemId();
	    // The intent is built for every item but is started only for item 0.
	    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	   if(menuItemIndex==0) {
	      // The message body is the matched segment, a newline, then the app name.
	      sendIntent.putExtra("sms_body", foundTexts[info.position] + "\n" + getResources().getString(R.string.app_name) );
	      sendIntent.setType("vnd.android-dir/mms-sms");
	      startActivity(sendIntent);
	   }
	   if(menuItemIndex==1) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean farsi = settings.getBoolean("farsi", false);
			if(farsi) {
				clipboard.setText(Tools.fa(foundTexts[info.position]));
				Toast.makeText(this, Tools.fa(getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
			} else {
		      clipboard.setText(foundTexts[info.position]);
		      Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
			}
	   }
	   if(menuItemIndex==2) {
			Intent intent = new Intent(this, SoorehCont.class);
			// This is the file number taken from a label such as "<sms_send> 07".
			String doanom = foundLabels[info.position].split(" ")[1];
		    intent.putExtra("Doas", doanom);
			String[] lineNumbers = array_linenom.toArray(new String[array_linenom.size()]);
			intent.putExtra("LN", lineNumbers[info.position]);
			// The file number and segment index are passed as the extras "Doas" and "LN", with
			// request code 1.
			startActivityForResult(intent, 1);
		}if(menuItemIndex==3) {
			// The record key is the file number, a hyphen and the segment index. For example, file
			// 07, segment 12 gives "07-12".
			String path_file = Environment.getExternalStorageDirectory()+"/Sahife/selected.ooa";
			try {
				FileOutputStream f11;
				File file = new File(path_file);
				// A missing file is reported with a toast and created empty; createNewFile needs
				// the Sahife folder to exist, and otherwise the IOException reaches the catch
				// below and is shown as a toast.
				if(!file.exists()) {
		    		Toast.makeText(this, R.string.file_err, Toast.LENGTH_LONG).show(); 
		    		file.createNewFile();}
				FileInputStream file1 = new FileInputStream(path_file);
				String[] lineNumbers = array_linenom.toArray(new String[array_linenom.size()]);
				InputStreamReader is = new InputStreamReader(file1, "UTF-8");
				BufferedReader br = new BufferedReader(is, 8000);
				String line, omid, ar, fa, po;
				boolean isrep=false;
				try {
						// Every line, including the "-" and text lines, is compared with the key,
						// so a key already on any line marks the match as saved.
						while ((line = br.readLine()) != null) {
							// The key does not depend on the line read, so it is the same on every
							// pass.
							omid = foundLabels[info.position].split(" ")[1] + "-" + lineNumbers[info.position];
							Log.i("---", omid);
							Log.i("---", line);
		       				if(line.equals(omid)) {
		       					isrep = true;
		       					Log.i("---","TRUE");
		       					}
							}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
											}
										}
				
				// write selected items to selected.ooa file
				if(isrep == false) {
					// Opened in append mode, so existing records are kept and the new one goes at
					// the end.
					f11 = new FileOutputStream(file, true);
					OutputStreamWriter pw1 = new OutputStreamWriter(f11, "UTF-8");
					// Writes the three lines of one record in the order the duplicate check
					// expects.
					ar = "-";
					fa = foundTexts[info.position];
					po = foundLabels[info.position].split(" ")[1] + "-" + lineNumbers[info.position];
					pw1.append(ar+"\n");
					pw1.append(fa+"\n");
					pw1.append(po+"\n");
					pw1.flush();
					pw1.close();
					f11.close();
					Toast.makeText(this, R.string.sel_ok, Toast.LENGTH_LONG).show(); 
				} else {Toast.makeText(this, R.string.sel_err, Toast.LENGTH_LONG).show();}
	       	} catch (FileNotFoundException e) {
	    		// Any file error is shown to the user as a toast with the exception text.
	    		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show(); 
	       	} catch (IOException e) {
	    		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show(); 
			}
		}
	   	// Returns true for every item, marking the selection as handled here.
	   	return true;

	}
}
