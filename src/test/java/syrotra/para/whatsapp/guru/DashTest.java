/*
 * Every test starts from the same state: stub site up, activity set up, the list loaded and
 * category "2" opened through the list's bridge, with the dashboard's JSInterface kept in js so
 * tests call it as the page script would. Ads are seen only through the "loadAd <unit id>" log
 * lines that the InterstitialAd stub writes, read by anunciosCarregados. Robolectric queues the
 * activities the app starts, so tests peek to wait for one and then take it. The tests cover
 * sharing to WhatsApp, the click counter, tap sounds, switching category and recreation.
 */
package syrotra.para.whatsapp.guru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import site.SiteVideos;
import zalneLix.PaginasHtml;

// a tela de uma categoria (montaDash), aberta como o usuario a abre: pela lista de categorias
@RunWith(RobolectricTestRunner.class)
public class DashTest {

	private HttpServer site;
	/**
	 * Kept so aCategoriaVoltaQuandoATelaERecriada can recreate the same activity.
	 */
	private ActivityController<MainActivity> controle;
	private MainActivity activity;
	private montaCategorias categorias;
	private montaDash dash;
	private montaDash.JSInterface js;

	@Before
	public void abreACategoria() throws Exception {
		site = SiteVideos.inicia(Apoio.PORTA);
		controle = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controle.get();
		categorias = Apoio.lista(activity);
		dash = Apoio.abreCategoria(activity, categorias, "2", "Animais", "http://localhost:8765/imagens/animais.png");
		js = (montaDash.JSInterface) Apoio.jsInterface(dash.web);
	}

	@After
	public void para() {
		site.stop(0);
	}

	private List<String> anunciosCarregados() {
		// Only the message text is kept, in log order, so index 0 is the first ad loaded.
		return ShadowLog.getLogsForTag("InterstitialAd").stream().map(l -> l.msg).toList();
	}

	// o ultimo dialogo aberto, se for o "Abrindo Whatsapp..." do envio
	private static Dialog abrindoWhatsapp() {
		Dialog ultimo = ShadowDialog.getLatestDialog();
		// Gives null while the latest dialog is some other one, such as the list's "Carregando..."
		// dialog, so waits on this keep polling until the share dialog appears.
		return ultimo instanceof ProgressDialog && "Abrindo Whatsapp...".equals(shadowOf((ProgressDialog) ultimo).getMessage().toString()) ? ultimo : null;
	}

