/*
 * No site is started in setup, so the activity's first request fails and the slow-internet alert
 * appears; both tests start from that alert. The retry test brings the site up only after the
 * alert is showing, so the list can load only through the negative button. The other test presses
 * the positive button and expects the activity to finish.
 */
package syrotra.para.whatsapp.guru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import site.SiteVideos;

// o site fora do ar: o aviso de internet lenta
@RunWith(RobolectricTestRunner.class)
public class InternetLentaTest {

	private MainActivity activity;
	private AlertDialog aviso;

	@Before
	public void iniciaSemSite() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Apoio.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(aviso.isShowing());
		assertTrue(shadowOf(aviso).getMessage().toString().startsWith("Sua internet parece estar lenta..."));
	}

	@Test
	public void tentarDenovoMostraAListaQuandoOSiteResponde() throws Exception {
		// Stopped in finally, since this class has no @After and a test that fails would otherwise
		// leave the port taken.
		HttpServer site = SiteVideos.inicia(Apoio.PORTA);
		try {
			assertEquals("Tentar denovo", aviso.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			aviso.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertTrue(Apoio.pagina(Apoio.lista(activity).web).contains("<strong>Animais</strong>"));
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void ateMaisFechaOApp() {
		assertEquals("Ate mais...", aviso.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before isFinishing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
