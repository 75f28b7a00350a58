/*
 * One PaginasHtml is built with MALICIOSO as its first constructor argument. The tests check three
 * things: outside text is HTML-escaped wherever it lands, listaItensTextImagens accepts only a
 * JSON array and gives null otherwise, and materia produces an exact text format.
 */
package zalneLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// as regras do montador de paginas de que os trabalhos dependem
@RunWith(RobolectricTestRunner.class)
public class PaginasTest {

	/**
	 * Holds each character the escaping must change: single quote, double quote, <, > and &.
	 * ESCAPADO is the expected result, with the single quote written as &#39;.
	 */
	private static final String MALICIOSO = "x' onclick='a(\"<b>&";
	private static final String ESCAPADO = "x&#39; onclick=&#39;a(&quot;&lt;b&gt;&amp;";

	private final PaginasHtml paginas = new PaginasHtml(MALICIOSO, "http://localhost:8765/", "1");

	@Test
	public void escapaOQueVemDeFora() throws Exception {
		String cabecalho = paginas.headerHtml();
		assertTrue(cabecalho.contains("id='uuid' value='" + ESCAPADO + "'"));
		assertTrue(cabecalho.contains("<input id='url_base' value='http://localhost:8765/' type='hidden'>"));
		// The category id given to listText lands escaped in the hidden cat field.
		assertTrue(paginas.listText(MALICIOSO).contains("id='cat' value='" + ESCAPADO + "'"));

		String lista = paginas.listaItensTextImagens(new JSONArray().put(new org.json.JSONObject()
				.put("id", MALICIOSO).put("icone", MALICIOSO).put("ancora", MALICIOSO)).toString());
		// id, icone and ancora are escaped in data-id, img src and strong respectively.
		assertEquals("<ul class='list-group'><li class='item-lista-imagem'><a href='#'  class='categoria-item' data-id='" + ESCAPADO
				+ "' ><img src='" + ESCAPADO + "'><strong>" + ESCAPADO + "</strong></a></li></ul>", lista);
		assertFalse(lista.contains(MALICIOSO));
	}

	@Test
	public void listaSoDeUmArrayJson() {
		// An empty string, a number, an object and an HTML error page all give null, while an
		// empty array gives an empty list element, not null.
		assertNull(paginas.listaItensTextImagens(""));
		assertNull(paginas.listaItensTextImagens("0"));
		assertNull(paginas.listaItensTextImagens("{\"id\":\"1\"}"));
		assertNull(paginas.listaItensTextImagens("<html>erro</html>"));
		assertEquals("<ul class='list-group'></ul>", paginas.listaItensTextImagens("[]"));
	}

	@Test
	public void materiaMostraCadaCampo() throws Exception {
		JSONArray dados = new JSONArray("[{\"titulo\":\"T1\",\"descricao\":\"D1\",\"capa\":\"C1\",\"conteudo\":\"<i>\",\"url\":\"U1\",\"ancora\":\"A1\"},"
				+ "{\"titulo\":\"T2\",\"descricao\":\"D2\",\"capa\":\"C2\",\"conteudo\":\"X2\",\"url\":\"U2\",\"ancora\":\"A2\"}]");
		// Each element becomes one paragraph of labelled fields with no separators between them.
		// The conteudo value "<i>" must come out escaped.
		assertEquals("<p>Materia:</br>Titulo:T1descricao:D1capa:C1conteudo:&lt;i&gt;url:U1ancora:A1</p>"
				+ "<p>Materia:</br>Titulo:T2descricao:D2capa:C2conteudo:X2url:U2ancora:A2</p>", paginas.materia(dados));
	}
}
