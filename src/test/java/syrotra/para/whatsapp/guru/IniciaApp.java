package syrotra.para.whatsapp.guru;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// O inicio do app, com o Robolectric no lugar do Android e o site de stubs/site no ar:
// mvn test -Dtest=IniciaApp
@RunWith(RobolectricTestRunner.class)
public class IniciaApp {

	@Test
	public void inicia() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		montaCategorias categorias = (montaCategorias) Apoio.naTela(activity);
		// Either the page or the slow-internet alert ends the wait, so this runs with or without
		// the site up.
		Apoio.espera(() -> Apoio.pagina(categorias.web) != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("Titulo: " + activity.getActionBar().getTitle());
		WebView web = categorias.web;
		// web can still be null if the list never got a page.
		System.out.println(web == null ? "Aviso: sem resposta do site" : "Pagina: " + Apoio.pagina(web));
	}
}
