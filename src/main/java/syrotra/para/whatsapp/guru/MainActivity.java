/*
 * Shows the app's screens as fragments in the activity's content area. onCreate puts in a
 * montaCategorias fragment, and goDash or the Tutorial menu item swap in montaDash or tutorialApp
 * through mostra.
 */
package syrotra.para.whatsapp.guru;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {

	private static final int MENU_TUTORIAL = Menu.FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start; after recreation the fragment manager restores the fragment that
		// was showing.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new montaCategorias()).commit();
		}
	}

	public void goDash(String catId) {
		mostra(new montaDash(catId));
	}

	private void mostra(Fragment fragment) {
		// The back stack entry lets Back return to the previous fragment instead of closing the
		// activity.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_TUTORIAL, Menu.NONE, "Tutorial");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_TUTORIAL) {
			mostra(new tutorialApp());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
