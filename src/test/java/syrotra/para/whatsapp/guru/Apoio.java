package syrotra.para.whatsapp.guru;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

// o que os testes e o inicio fazem como o usuario: esperar a tela, ler a pagina, tocar nela
final class Apoio {

	static final int PORTA = 8765;

	static void espera(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condicao.getAsBoolean());
	}

	static Fragment naTela(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static String pagina(WebView web) {
		return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static Object jsInterface(WebView web) {
		return shadowOf(web).getJavascriptInterface("jsInterface");
	}
}
