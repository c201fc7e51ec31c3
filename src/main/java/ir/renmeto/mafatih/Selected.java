/*
 * Shows the entries saved in selected.ooa on external storage and lets the user send, copy, open
 * or delete each one. onCreate reads the file as groups of three lines into three parallel lists.
 * It turns them into the arrays arabicTexts, translations and references and hands the first two
 * to MyAdapter. The context menu handlers index all three arrays by list position, which lines up
 * because the adapter is backed by arabicTexts. Deleting rewrites the file without that entry and
 * relaunches the activity, so onCreate reads the file again.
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
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Selected extends Activity {
	  /**
	   * Set only at the end of onCreate, so it stays null when the file could not be opened.
	   */
	  ArrayAdapter<String> adapter = null;
	  private ListView selected_list;
	  private TextView text_noselect;
	  /**
	   * Reader on selected.ooa; it stays null when opening fails, and onCreate then returns before
	   * any list is built.
	   */
	  private FileReader is = null;
	  /**
	   * The three lists grow in step, one element each per entry, so index i in every list belongs
	   * to the same saved item.
	   */
	  private ArrayList<String> array_sar = new ArrayList<String>();
	  private ArrayList<String> array_sfa = new ArrayList<String>();
	  private ArrayList<String> array_spo = new ArrayList<String>();
	  /**
	   * Array copies of the lists; the context menu handlers read them by row position, and the
	   * delete branch writes them back to the file.
	   */
	  private String[] arabicTexts;
	  private String[] translations;
	  private String[] references;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.selected);
	    
	    selected_list = (ListView) findViewById(R.id.list_selected);
	    // Long-pressing a row opens the menu built in onCreateContextMenu.
	    this.registerForContextMenu(selected_list);
	    
	    text_noselect = (TextView)findViewById(R.id.text_noselect);
        Typeface font1= Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        // Hidden by default and shown only when there is nothing to list.
        text_noselect.setVisibility(View.GONE);
        text_noselect.setTypeface(font1);
        
	    // The delete branch of onContextItemSelected builds the same path again, so the two must
	    // stay equal.
	    final String path_file = Environment.getExternalStorageDirectory()+"/Sahife/selected.ooa";
		
        try {
			File file = new File(path_file);
			// A missing file means nothing has been saved yet: an empty file is created so the
			// FileReader below can open it, and the empty-list message is shown. If the Sahife
			// directory does not exist, createNewFile throws IOException, which becomes a toast
			// and leaves is null.
			if(!file.exists()){
				file.createNewFile();
				text_noselect.setVisibility(View.VISIBLE);
		        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// The farsi preference decides whether displayed or copied text goes through
				// Tools.fa first; the same check repeats in the adapter and the copy branches.
				boolean farsi = settings.getBoolean("farsi",false);
				if (farsi)
		        	text_noselect.setText(Tools.fa(getResources().getString(R.string.selecteditem)));
		        else
		        	text_noselect.setText(R.string.selecteditem);
		        }
			is = new FileReader (path_file);
		} catch (FileNotFoundException e1) {
			Toast.makeText(this, e1.toString(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		// With no reader no adapter is set, so the list stays empty.
		if (is == null) return;
		
		BufferedReader reader = new BufferedReader(is,8000); 
        try { 
        	// Becomes true once any line is read; this separates an existing empty file from one
        	// with entries.
        	boolean sel = false;
        	// each entry takes three lines: arabic text, translation, reference
        	for(;;)
        	{
        		String LINE = reader.readLine();
        		
        		if(LINE==null)break;
        		sel = true;
        		text_noselect.setVisibility(View.GONE);
        		
			// Precondition: the file holds a multiple of three lines, since the second and third
			// reads of each pass assume the entry is complete.
			array_sar.add(LINE.toString());
			LINE = reader.readLine();
			array_sfa.add(LINE.toString());
			LINE = reader.readLine();
			array_spo.add(LINE.toString());
        	}
        	
        	// Covers a file that exists but is empty, which the creation branch above does not
        	// reach.
        	if (sel == false )
        		{
        			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        		    boolean farsi = settings.getBoolean("farsi",false);
        		    text_noselect.setVisibility(View.VISIBLE);
        		    if (farsi)
        		    	text_noselect.setText(Tools.fa(getResources().getString(R.string.selecteditem)));
        		    else
        		    	text_noselect.setText(R.string.selecteditem);
        		}
        }
        
        catch (IOException e) { 
        	e.printStackTrace(); 
        }
        finally { 
        	// Runs whether or not reading failed, so the file is released before the arrays are
        	// built.
        	try { is.close(); } 
        	catch (IOException e) { e.printStackTrace(); } 
        }
        
        // With empty lists these are zero-length arrays and the list shows no rows.
        arabicTexts = array_sar.toArray( new String[array_sar.size()] );
        translations = array_sfa.toArray( new String[array_sfa.size()] );
        references = array_spo.toArray( new String[array_spo.size()] );
        // Only arabicTexts backs the adapter, so its length sets the row count; translations
        // supplies the second line of each row.
        adapter = new MyAdapter(this,android.R.layout.simple_list_item_1,R.id.textViewsearch, arabicTexts, translations);
	    selected_list.setAdapter(adapter);
	  }
	  
	  /**
	   * Fills each row from two parallel arrays, not just the single item string a plain
	   * ArrayAdapter would show.
	   */
	  private class MyAdapter extends ArrayAdapter<String> {
	    private final  String[] arabic;
	    private String[] persian;
	    
	    public MyAdapter(Context context, int resource, int textViewResourceId, String[] arabic, String[] persian) {
	      super(context, resource, textViewResourceId, arabic);
	      this.arabic = arabic;
	      this.persian = persian;
	    }   

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	      // A new row is inflated from listitem_search on every call, so the simple_list_item_1
	      // layout given to the constructor is not what appears.
	      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      View row = inflater.inflate(R.layout.listitem_search, parent, false);

	      TextView tvar = (TextView) row.findViewById(R.id.textViewnom); 
	      TextView tvfa = (TextView) row.findViewById(R.id.textViewsearch);

	      // Both typefaces are loaded from assets on each call.
	      Typeface font1= Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
	      Typeface font2= Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
	      tvar.setTypeface(font1);
	      tvfa.setTypeface(font2);
	      
	      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	      boolean farsi = settings.getBoolean("farsi",false);
	      if (farsi)
	      {
	    	  tvar.setText(Tools.fa(arabic[position]));
	    	  tvfa.setText(Tools.fa(persian[position]));
	      }
	      else
	      {
	    	  tvar.setText(arabic[position]);
	    	  tvfa.setText(persian[position]);
	      }

	      // Only the Arabic line is forced to right alignment; the translation keeps the gravity
	      // from the layout.
	      tvar.setGravity(Gravity.RIGHT);
	      
	      return row;
	    }
	  }
	  @Override
	  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    menu.setHeaderTitle(this.getResources().getString(R.string.sms_select));
	    
	    // Each item's id is its index in contextmenu2, and onContextItemSelected treats ids 0 to 7
	    // as fixed actions, so reordering the array changes which action each label triggers.
	    String[] menuItems = getResources().getStringArray(R.array.contextmenu2);
	    for (int i = 0; i<menuItems.length; i++) {
	      menu.add(Menu.NONE, i, i, menuItems[i]);
	    }
	  }
	  @Override
	  public boolean onContextItemSelected(MenuItem item) {
	    // info.position is the long-pressed row, which is also the index into all three arrays.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    int menuItemIndex = item.getItemId();
	    // One ACTION_VIEW intent serves the three SMS branches; the type set in each branch
	    // targets the messaging app.
	    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    boolean farsi = settings.getBoolean("farsi",false);
	    
	    if (menuItemIndex == 0)
	    {
	    	// The body ends with the app name, the sms_send text and the part of the reference
	    	// before its first hyphen: for a reference "12-34", split("-")[0] gives "12".
	    	sendIntent.putExtra("sms_body", arabicTexts[info.position] + "\n" + this.getResources().getString(R.string.app_name) + "\n" + this.getResources().getString(R.string.sms_send) + " " + references[info.position].split("-")[0]);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    }
	    else if (menuItemIndex == 1)
	    {
	    	sendIntent.putExtra("sms_body", translations[info.position] + "\n" + this.getResources().getString(R.string.app_name) + "\n" + this.getResources().getString(R.string.sms_send) + " " + references[info.position].split("-")[0]);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    }
	    else if (menuItemIndex == 2)
	    {
	    	sendIntent.putExtra("sms_body", arabicTexts[info.position] + "\n" + translations[info.position] + "\n" + this.getResources().getString(R.string.app_name) + "\n" + this.getResources().getString(R.string.sms_send) + " " + references[info.position].split("-")[0]);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    }
	    else if (menuItemIndex == 3)
	    {
	    	// Copied text goes through Tools.fa only when the farsi preference is on, matching
	    	// what the list shows.
	    	if (farsi)
	    	{
	    		clipboard.setText(Tools.fa(arabicTexts[info.position]));
		    	Toast.makeText(this,Tools.fa(this.getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
		    	clipboard.setText(arabicTexts[info.position]);
		    	Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (menuItemIndex == 4)
	    {
	    	if (farsi)
	    	{
	    		clipboard.setText(Tools.fa(translations[info.position]));
		    	Toast.makeText(this,Tools.fa(this.getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
		    	clipboard.setText(translations[info.position]);
		    	Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (menuItemIndex == 5)
	    {
	    	if (farsi)
	    	{
	    		clipboard.setText(Tools.fa(arabicTexts[info.position] + "\n" + translations[info.position]));
		    	Toast.makeText(this, Tools.fa(this.getResources().getString(R.string.copy_toast)), Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
		    	clipboard.setText(arabicTexts[info.position] + "\n" + translations[info.position]);
		    	Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (menuItemIndex == 6)
	    {
	    		
	    		Intent intent=new Intent(this,SoorehCont.class);
	    		Log.i("---", "OK1");
	    		// The reference splits at hyphens: for "12-34" the Doas extra is "12" and LN is
	    		// "34", so a reference must contain a hyphen for element 1 to exist.
	    		String doanom=references[info.position].split("-")[0];
	    		Log.i("---", "OK2: "+doanom);

	    		intent.putExtra("Doas",doanom);
	    		Log.i("---", "OK3");
	    		intent.putExtra("LN",references[info.position].split("-")[1]);
	    		Log.i("---", "OK4: "+references[info.position].split("-")[1]);

	    		// Opens SoorehCont at the chosen entry with request code 1.
	    		startActivityForResult(intent,1);	    	
	    }
	    else if (menuItemIndex == 7)
	    {

			try {
				// The file is deleted and created empty, so opening it in append mode below starts
				// from zero length.
				final String path_file = Environment.getExternalStorageDirectory()+"/Sahife/selected.ooa";
				File file = new File(path_file);
				file.delete();
				file.createNewFile();
				
				FileOutputStream f1 = new FileOutputStream(file, true);
            	OutputStreamWriter pw = new OutputStreamWriter(f1,"UTF-8");
				// Every entry except the pressed one is written back as three newline-terminated
				// lines, the layout onCreate reads; with entries A, B, C and position 1, the file
				// ends up holding A then C.
				for(int i =0;i<references.length;i++){
	            	if(i!=info.position)
	            	{
	    	            String ar = arabicTexts[i];
	    				String fa = translations[i];
	    				String po = references[i];
	    				
	    				pw.append(ar+"\n");
	    				pw.append(fa+"\n");
	    				pw.append(po+"\n");
	            	}
				}
				pw.flush();
				pw.close();
				f1.close();
			} catch (IOException e) {
				// On failure only a toast is shown, and the activity is still relaunched below.
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}

			// Relaunching with the same intent runs onCreate again and rebuilds the arrays from
			// the rewritten file; without it the list and arrays would still hold the deleted
			// entry.
			Intent intent = getIntent();
			finish();
	        startActivity(intent);

	    }
	    
	    
	    // Every id, unknown ones included, reports the selection as handled.
	    return true;
	  }

}
