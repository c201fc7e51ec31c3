/*
 * Holds the first screen after the splash. Each of its five buttons starts the screen in the same
 * position of a parallel array, and its options menu starts the settings or About. Creating it
 * also makes the Sahife folder on external storage.
 */
package ir.renmeto.mafatih;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;

/**
 * The main menu: its buttons open the other screens and its options menu opens the settings and
 * About.
 */
public class MainMenu extends Activity implements View.OnClickListener {
	/**
	 * buttons and screens must keep the same length and order: a click on buttons[i] starts
	 * screens[i].
	 */
	private static final int[] buttons = {R.id.but1, R.id.but2, R.id.but3, R.id.but4, R.id.but5};
	private static final Class<?>[] screens = {ListViewSoore.class, DoaGhMaroof.class, Search.class, Selected.class, Help.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		// selected.ooa and the recitations live in this folder
		new File(Environment.getExternalStorageDirectory() + "/Sahife").mkdirs();
	}

	public void onClick(View v) {
		// The loop matches the clicked view's id against the list. A view not in it starts
		// nothing.
		for (int i = 0; i < buttons.length; i++)
			if (v.getId() == buttons[i])
				startActivity(new Intent(this, screens[i]));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item1)
			startActivity(new Intent(this, Options.class));
		else if (item.getItemId() == R.id.item2)
			startActivity(new Intent(this, About.class));
		// It returns true for every item, so items other than the two known ones are consumed
		// without opening anything.
		return true;
	}
}
