// Scripts das paginas montadas por PaginasHtml: falam com o app pelo jsInterface de cada fragmento.

// os textos do site trazem os emoji como referencias numericas do HTML (&#128514; ou &#x1F602;)
function textoDoSite(texto) {
	return texto.replace(/&#(?:(\d+)|[xX]([0-9a-fA-F]+));/g, function (ref, dec, hex) {
		var codigo = dec ? parseInt(dec, 10) : parseInt(hex, 16);
		return codigo <= 0x10FFFF ? String.fromCodePoint(codigo) : ref;
	});
}

// a lista de categorias: um toque abre a categoria no app
document.addEventListener('click', function (evento) {
	var item = evento.target.closest('a.categoria-item');
	if (!item) return;
	evento.preventDefault();
	jsInterface.tapSound('click');
	jsInterface.categoriaLoader(item.getAttribute('data-id'), item.querySelector('strong').textContent, item.querySelector('img').getAttribute('src'));
});

// a pagina de uma categoria (a que tem #cat): seus videos, um de cada vez
document.addEventListener('DOMContentLoaded', function () {
	var cat = document.getElementById('cat');
	if (!cat) return;
	var videos = [];
	var atual = 0;

	function mostra() {
		var conteudo = document.getElementById('conteudo');
		conteudo.textContent = '';
		document.getElementById('count').textContent = (videos.length ? atual + 1 : 0) + '/' + videos.length;
		if (!videos.length) return;
		var video = videos[atual];
		var titulo = conteudo.appendChild(document.createElement('h2'));
		titulo.textContent = textoDoSite(video.titulo);
		var descricao = conteudo.appendChild(document.createElement('p'));
		descricao.textContent = textoDoSite(video.descricao);
		conteudo.appendChild(document.createElement('img')).setAttribute('src', video.capa);
	}

	function passa(passo) {
		jsInterface.countClick('click');
		jsInterface.tapSound('click');
		atual = Math.min(Math.max(atual + passo, 0), Math.max(videos.length - 1, 0));
		mostra();
	}

	document.getElementById('prev').addEventListener('click', function () { passa(-1); });
	document.getElementById('next').addEventListener('click', function () { passa(1); });
	document.getElementById('share').addEventListener('click', function () {
		if (!videos.length) return;
		var video = videos[atual];
		jsInterface.shareIntent(video.titulo, video.descricao, video.capa);
	});

	var pedido = new XMLHttpRequest();
	pedido.open('GET', document.getElementById('url_base').value + 'materias/lista-videos/' + encodeURIComponent(cat.value));
	pedido.onload = function () {
		videos = JSON.parse(pedido.responseText);
		mostra();
	};
	pedido.send();
});
