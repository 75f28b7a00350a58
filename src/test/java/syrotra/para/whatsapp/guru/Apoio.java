package syrotra.para.whatsapp.guru;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// o que os testes e o inicio fazem como o usuario: esperar a tela, ler a pagina, tocar nela
final class Apoio {

	static final int PORTA = 8765;

	/**
	 * Polls at most 400 times 25 ms, about 10 seconds, running the main looper each round so that
	 * work posted by the app executes. If the condition still fails, the test fails.
	 */
	static void espera(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condicao.getAsBoolean());
	}

	// da tempo as threads do app postarem na thread principal, e roda o que postaram
	static void assenta() throws InterruptedException {
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// os MediaPlayer criados daqui em diante; o som de clique e conhecido pelo host
	static List<ShadowMediaPlayer> tocadores(Context context) {
		// A click sound of 100 ms with no preparation delay. Tests that advance the looper by 100
		// ms see the player finish.
		ShadowMediaPlayer.addMediaInfo(clique(context), new ShadowMediaPlayer.MediaInfo(100, 0));
		// CopyOnWriteArrayList lets the test iterate while the create listener is still appending.
		List<ShadowMediaPlayer> tocados = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tocados.add(shadow));
		return tocados;
	}

	static DataSource clique(Context context) {
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.click);
	}

	// a lista de categorias, ja com a pagina que o site mandou
	static montaCategorias lista(MainActivity activity) throws InterruptedException {
		montaCategorias categorias = (montaCategorias) naTela(activity);
		espera(() -> pagina(categorias.web) != null);
		return categorias;
	}

	// o toque numa categoria da lista, como o materias.js o passa ao app
	static montaDash abreCategoria(MainActivity activity, montaCategorias categorias, String id, String ancora, String icone) throws InterruptedException {
		((montaCategorias.JSInterface) jsInterface(categorias.web)).categoriaLoader(id, ancora, icone);
		espera(() -> naTela(activity) instanceof montaDash);
		return (montaDash) naTela(activity);
	}

	static Fragment naTela(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Returns null until loadDataWithBaseURL has been called on this WebView, and also when there
	 * is no WebView yet.
	 */
	static String pagina(WebView web) {
		return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The name must match the one the fragment registers with addJavascriptInterface.
	 */
	static Object jsInterface(WebView web) {
		return shadowOf(web).getJavascriptInterface("jsInterface");
	}
}
