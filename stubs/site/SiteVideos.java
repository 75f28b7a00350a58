// Replacement for the app's site, which this build cannot have: it answers what the app asks
// of it (the categories, a category's videos), from dados.txt beside it, and serves the pictures in imagens/.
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
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SiteVideos {

	private static final Path PASTA = Paths.get("stubs", "site");

	public static void main(String[] args) throws IOException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		inicia(porta);
		System.out.println("site em http://localhost:" + porta + "/");
	}

	public static HttpServer inicia(int porta) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/materias/lista-categorias", t -> json(t, listaCategorias(base(t))));
		server.createContext("/materias/lista-videos/", t -> json(t, listaVideos(base(t), ultimo(t))));
		server.createContext("/imagens/", SiteVideos::imagem);
		server.start();
		return server;
	}

	// categoria<TAB>id<TAB>ancora<TAB>figura
	static String listaCategorias(String base) throws IOException {
		return lista(linhas("categoria").stream()
				.map(c -> objeto("id", c[1], "icone", base + "imagens/" + c[3], "ancora", c[2])));
	}

	// video<TAB>categoria<TAB>id<TAB>titulo<TAB>descricao<TAB>figura
	static String listaVideos(String base, String categoria) throws IOException {
		return lista(linhas("video").stream().filter(v -> v[1].equals(categoria))
				.map(v -> objeto("id", v[2], "titulo", v[3], "descricao", v[4], "capa", base + "imagens/" + v[5])));
	}

	static String lista(Stream<String> objetos) {
		return objetos.collect(Collectors.joining(",", "[", "]"));
	}

	static String objeto(String... campos) {
		StringJoiner json = new StringJoiner(",", "{", "}");
		for (int i = 0; i < campos.length; i += 2) {
			json.add(texto(campos[i]) + ":" + texto(campos[i + 1]));
		}
		return json.toString();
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

	// o ultimo trecho do caminho pedido: o id da categoria, o nome da figura
	static String ultimo(HttpExchange t) {
		return Paths.get(t.getRequestURI().getPath()).getFileName().toString();
	}

	static void json(HttpExchange t, String json) throws IOException {
		responde(t, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void imagem(HttpExchange t) throws IOException {
		Path arquivo = PASTA.resolve("imagens").resolve(ultimo(t));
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
