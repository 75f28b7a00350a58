// Replacement for the app's site, which this build cannot have: it answers what the app asks
// of it, from dados.txt beside it, and serves the pictures in imagens/.
// Start it from the project's root: java stubs/site/SiteVideos.java [port, 8765 by default]
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class SiteVideos {

	private static final Path PASTA = Paths.get("stubs", "site");

	public static void main(String[] args) throws IOException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		inicia(porta);
		System.out.println("site em http://localhost:" + porta + "/");
	}

	public static HttpServer inicia(int porta) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/materias/lista-categorias", t -> responde(t, "application/json; charset=utf-8", listaCategorias(base(t)).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/imagens/", SiteVideos::imagem);
		server.start();
		return server;
	}

	// categoria<TAB>id<TAB>ancora<TAB>figura
	static String listaCategorias(String base) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String[] c : linhas("categoria")) {
			if (json.length() > 1) json.append(',');
			json.append("{\"id\":").append(texto(c[1])).append(",\"icone\":").append(texto(base + "imagens/" + c[3]))
					.append(",\"ancora\":").append(texto(c[2])).append('}');
		}
		return json.append(']').toString();
	}

	static List<String[]> linhas(String tipo) throws IOException {
		return Files.readAllLines(PASTA.resolve("dados.txt"), StandardCharsets.UTF_8).stream()
				.map(l -> l.split("\t")).filter(c -> c[0].equals(tipo)).toList();
	}

	static String base(HttpExchange t) {
		return "http://" + t.getRequestHeaders().getFirst("Host") + "/";
	}

	static String texto(String s) {
		StringBuilder json = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') json.append('\\').append(ch);
			else if (ch < ' ') json.append(String.format("\\u%04x", (int) ch));
			else json.append(ch);
		}
		return json.append('"').toString();
	}

	static void imagem(HttpExchange t) throws IOException {
		Path arquivo = PASTA.resolve("imagens").resolve(Paths.get(t.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(arquivo)) {
			responde(t, "image/png", Files.readAllBytes(arquivo));
		} else {
			t.sendResponseHeaders(404, -1);
			t.close();
		}
	}

	static void responde(HttpExchange t, String tipo, byte[] corpo) throws IOException {
		t.getResponseHeaders().set("Content-Type", tipo);
		t.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		t.sendResponseHeaders(200, corpo.length);
		try (OutputStream out = t.getResponseBody()) {
			out.write(corpo);
		}
	}
}