	@Test
	public void enviaOVideoNoWhatsapp() throws Exception {
		// For the expected text: decimal 128514 and hex 1F602 name the same character, so each
		// becomes the pair D83D DE02. "&amp;" is not a numeric reference and stays as it is.
		// 1114112 is 0x110000, one past the last Unicode code point, so it is also left as
		// written.
		js.shareIntent("Gato &#128514;", "Pulou &#x1F602; &amp; caiu &#1114112;", "http://localhost:8765/imagens/animais.png");
		Apoio.espera(() -> abrindoWhatsapp() != null && abrindoWhatsapp().isShowing());
		Dialog abrindo = abrindoWhatsapp();
		// The dialog shows before the intent is started, so the test waits for the dialog first
		// and for the intent separately.
		Apoio.espera(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent envio = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("com.whatsapp", envio.getPackage());
		// Title, description and the textShare string are joined with blank lines between them.
		assertEquals("Gato \uD83D\uDE02\n\nPulou \uD83D\uDE02 &amp; caiu &#1114112;\n\n" + activity.getString(R.string.textShare), envio.getStringExtra(Intent.EXTRA_TEXT));
		Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", uri.getScheme());
		File figura = new File(uri.getPath());
		// The stream must point at a local file holding the same bytes the site served for
		// animais.png, so the picture was downloaded and saved before sending.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/site/imagens/animais.png")), Files.readAllBytes(figura.toPath()));
		Apoio.espera(() -> !abrindo.isShowing());
		// The first share loads no ad. The second share below loads the share ad unit.
		assertTrue(anunciosCarregados().isEmpty());

		js.shareIntent("Outro", "video", "http://localhost:8765/imagens/futebol.png");
		Apoio.espera(() -> anunciosCarregados().size() == 1);
		assertEquals("loadAd " + activity.getString(R.string.admob_banner_share), anunciosCarregados().get(0));
	}

	@Test
	public void enviaComAFiguraSemTamanhoESemAFiguraQueFalhou() throws Exception {
		// Port 0 lets the system pick a free port. A length of 0 in sendResponseHeaders sends the
		// body chunked with no Content-Length, which is the picture "without size" in the test's
		// name.
		HttpServer semTamanho = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		semTamanho.createContext("/", troca -> {
			troca.sendResponseHeaders(200, 0);
			troca.getResponseBody().write(Files.readAllBytes(Paths.get("stubs/site/imagens/gato.png")));
			troca.close();
		});
		semTamanho.start();
		js.shareIntent("Gato", "sem tamanho", "http://localhost:" + semTamanho.getAddress().getPort() + "/gato.png");
		Apoio.espera(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Stopped once the intent has started, because the picture has been fetched by then.
		semTamanho.stop(0);
		Uri figura = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/site/imagens/gato.png")), Files.readAllBytes(Paths.get(figura.getPath())));

		// nenhuma.png is not in the stub's imagens folder, so the site answers 404; the share must
		// still go out, with the text only and no EXTRA_STREAM.
		js.shareIntent("Pato", "sem figura", "http://localhost:8765/imagens/nenhuma.png");
		Apoio.espera(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent envio = shadowOf(activity).getNextStartedActivity();
		assertEquals("Pato\n\nsem figura\n\n" + activity.getString(R.string.textShare), envio.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
		Apoio.espera(() -> anunciosCarregados().size() == 1); // o segundo envio ja carrega um anuncio; que nao caia no proximo teste
	}

	@Test
	public void semOWhatsappOAvisoFecha() throws Exception {
		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// when nothing resolves the intent. This stands for a phone without WhatsApp, and the only
		// requirement is that the "Abrindo Whatsapp..." dialog closes.
		shadowOf(activity.getApplication()).checkActivities(true);
		js.shareIntent("Gato", "Pulou", "http://localhost:8765/imagens/animais.png");
		Apoio.espera(() -> abrindoWhatsapp() != null);
		Dialog abrindo = abrindoWhatsapp();
		Apoio.espera(() -> !abrindo.isShowing());
	}

	@Test
	public void contaOsToquesEMostraUmAnuncio() throws Exception {
		// Read first so the check after the ad is relative to the starting value.
		int toBack = dash.toBack;
		// Worked numbers: clicks 1 to 15 load nothing, and the 16th loads the clicks ad, calls
		// destroy() on the page and adds one to toBack. After that, 18 more load nothing and the
		// 19th (click 35 overall) loads the second ad. Apoio.assenta gives background threads time
		// to post, so a premature ad would already be in the log.
		for (int i = 0; i < 15; i++) js.countClick("");
		Apoio.assenta();
		assertTrue(anunciosCarregados().isEmpty());

		js.countClick("");
		Apoio.espera(() -> anunciosCarregados().size() == 1);
		assertEquals("loadAd " + activity.getString(R.string.admob_banner_clicks), anunciosCarregados().get(0));
		assertEquals("javascript:destroy()", shadowOf(dash.web).getLastLoadedUrl());
		assertEquals(toBack + 1, dash.toBack);

		for (int i = 0; i < 18; i++) js.countClick("");
		Apoio.assenta();
		assertEquals(1, anunciosCarregados().size());
		js.countClick("");
		Apoio.espera(() -> anunciosCarregados().size() == 2);
	}

	@Test
	public void tocaOSomDoToque() throws Exception {
		// Must come before the taps, since the create listener records only players created after
		// it. The list's bridge and the dashboard's bridge each must play one click.
		List<ShadowMediaPlayer> tocados = Apoio.tocadores(activity);
		((montaCategorias.JSInterface) Apoio.jsInterface(categorias.web)).tapSound("click");
		js.tapSound("click");
		Apoio.espera(() -> tocados.size() == 2 && tocados.stream().allMatch(t -> t.getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals(Apoio.clique(activity), tocados.get(0).getDataSource());
		assertEquals(Apoio.clique(activity), tocados.get(1).getDataSource());
		// The clip is registered with 100 ms duration in Apoio.tocadores. Advancing the looper by
		// 100 ms completes playback, and END means each player was released afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(tocados.stream().allMatch(t -> t.getState() == ShadowMediaPlayer.State.END));
	}

	@Test
	public void abreOutraCategoriaNoMesmoLugar() throws Exception {
		// Kept to prove that the new category loads into the same WebView, not a new one.
		android.webkit.WebView web = dash.web;
		js.categoriaLoader("3", "Futebol", "http://localhost:8765/imagens/futebol.png");
		PaginasHtml paginas = new PaginasHtml(null, activity.getString(R.string.url_base), activity.getString(R.string.id_app));
		// The expected page is built with the app's own url_base and id_app strings, so it is
		// exactly header, listText("3") and footer.
		String esperada = paginas.headerHtml() + paginas.listText("3") + paginas.footerHtml();
		Apoio.espera(() -> esperada.equals(Apoio.pagina(web)));
		assertSame(web, dash.web);
		assertSame(dash, Apoio.naTela(activity));
		assertEquals("Futebol", activity.getActionBar().getTitle().toString());
	}

	@Test
	public void aCategoriaVoltaQuandoATelaERecriada() throws Exception {
		montaDash.CATEGORIA_ID = "categoria_id"; // como num processo novo, depois que o sistema matou o app
		controle.recreate();
		activity = controle.get();
		PaginasHtml paginas = new PaginasHtml(null, activity.getString(R.string.url_base), activity.getString(R.string.id_app));
		// After recreation, the fragment on screen must again be a montaDash whose page is rebuilt
		// for category "2", without going back through the list.
		assertEquals(paginas.headerHtml() + paginas.listText("2") + paginas.footerHtml(), Apoio.pagina(((montaDash) Apoio.naTela(activity)).web));
	}
}
