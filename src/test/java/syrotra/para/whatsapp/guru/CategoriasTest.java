/*
 * Starts the stub site on Apoio.PORTA and a fresh MainActivity before each test, then checks the
 * category list page and the opening of one category. The list test waits through Apoio.lista for
 * the page handed to the list's WebView. The opening test calls the list's JavaScript bridge with
 * the same arguments the page script would pass. The site is stopped after each test so the next
 * one can bind the same port again.
 */
package syrotra.para.whatsapp.guru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import site.SiteVideos;
import zalneLix.PaginasHtml;

@RunWith(RobolectricTestRunner.class)
public class CategoriasTest {

	private HttpServer site;
	private MainActivity activity;

	/**
	 * The site must be up before the activity is set up, because setup already starts loading the
	 * list; without a site the app ends on the slow-internet alert instead (see
	 * InternetLentaTest).
	 */
	@Before
	public void inicia() throws Exception {
		site = SiteVideos.inicia(Apoio.PORTA);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void para() {
		site.stop(0);
	}

	@Test
	public void mostraAsCategoriasDoSite() throws Exception {
		// Read right after setup, before any waiting, so the "Carregando..." dialog must already
		// be the latest dialog at that point.
		ProgressDialog carregando = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Carregando...", shadowOf(carregando).getMessage().toString());
		String pagina = Apoio.pagina(Apoio.lista(activity).web);
		// The page must begin with exactly the header PaginasHtml builds for a null first
		// argument, this base URL and "1".
		assertTrue(pagina.startsWith(new PaginasHtml(null, "http://localhost:8765/", "1").headerHtml()));
		assertTrue(pagina.endsWith("</ul></body></html>"));
		// The icon URLs carry the base that the stub site builds from the request's Host header,
		// so these texts also show the app reached the site as localhost:8765.
		assertTrue(pagina.contains("data-id='1' ><img src='http://localhost:8765/imagens/engracados.png'><strong>Engraçados</strong>"));
		assertTrue(pagina.contains("data-id='2' ><img src='http://localhost:8765/imagens/animais.png'><strong>Animais</strong>"));
		assertTrue(pagina.contains("data-id='3' ><img src='http://localhost:8765/imagens/futebol.png'><strong>Futebol</strong>"));
	}

	@Test
	public void abreUmaCategoria() throws Exception {
		montaDash dash = Apoio.abreCategoria(activity, Apoio.lista(activity), "2", "Animais", "http://localhost:8765/imagens/animais.png");

		Spanned titulo = (Spanned) activity.getActionBar().getTitle();
		assertEquals("Animais", titulo.toString());
		// 0xFFFFFFFF is opaque white, expected as the colour of the first ForegroundColorSpan on
		// the action bar title.
		assertEquals(0xFFFFFFFF, titulo.getSpans(0, titulo.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		// The id "2" given to categoriaLoader must end up as the value of the dashboard page's
		// hidden cat field.
		assertTrue(Apoio.pagina(dash.web).contains("<input type='hidden' name='cat' id='cat' value='2' />"));
	}
}
