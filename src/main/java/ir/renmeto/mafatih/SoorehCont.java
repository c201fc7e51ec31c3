/*
 * Shows one numbered text, chosen by the "Doas" intent extra, as a list in which each row pairs a
 * segment of an Arabic raw file with the same-index segment of a second raw file, under a title
 * set from string resources. onCreate parses the Arabic file to size the list, and the adapter
 * re-reads both files for every row it builds. A MediaPlayer reads an audio file from external
 * storage; it is created in onCreate, toggled by the play button and released in onDestroy. A long
 * press opens a context menu that sends a segment by SMS, copies it to the clipboard or appends it
 * to a selections file. Every screen reads the boolean "farsi" setting and, when it is on, passes
 * displayed strings through Tools.fa.
 */
package ir.renmeto.mafatih;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class SoorehCont extends ListActivity implements View.OnClickListener{
	
	/**
	 * Reassigned in getView to the button of each newly built row, so it only ever refers to the
	 * last row inflated.
	 */
	Button button;
	/**
	 * Text key such as "07"; onCreate, getView, onClick and onContextItemSelected each reload it
	 * from the intent's "Doas" extra before use.
	 */
	String doas;
	/**
	 * Optional row index passed as the "LN" extra, kept as the raw string.
	 */
	String ln;
	Button sharhbut;
	int i;
	/**
	 * Play/pause button; onClick matches clicks against it by reference.
	 */
	Button ppsound;
	/**
	 * Created by initMediaPlayer during onCreate and never null after that, even when preparing
	 * the file fails.
	 */
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.farsi);
		
		sharhbut = (Button) findViewById(R.id.buttonsharh);
		sharhbut.setOnClickListener(this);
		// The same asset is loaded again in getView for the Arabic text and the row buttons, so
		// the header button matches the rows.
		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		sharhbut.setTypeface(font1);
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi", false);
		
		// With the setting off, the button keeps the text from the layout.
		if(farsi)sharhbut.setText(Tools.fa(getResources().getString(R.string.sharh_but)));
		
		//Arabic text list
		// Parsing the Arabic file here also sets the title. The resulting array fixes the number
		// of rows in the list.
		String[] itemar = readAr(readArtext(getIntent().getExtras().getString("Doas")));
		// The adapter gets itemar only to fix the row count; getView rebuilds both arrays itself,
		// so the second file must split into at least as many segments as the Arabic file.
		adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textView10, itemar);
		setListAdapter(adapter);
		
		ppsound = (Button)findViewById (R.id.playstop);
		ppsound.setOnClickListener(this);
		
		//KeepScreenOn...
		View someView = findViewById(R.id.content);
		View root = someView.getRootView();
		// The "scrnon" setting defaults to false, so the screen may turn off unless the user
		// enabled it.
		boolean keepScreenOn = settings.getBoolean("scrnon", false);
		root.setKeepScreenOn(keepScreenOn);
		
		Bundle extras = getIntent().getExtras();
	    doas = extras.getString("Doas");
	    ln = extras.getString("LN");
	    // "LN" is optional; when present it must be a decimal integer or Integer.parseInt throws
	    // NumberFormatException. For "12" the list opens scrolled to row 12.
	    if(ln != null){
	    	getListView().setSelection(Integer.parseInt(ln));
	    }
	    
	    // Must run after setContentView, because a failed prepare disables the playstop button
	    // found through findViewById.
	    initMediaPlayer(doas);
	    
		// Without this, a long press on a row would not call onCreateContextMenu.
		registerForContextMenu(getListView());
		
		}
	/**
	 * Reads the second text's stream, whose title readFatext has already set. The whole stream is
	 * loaded into one string, so the call is linear in file size, and a null stream cannot be
	 * read.
	 */
	private String[] readFa(InputStream is) 
	{
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Shares the "transtype" key with readAr, so both files always split by the same rule and
		// their indexes stay aligned.
		boolean transallOn = settings.getBoolean("transtype", false);
		
		// Decodes with the platform default charset, using an 8000-character buffer.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8000);
		StringBuilder sb = new StringBuilder();
		String line = null;
		String[] Fatext;
		
		try
		{
			while ((line = reader.readLine()) != null) { sb.append(line);
			}
		} catch (IOException e) { e.printStackTrace();
		} finally { try
			{
				// The caller opened the stream and this method closes it, so the stream cannot be
				// reused afterwards.
				is.close();
			} catch (IOException e) { e.printStackTrace();
			}
		}
		// With "transtype" on, "%" becomes a space and "------" is the separator: "a%b------c"
		// gives ["a b", "c"]. With it off, "a%b------c" gives ["a", "b------c"]. String.split
		// drops trailing empty pieces, so "a%b%" gives ["a", "b"].
		if(transallOn){
			String sb1 = sb.toString().replaceAll("%", " ");
			Fatext = sb1.split("------");
		}else{
			Fatext = sb.toString().split("%");
		}
		return Fatext;
	}
	
	/**
	 * Same parsing as readFa, applied to the Arabic stream from readArtext; onCreate uses its
	 * length as the list's row count.
	 */
	private String[] readAr(InputStream is) 
	{
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean transallOn = settings.getBoolean("transtype", false);
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8000);
		StringBuilder sb = new StringBuilder();
		String line = null;
		String[] Artext;
		
		try
		{
			while ((line = reader.readLine()) != null) { sb.append(line);
			}
		} catch (IOException e) { e.printStackTrace();
		} finally { try
			{
				is.close();
			} catch (IOException e) { e.printStackTrace();
			}
		}
		if(transallOn){
			String sb1 = sb.toString().replaceAll("%", " ");
			Artext = sb1.split("------");
		}else{
			Artext = sb.toString().split("%");
		}
		return Artext;
	}
	
	/**
	 * Tapping a row does nothing; all row actions go through the long-press context menu.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
	}
	// A new screen, as after turning the device, makes its own player, so this one is released.
	@Override
	protected void onDestroy() {
		// mediaPlayer cannot be null here, because initMediaPlayer assigns it before anything that
		// can throw.
		mediaPlayer.release();
		super.onDestroy();
	}
	private void initMediaPlayer(String doas){
		// For key "07" the path is the external storage root followed by /Sahife/07.3gp.
		String PATH_TO_FILE = Environment.getExternalStorageDirectory()+"/Sahife/"+doas+".3gp";
	     mediaPlayer = new MediaPlayer();
	     try {
		 mediaPlayer.setDataSource(PATH_TO_FILE);
		 // prepare is synchronous, so onCreate waits until the file is ready or fails.
		 mediaPlayer.prepare();
	   } catch (Exception e) {
		 
		 // Any failure, such as a missing file, leaves an unprepared player and disables the
		 // button, so onClick can never start it.
		 ppsound = (Button)findViewById(R.id.playstop);
		 ppsound.setEnabled(false);
		 
		  
	     }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the down event of Back is handled; other keys and the up event fall through to the
	    // default handling.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	            	// Playback is stopped before finishing, so the audio does not outlive the
	            	// screen; both branches finish the activity.
	            	if(mediaPlayer.isPlaying()){
	            		mediaPlayer.stop();
	            		super.finish();
	            	}else{
	            		super.finish();
	            	}
	            	// Returning true consumes the Back press, so the default handling does not run
	            	// a second time.
	            	return true;
	        }

	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps a two-digit key from "01" to "54" to its Arabic raw file and title string. It sets the
	 * title view and returns the opened stream. Keys must be zero-padded, "07" and not "7". Any
	 * other key returns null and leaves the title id at 0.
	 */
	private InputStream readArtext(String d){
		InputStream ar = null;
		// Loaded on every call; the getView calls mean one load for each row built.
		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		int inter = 0;
		TextView text_title = (TextView) findViewById(R.id.content_title);
		if (d.equals("01")){ar = getResources().openRawResource(R.raw.da1);inter = R.string.D1;}
		if (d.equals("02")){ar = getResources().openRawResource(R.raw.da2);inter = R.string.D2;}
		if (d.equals("03")){ar = getResources().openRawResource(R.raw.da3);inter = R.string.D3;}
		if (d.equals("04")){ar = getResources().openRawResource(R.raw.da4);inter = R.string.D4;}
		if (d.equals("05")){ar = getResources().openRawResource(R.raw.da5);inter = R.string.D5;}
		if (d.equals("06")){ar = getResources().openRawResource(R.raw.da6);inter = R.string.D6;}
		if (d.equals("07")){ar = getResources().openRawResource(R.raw.da7);inter = R.string.D7;}
		if (d.equals("08")){ar = getResources().openRawResource(R.raw.da8);inter = R.string.D8;}
		if (d.equals("09")){ar = getResources().openRawResource(R.raw.da9);inter = R.string.D9;}
		if (d.equals("10")){ar = getResources().openRawResource(R.raw.da10);inter = R.string.D10;}
		if (d.equals("11")){ar = getResources().openRawResource(R.raw.da11);inter = R.string.D11;}
		if (d.equals("12")){ar = getResources().openRawResource(R.raw.da12);inter = R.string.D12;}
		if (d.equals("13")){ar = getResources().openRawResource(R.raw.da13);inter = R.string.D13;}
		if (d.equals("14")){ar = getResources().openRawResource(R.raw.da14);inter = R.string.D14;}
		if (d.equals("15")){ar = getResources().openRawResource(R.raw.da15);inter = R.string.D15;}
		if (d.equals("16")){ar = getResources().openRawResource(R.raw.da16);inter = R.string.D16;}
		if (d.equals("17")){ar = getResources().openRawResource(R.raw.da17);inter = R.string.D17;}
		if (d.equals("18")){ar = getResources().openRawResource(R.raw.da18);inter = R.string.D18;}
		if (d.equals("19")){ar = getResources().openRawResource(R.raw.da19);inter = R.string.D19;}
		if (d.equals("20")){ar = getResources().openRawResource(R.raw.da20);inter = R.string.D20;}
		if (d.equals("21")){ar = getResources().openRawResource(R.raw.da21);inter = R.string.D21;}
		if (d.equals("22")){ar = getResources().openRawResource(R.raw.da22);inter = R.string.D22;}
		if (d.equals("23")){ar = getResources().openRawResource(R.raw.da23);inter = R.string.D23;}
		if (d.equals("24")){ar = getResources().openRawResource(R.raw.da24);inter = R.string.D24;}
		if (d.equals("25")){ar = getResources().openRawResource(R.raw.da25);inter = R.string.D25;}
		if (d.equals("26")){ar = getResources().openRawResource(R.raw.da26);inter = R.string.D26;}
		if (d.equals("27")){ar = getResources().openRawResource(R.raw.da27);inter = R.string.D27;}
		if (d.equals("28")){ar = getResources().openRawResource(R.raw.da28);inter = R.string.D28;}
		if (d.equals("29")){ar = getResources().openRawResource(R.raw.da29);inter = R.string.D29;}
		if (d.equals("30")){ar = getResources().openRawResource(R.raw.da30);inter = R.string.D30;}
		if (d.equals("31")){ar = getResources().openRawResource(R.raw.da31);inter = R.string.D31;}
		if (d.equals("32")){ar = getResources().openRawResource(R.raw.da32);inter = R.string.D32;}
		if (d.equals("33")){ar = getResources().openRawResource(R.raw.da33);inter = R.string.D33;}
		if (d.equals("34")){ar = getResources().openRawResource(R.raw.da34);inter = R.string.D34;}
		if (d.equals("35")){ar = getResources().openRawResource(R.raw.da35);inter = R.string.D35;}
		if (d.equals("36")){ar = getResources().openRawResource(R.raw.da36);inter = R.string.D36;}
		if (d.equals("37")){ar = getResources().openRawResource(R.raw.da37);inter = R.string.D37;}
		if (d.equals("38")){ar = getResources().openRawResource(R.raw.da38);inter = R.string.D38;}
		if (d.equals("39")){ar = getResources().openRawResource(R.raw.da39);inter = R.string.D39;}
		if (d.equals("40")){ar = getResources().openRawResource(R.raw.da40);inter = R.string.D40;}
		if (d.equals("41")){ar = getResources().openRawResource(R.raw.da41);inter = R.string.D41;}
		if (d.equals("42")){ar = getResources().openRawResource(R.raw.da42);inter = R.string.D42;}
		if (d.equals("43")){ar = getResources().openRawResource(R.raw.da43);inter = R.string.D43;}
		if (d.equals("44")){ar = getResources().openRawResource(R.raw.da44);inter = R.string.D44;}
		if (d.equals("45")){ar = getResources().openRawResource(R.raw.da45);inter = R.string.D45;}
		if (d.equals("46")){ar = getResources().openRawResource(R.raw.da46);inter = R.string.D46;}
		if (d.equals("47")){ar = getResources().openRawResource(R.raw.da47);inter = R.string.D47;}
		if (d.equals("48")){ar = getResources().openRawResource(R.raw.da48);inter = R.string.D48;}
		if (d.equals("49")){ar = getResources().openRawResource(R.raw.da49);inter = R.string.D49;}
		if (d.equals("50")){ar = getResources().openRawResource(R.raw.da50);inter = R.string.D50;}
		if (d.equals("51")){ar = getResources().openRawResource(R.raw.da51);inter = R.string.D51;}
		if (d.equals("52")){ar = getResources().openRawResource(R.raw.da52);inter = R.string.D52;}
		if (d.equals("53")){ar = getResources().openRawResource(R.raw.da53);inter = R.string.D53;}
		// The checks are independent ifs, not else-ifs, so every key is compared against all 54
		// cases even after a match.
		if (d.equals("54")){ar = getResources().openRawResource(R.raw.da54);inter = R.string.D54;}
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi", false);
		
		// With "farsi" on, the title string is fetched and passed through Tools.fa; otherwise the
		// resource id is handed to setText directly.
		if(farsi){
			text_title.setText(Tools.fa(getResources().getString(inter)));
		}else{
			text_title.setText(inter);
		}
		text_title.setTypeface(font2);
		
		return ar;
	}
	/**
	 * Same key mapping as readArtext, but to the df raw files. It also rewrites the title with the
	 * same string, without changing its typeface.
	 */
	private InputStream readFatext(String d){
		InputStream fa = null;
		int inter = 0;
		TextView text_title = (TextView) findViewById(R.id.content_title);
		
		if (d.equals("01")){fa = getResources().openRawResource(R.raw.df1);inter = R.string.D1;}
		if (d.equals("02")){fa = getResources().openRawResource(R.raw.df2);inter = R.string.D2;}
		if (d.equals("03")){fa = getResources().openRawResource(R.raw.df3);inter = R.string.D3;}
		if (d.equals("04")){fa = getResources().openRawResource(R.raw.df4);inter = R.string.D4;}
		if (d.equals("05")){fa = getResources().openRawResource(R.raw.df5);inter = R.string.D5;}
		if (d.equals("06")){fa = getResources().openRawResource(R.raw.df6);inter = R.string.D6;}
		if (d.equals("07")){fa = getResources().openRawResource(R.raw.df7);inter = R.string.D7;}
		if (d.equals("08")){fa = getResources().openRawResource(R.raw.df8);inter = R.string.D8;}
		if (d.equals("09")){fa = getResources().openRawResource(R.raw.df9);inter = R.string.D9;}
		if (d.equals("10")){fa = getResources().openRawResource(R.raw.df10);inter = R.string.D10;}
		if (d.equals("11")){fa = getResources().openRawResource(R.raw.df11);inter = R.string.D11;}
		if (d.equals("12")){fa = getResources().openRawResource(R.raw.df12);inter = R.string.D12;}
		if (d.equals("13")){fa = getResources().openRawResource(R.raw.df13);inter = R.string.D13;}
		if (d.equals("14")){fa = getResources().openRawResource(R.raw.df14);inter = R.string.D14;}
		if (d.equals("15")){fa = getResources().openRawResource(R.raw.df15);inter = R.string.D15;}
		if (d.equals("16")){fa = getResources().openRawResource(R.raw.df16);inter = R.string.D16;}
		if (d.equals("17")){fa = getResources().openRawResource(R.raw.df17);inter = R.string.D17;}
		if (d.equals("18")){fa = getResources().openRawResource(R.raw.df18);inter = R.string.D18;}
		if (d.equals("19")){fa = getResources().openRawResource(R.raw.df19);inter = R.string.D19;}
		if (d.equals("20")){fa = getResources().openRawResource(R.raw.df20);inter = R.string.D20;}
		if (d.equals("21")){fa = getResources().openRawResource(R.raw.df21);inter = R.string.D21;}
		if (d.equals("22")){fa = getResources().openRawResource(R.raw.df22);inter = R.string.D22;}
		if (d.equals("23")){fa = getResources().openRawResource(R.raw.df23);inter = R.string.D23;}
		if (d.equals("24")){fa = getResources().openRawResource(R.raw.df24);inter = R.string.D24;}
		if (d.equals("25")){fa = getResources().openRawResource(R.raw.df25);inter = R.string.D25;}
		if (d.equals("26")){fa = getResources().openRawResource(R.raw.df26);inter = R.string.D26;}
		if (d.equals("27")){fa = getResources().openRawResource(R.raw.df27);inter = R.string.D27;}
		if (d.equals("28")){fa = getResources().openRawResource(R.raw.df28);inter = R.string.D28;}
		if (d.equals("29")){fa = getResources().openRawResource(R.raw.df29);inter = R.string.D29;}
		if (d.equals("30")){fa = getResources().openRawResource(R.raw.df30);inter = R.string.D30;}
		if (d.equals("31")){fa = getResources().openRawResource(R.raw.df31);inter = R.string.D31;}
		if (d.equals("32")){fa = getResources().openRawResource(R.raw.df32);inter = R.string.D32;}
		if (d.equals("33")){fa = getResources().openRawResource(R.raw.df33);inter = R.string.D33;}
		if (d.equals("34")){fa = getResources().openRawResource(R.raw.df34);inter = R.string.D34;}
		if (d.equals("35")){fa = getResources().openRawResource(R.raw.df35);inter = R.string.D35;}
		if (d.equals("36")){fa = getResources().openRawResource(R.raw.df36);inter = R.string.D36;}
		if (d.equals("37")){fa = getResources().openRawResource(R.raw.df37);inter = R.string.D37;}
		if (d.equals("38")){fa = getResources().openRawResource(R.raw.df38);inter = R.string.D38;}
		if (d.equals("39")){fa = getResources().openRawResource(R.raw.df39);inter = R.string.D39;}
		if (d.equals("40")){fa = getResources().openRawResource(R.raw.df40);inter = R.string.D40;}
		if (d.equals("41")){fa = getResources().openRawResource(R.raw.df41);inter = R.string.D41;}
		if (d.equals("42")){fa = getResources().openRawResource(R.raw.df42);inter = R.string.D42;}
		if (d.equals("43")){fa = getResources().openRawResource(R.raw.df43);inter = R.string.D43;}
		if (d.equals("44")){fa = getResources().openRawResource(R.raw.df44);inter = R.string.D44;}
		if (d.equals("45")){fa = getResources().openRawResource(R.raw.df45);inter = R.string.D45;}
		if (d.equals("46")){fa = getResources().openRawResource(R.raw.df46);inter = R.string.D46;}
		if (d.equals("47")){fa = getResources().openRawResource(R.raw.df47);inter = R.string.D47;}
		if (d.equals("48")){fa = getResources().openRawResource(R.raw.df48);inter = R.string.D48;}
		if (d.equals("49")){fa = getResources().openRawResource(R.raw.df49);inter = R.string.D49;}
		if (d.equals("50")){fa = getResources().openRawResource(R.raw.df50);inter = R.string.D50;}
		if (d.equals("51")){fa = getResources().openRawResource(R.raw.df51);inter = R.string.D51;}
		if (d.equals("52")){fa = getResources().openRawResource(R.raw.df52);inter = R.string.D52;}
		if (d.equals("53")){fa = getResources().openRawResource(R.raw.df53);inter = R.string.D53;}
		if (d.equals("54")){fa = getResources().openRawResource(R.raw.df54);inter = R.string.D54;}

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi", false);
		
		if(farsi){
			text_title.setText(Tools.fa(getResources().getString(inter)));
		}else{
			text_title.setText(inter);
		}
		// Closing the stream is left to readFa, which the callers always run on the result.
		return fa;
	}
	/**
	 * Array adapter that ignores the strings it was built with apart from their count, and builds
	 * each row from freshly parsed files.
	 */
	private class MyAdapter extends ArrayAdapter<String> implements View.OnClickListener 
	{
		/**
		 * Read once when the adapter is created; getView reads the colours from it but the sizes
		 * from a new preferences lookup.
		 */
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	public MyAdapter(Context context, int resource, int textViewResourceId, String[] strings)
        {
            super(context, resource, textViewResourceId, strings);
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused, so scrolling
            // rebuilds rows from scratch.
            View row = inflater.inflate(R.layout.list_item1, parent, false);
            Bundle extras = getIntent().getExtras();
            // Only logs a missing extras bundle; the next line still dereferences it.
            if(extras == null) Log.i("mf","Err");
            doas = extras.getString("Doas");
            
            // Both raw files are opened and parsed again for each row, and each read also resets
            // the title view. A list of n visible rows costs 2n full file reads.
            String[] itemar = readAr(readArtext(doas));
            String[] itemfa = readFa(readFatext(doas));
            
            TextView tvar = (TextView) row.findViewById(R.id.textView10);
            TextView tvfa = (TextView) row.findViewById(R.id.textView20);
            button = (Button) row.findViewById(R.id.button1);
            button.setOnClickListener(this);

            
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean farsi = settings.getBoolean("farsi", false);
            
            if(farsi){
            	tvar.setText(Tools.fa(itemar[position]));
                tvfa.setText(Tools.fa(itemfa[position]));
                // The row button shows the zero-based segment index, so the first row reads 0.
                button.setText(Tools.fa(String.valueOf(position)));
            }else{
                tvar.setText(itemar[position]);
                tvfa.setText(itemfa[position]);
                button.setText(String.valueOf(position));
            }
            
            Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
    		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
    		tvar.setTypeface(font1);
    		tvfa.setTypeface(font2);
    		button.setTypeface(font1);
    		
    		String fntarcolor = prefs.getString("fntarcolor", "#0276c0");
        	String fntfacolor = prefs.getString("fntfacolor", "#c002b0");
        	
        	// Color.parseColor requires a form such as "#0276c0" and throws
        	// IllegalArgumentException on anything else, so a bad stored value breaks every row.
        	tvar.setTextColor(Color.parseColor(fntarcolor));

            tvfa.setTextColor(Color.parseColor(fntfacolor));
            
            
            // Sizes are stored as strings and parsed as floats in scaled pixels; the default "19"
            // becomes 19.0. A non-numeric value throws NumberFormatException.
            String sizear = settings.getString("fntarsize", "19");
        	String sizefa = settings.getString("fntfasize", "21");
        	tvar.setTextSize(Float.valueOf(sizear));
            tvfa.setTextSize(Float.valueOf(sizefa));
            
            return(row);
        }

		/**
		 * Listener for the row buttons; a click on one does nothing.
		 */
		public void onClick(View v) {
		}
    }
	/**
	 * Kept as a field but read only through setListAdapter.
	 */
	ArrayAdapter<String> adapter = null;
	public void onClick(View v){
		// Views are compared by reference, so only the exact header buttons found in onCreate
		// match.
		if( v == ppsound){
			// pause keeps the position, so the next tap resumes from there rather than from the
			// start.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				Toast.makeText(this, R.string.pause_but, Toast.LENGTH_LONG).show();
			}else{
				mediaPlayer.start();
				Toast.makeText(this, R.string.play_but, Toast.LENGTH_LONG).show();
			}
		}
		if( v == sharhbut){
			Intent intent = new Intent(this,SharhCont.class);
			Log.i("---","OK1");
			// The child screen gets the key under the extra name "Doa", not "Doas".
			doas = getIntent().getExtras().getString("Doas");
			intent.putExtra("Doa", doas);
			Log.i("---",doas);
			Log.i("---","OK2");
			// Started with request code 1.
			startActivityForResult(intent, 1);
			Log.i("---","OK3");
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi", false);
		// Item ids equal array positions, and onContextItemSelected assumes ids 0 to 6 mean: SMS
		// Arabic, SMS second text, SMS both, copy Arabic, copy second text, copy both, save.
		// Reordering the array changes which action each label runs.
		String [] menuItems = getResources().getStringArray(R.array.contextmenu);
		if(farsi){
			menu.setHeaderTitle(Tools.fa(getResources().getString(R.string.sms_select)));
			for(int i = 0 ; i < menuItems.length ; i++)
			{
				// Labels are converted in place in the fetched array before being added below.
				menuItems[i] = Tools.fa(menuItems[i]);
			}
			
		}else{
			menu.setHeaderTitle(getResources().getString(R.string.sms_select));
		}
		for (int i = 0; i<menuItems.length; i++) {
		// The order argument equals the id, so items appear in array order.
		menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the index of the long-pressed row, which indexes the parsed arrays
		// directly.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		Bundle extras = getIntent().getExtras();
	    doas = extras.getString("Doas");
	    
	    // ACTION_VIEW with the SMS MIME type and an "sms_body" extra opens a messaging app with
	    // the body prefilled; nothing is sent without the user.
	    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	    
	    ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE); 
	    
	    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi", false);
		
	    if(menuItemIndex == 0){
	    	String itemar[] = readAr(readArtext(doas));
	        // Body is the segment, a newline, the app name, a newline, then the sms_send string, a
	        // space and the key, e.g. ending in " 07". SMS text is never passed through Tools.fa.
	        sendIntent.putExtra("sms_body", itemar[info.position]+"\n"+getResources().getString(R.string.app_name)+"\n"+getResources().getString(R.string.sms_send)+" "+doas);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    }else if(menuItemIndex == 1){
	    	String itemfa[] = readFa(readFatext(doas));
	        sendIntent.putExtra("sms_body", itemfa[info.position]+"\n"+getResources().getString(R.string.app_name)+"\n"+getResources().getString(R.string.sms_send)+" "+doas);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    }else if(menuItemIndex == 2){
	    	String itemar[] = readAr(readArtext(doas));
	    	String itemfa[] = readFa(readFatext(doas));
	        sendIntent.putExtra("sms_body", itemar[info.position]+"\n"+itemfa[info.position]+"\n"+getResources().getString(R.string.app_name)+"\n"+getResources().getString(R.string.sms_send)+" "+doas);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    }else if(menuItemIndex == 3){
	    	String[] itemar = readAr(readArtext(doas));
	    	// Copies are passed through Tools.fa only when the setting is on, as the list shows
	    	// them.
	    	if(farsi){
	    		clipboard.setText(Tools.fa(itemar[info.position]));
	    		Toast.makeText(this, Tools.fa(getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
	    	}else{
	    		clipboard.setText(itemar[info.position]);
		    	Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
	    	}
	    }else if(menuItemIndex == 4){
	    	String[] itemfa = readFa(readFatext(doas));
	    	if(farsi){
	    		clipboard.setText(Tools.fa(itemfa[info.position]));
		    	Toast.makeText(this, Tools.fa(getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
	    	}else{
	    		clipboard.setText(itemfa[info.position]);
		    	Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
	    	}
	    }else if(menuItemIndex == 5){
	    	String[] itemar = readAr(readArtext(doas));
	    	String[] itemfa = readFa(readFatext(doas));
	    	if(farsi){
	    		// Segments hold no newlines, so the clipboard text is exactly two lines: Arabic
	    		// then the second text.
	    		clipboard.setText(Tools.fa(itemar[info.position]+"\n"+itemfa[info.position]));
		    	Toast.makeText(this, Tools.fa(getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
	    	}else{
		    	clipboard.setText(itemar[info.position]+"\n"+itemfa[info.position]);
		    	Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
	    	}
	    	
	    }else if(menuItemIndex == 6){
	    	// Append the verse to the selections file unless its key is already there
	    	String path_file = Environment.getExternalStorageDirectory()+"/Sahife/selected.ooa";
	    	try {
	    		File file = new File(path_file);
	    		// A missing file is reported with file_err and then created empty. createNewFile
	    		// throws IOException if the Sahife folder is absent, which the outer catch shows
	    		// as a toast.
	    		if(!file.exists()){
	    			Toast.makeText(this, R.string.file_err, Toast.LENGTH_LONG).show();
	    			file.createNewFile();
	    		}
	    		FileInputStream file1 = new FileInputStream(path_file);
	    		InputStreamReader is = new InputStreamReader(file1,"UTF-8");
	    		BufferedReader reader = new BufferedReader(is, 8000);
	    		String line = null;
	    		boolean isrep = false;
				try
				{
					// Entries are stored as three lines: Arabic, second text, then a key line such
					// as "07-3". Any line equal to that key counts as a duplicate.
					while ((line = reader.readLine()) != null) {
						String deff = doas+"-"+info.position;
						Log.i("---",deff);
						Log.i("---",line);
						if(line.equals(deff)){
							isrep = true;
							Log.i("---","TRUE");
						}
					}
				} catch (IOException e) { e.printStackTrace();
				} finally { try
					{
						is.close();
					} catch (IOException e) { e.printStackTrace();
					}
					// Runs in the finally block, so the append is tried even when reading failed
					// partway.
					if(!isrep){
						// Opened in append mode, so earlier entries are kept.
						FileOutputStream f1 = new FileOutputStream(file,true);
			    		OutputStreamWriter pw = new OutputStreamWriter(f1,"UTF-8");
			    		String[] itemar = readAr(readArtext(doas));
			    		String[] itemfa = readFa(readFatext(doas));
			    		String ar = itemar[info.position];
			    		String fa = itemfa[info.position];
			    		String po = doas+"-"+info.position;
			    		
			    		// The three-line record stays intact because readAr and readFa strip all
			    		// line terminators from segments.
			    		pw.append(ar+"\n");
			    		pw.append(fa+"\n");
			    		pw.append(po+"\n");
			    		
			    		pw.flush();
			    		pw.close();
			    		f1.close();
			    		
			    		Toast.makeText(this, R.string.sel_ok, Toast.LENGTH_LONG).show();
					}else{
						// A key already in the file leaves the file unchanged and shows sel_err.
						Toast.makeText(this, R.string.sel_err, Toast.LENGTH_LONG).show();
					}
				}
			} catch (FileNotFoundException e) {
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}
	    }
		// Returns true for every item id, including ids outside 0 to 6, which do nothing.
		return true;
	}
}
