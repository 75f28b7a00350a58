/*
 * Starts without the site, waits for the alert, then builds the options menu into a RoboMenu and
 * selects its first item, expecting the tutorial fragment. Its page must be the app-configured
 * header, tutorialApp text and footer. After the loading dialog closes, the tutorial's bridge must
 * play the click through one MediaPlayer that starts and reaches END after 100 ms of looper time.
 */
package syrotra.para.whatsapp.guru;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import zalneLix.PaginasHtml;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void oMenuAbreOTutorial() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Apoio.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // sem o site, a lista acaba no aviso
		RoboMenu menu = new RoboMenu(activity);
		// Called directly with a RoboMenu because no real menu is shown; the first item must be
		// titled "Tutorial".
		activity.onCreateOptionsMenu(menu);
		MenuItem tutorial = menu.getItem(0);
		assertEquals("Tutorial", tutorial.getTitle().toString());
		activity.onOptionsItemSelected(tutorial);

		Apoio.espera(() -> Apoio.naTela(activity) instanceof tutorialApp);
		PaginasHtml paginas = new PaginasHtml(null, activity.getString(R.string.url_base), activity.getString(R.string.id_app));
		assertEquals(paginas.headerHtml() + paginas.tutorialApp() + paginas.footerHtml(), Apoio.pagina(((tutorialApp) Apoio.naTela(activity)).web));
		// Taken as soon as the tutorial is on screen, and expected to be the loading dialog, which
		// must then close.
		Dialog carregando = ShadowDialog.getLatestDialog();
		Apoio.espera(() -> !carregando.isShowing());

		// Set up before the tap so the player the tap creates is recorded.
		List<ShadowMediaPlayer> tocados = Apoio.tocadores(activity);
		((tutorialApp.JSInterface) Apoio.jsInterface(((tutorialApp) Apoio.naTela(activity)).web)).tapSound("click");
		Apoio.espera(() -> tocados.size() == 1 && tocados.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.END, tocados.get(0).getState());
	}
}
